/*
 * For each of the activity's download links, requests an offline OTP watermarked with the user's
 * email. It posts an offline download task for that OTP, tagged with the given position, to its
 * own newly started handler thread.
 */
package app.videoplayer

import android.os.Handler
import android.os.HandlerThread
import app.callback.OfflineDownloadTask
import learn.programming.courses.data.responses.RequestWatermark
import learn.programming.courses.ui.videoplayer.PlayerActivity

suspend fun StartDownloadingCoroutine(activity: PlayerActivity, position: Int){
    with(activity){
        val user = this.userDao.getUser()
        downloadLinks.forEach {
            // Requests run one after another; if one throws, the exception leaves the loop and
            // later links get no task.
            val response = videoCipherApi.getOfflineOtp(it, RequestWatermark.getWaterMark(user?.email?:""))
            val otp = response.otp
            val playbackInfo = response.playbackInfo
            val handler = HandlerThread(downloadThreadName)
            handler.start()
            Handler(handler.looper).post(
                OfflineDownloadTask(
                    otp,
                    playbackInfo,
                    activity,
                    position
                )
            )
            // quitSafely lets the posted task run before this link's looper exits, so each link
            // uses a separate short-lived thread.
            handler.quitSafely()
        }
    }
}
