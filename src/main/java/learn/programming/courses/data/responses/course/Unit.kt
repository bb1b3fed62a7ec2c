/*
 * Holds one course unit's server fields together with mutable client-side download, lock, playback
 * and completion state, and flattens all of it into an Android Parcel so the object can be passed
 * between components. writeToParcel and CREATOR.createFromParcel must handle the fields in exactly
 * the same order, because a Parcel is read back sequentially with no field names. Each nullable
 * Int or Boolean is preceded by a presence marker, so null survives the round trip.
 */
package learn.programming.courses.data.responses.course

import android.os.Parcel
import android.os.Parcelable

data class Unit(
    val __v: Int,
    val _id: String,
    val courseId: String,
    val module: String,
    val name: String,
    val onContent: String? = null,
    val slug: String,
    val unitType: String,
    var downloadStatus: Int? = -1,
    var downloadProgress: Int = 0,
    var downloadDone: Boolean = false,
    var isLocked: Boolean? = true,
    var isPlaying: Boolean? = true,
    var isCompleted: Boolean? = true,
    var contentId: Any? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(__v)
        parcel.writeString(_id)
        parcel.writeString(courseId)
        parcel.writeString(module)
        parcel.writeString(name)
        parcel.writeString(onContent)
        parcel.writeString(slug)
        parcel.writeString(unitType)
        // A marker of 0 means null and no value follows, and 1 means the value comes next; the
        // default -1 is written as 1 then -1.
        if (downloadStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            downloadStatus?.let { parcel.writeInt(it) }
        }
        parcel.writeInt(downloadProgress)
        // Booleans are written as the ints 1 or 0.
        parcel.writeInt(if (downloadDone) 1 else 0)
        if (isLocked == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isLocked!!) 1 else 0)
        }
        if (isPlaying == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isPlaying!!) 1 else 0)
        }
        if (isCompleted == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isCompleted!!) 1 else 0)
        }
        // writeValue tags contentId with its runtime type so readValue can rebuild it, which only
        // works for types Parcel supports.
        parcel.writeValue(contentId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Unit> {
        override fun createFromParcel(parcel: Parcel): Unit {
            // Reads in the same order as the writes, and each marker int decides whether a value
            // follows; the non-null strings use !!, so a null read there throws.
            return Unit(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readValue(Unit::class.java.classLoader)
            )
        }

        /**
         * The array starts all null and is filled by the caller.
         */
        override fun newArray(size: Int): Array<Unit?> {
            return arrayOfNulls(size)
        }
    }
}
