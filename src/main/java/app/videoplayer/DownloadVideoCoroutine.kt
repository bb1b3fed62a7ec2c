/*
 * Requests an offline OTP for one video unit's link, watermarked with the current user's email. It
 * then loads download options for that OTP on a newly started background handler thread, with
 * results going back to the activity through the download options callback.
 */
package app.videoplayer

import android.os.Handler
import android.os.HandlerThread
import vdo.download.DownloadOptionsProvider
import learn.programming.courses.data.responses.RequestWatermark
import learn.programming.courses.data.responses.course.VideoUnit
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity

suspend fun DownloadVideoCoroutine(activity: PhitronPlayerActivity, head: VideoUnit){
    val user = activity.userDao.getUser()
    // A missing user or email falls back to an empty string for the watermark argument.
    val response = activity.videoCipherApi.getOfflineOtp(head.link, RequestWatermark.getWaterMark(user?.email?:""))
    val otp = response.otp
    val playbackInfo = response.playbackInfo
    val handler = HandlerThread(activity.downloadThreadName)
    handler.start()
    Handler(handler.looper).post(
        Runnable {
            DownloadOptionsProvider().load(otp, playbackInfo, null, PhitronDownloadOptionsCallback(activity))
        }
    )
    // quitSafely still runs the already-posted load runnable before the thread's looper stops.
    handler.quitSafely()
}
