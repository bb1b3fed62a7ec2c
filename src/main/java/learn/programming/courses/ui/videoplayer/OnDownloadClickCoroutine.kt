/*
 * Handles a download click: finds the unit's video, stops when it has no link, is already queued
 * or the device is offline, otherwise shows a snackbar and downloads on the IO dispatcher.
 */
package learn.programming.courses.ui.videoplayer

import android.widget.Toast
import app.util2.isNetworkAvailable
import app.util2.showSnackbarDefault
import kotlinx.coroutines.Dispatchers
import learn.programming.courses.data.responses.course.Unit
import learn.programming.courses.phitron.R

suspend fun OnDownloadClickCoroutine(activity: PhitronPlayerActivity, item: Unit) {
    val videoUnit = activity.getVideoUnit(item.contentId.toString())
    if(videoUnit.link == "") return
    // Items whose downloadStatus is 6 skip the queue check.
    if(item.downloadStatus != 6 && activity.isInDownloadQueue(videoUnit.link)){
        Toast.makeText(activity.applicationContext,"This video is in downloading list. Please wait",Toast.LENGTH_SHORT).show()
        return
    }
    if(!activity.applicationContext.isNetworkAvailable()){
        activity.showNotice(
            activity.applicationContext.getString(R.string.unit_download_notice))
        return
    }
    activity.binding.root.showSnackbarDefault("Download will be started soon")
    kotlinx.coroutines.withContext(Dispatchers.IO) {
        app.videoplayer.DownloadVideoCoroutine(activity, videoUnit)
    }
}
