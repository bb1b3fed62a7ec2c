package app.download

import android.os.Parcel
import android.os.Parcelable

/**
 * One row of the download lists: the video's file name and its media id. Parcelable, so the list
 * can be handed to the offline player.
 */
data class DownloadItem(val name: String, val id: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(id)
    }

    companion object CREATOR : Parcelable.Creator<DownloadItem> {
        override fun createFromParcel(source: Parcel) = DownloadItem(source.readString() ?: "", source.readString() ?: "")

        override fun newArray(size: Int) = arrayOfNulls<DownloadItem>(size)
    }
}
