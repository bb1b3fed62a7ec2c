/*
 * Suspending wrapper that forwards the flag to the activity's refreshDownloadedList.
 */
package app.videoplayer

import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity

suspend fun DownloadedListCoroutine(activity: PhitronPlayerActivity, b: Boolean){
    activity.refreshDownloadedList(b)
}
