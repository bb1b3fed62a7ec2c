/*
 * One season unit with mutable download state, flattened to and from an Android Parcel so it can
 * pass between components. writeToParcel and createFromParcel must handle the same fields in the
 * same order. Adding a field means changing both methods, or every later read gets the wrong
 * value.
 */
package learn.programming.courses.data.responses.conceptual

import android.os.Parcel
import android.os.Parcelable

data class SeasonUnit(
    val _id: String,
    val duration: String?,
    val link: String?,
    val name: String,
    val slug: String,
    val type: String,
    var body: String?,
    var downloadStatus: Int? = -1,
    var downloadProgress: Int=0,
    var downloadDone: Boolean = false

):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(duration)
        parcel.writeString(link)
        parcel.writeString(name)
        parcel.writeString(slug)
        parcel.writeString(type)
        parcel.writeString(body)
        // a marker int tells whether a download status follows
        val status = downloadStatus
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(status)
        }
         parcel.writeInt(downloadProgress)
        // The flag is stored as 1 or 0 and read back as true for any non-zero int.
        parcel.writeInt(if (downloadDone) 1 else 0)
    }

    /**
     * Returns 0 because no special contents, such as file descriptors, are declared.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SeasonUnit> {
        override fun createFromParcel(parcel: Parcel): SeasonUnit {
            // Reads follow write order; the !! reads throw if _id, name, slug or type come back
            // null, and the status read takes the marker first, reading a second int only when the
            // marker is non-zero.
            return SeasonUnit(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),

                parcel.readInt(),
                 parcel.readInt() != 0
            )
        }

        /**
         * Returns a sized array for the platform to fill; every slot starts null.
         */
        override fun newArray(size: Int): Array<SeasonUnit?> {
            return arrayOfNulls(size)
        }
    }
}
