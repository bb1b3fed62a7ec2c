/*
 * Builds playback parameters for a video unit: offline or link-less units get parameters without
 * OTP or playback info, otherwise an OTP is requested from the video cipher API and wrapped.
 */
package learn.programming.courses.ui.videoplayer

import learn.programming.courses.data.responses.RequestWatermark
import learn.programming.courses.data.responses.course.VideoUnit
import app.util2.isNetworkAvailable
import playback.PlaybackInfo as b_2

suspend fun ObtainNewVdoParamsCoroutine(unit: VideoUnit, activity: PhitronPlayerActivity): b_2 {
    // One empty config array and extra map are shared by both returned objects.
    val playerConfig = arrayOf<String>()
    val extra = HashMap<String, Any>()
    val link = unit.link

    // Without a link or a connection, fall back to empty player params
    if (link == "" || !activity.applicationContext.isNetworkAvailable()) return b_2(
        null,
        null,
        null,
        null,
        null,
        false,
        null,
        0,
        Int.MAX_VALUE,
        0,
        true,
        false,
        false,
        Int.MAX_VALUE,
        0,
        playerConfig,
        false,
        true,
        false, null, extra
    )

    // The watermark uses the stored user's email, or an empty string when no user is stored;
    // exceptions from this call are not caught here.
    val otpResponse = activity.videoCipherApi.getOtp(unit.link, RequestWatermark.getWaterMark(activity.userDao.getUser()?.email ?: ""))

    // Differs from the fallback only in OTP, playback info, the "en" language and the nineteenth
    // argument.
    return b_2(
        otpResponse.otp,
        null,
        otpResponse.playbackInfo,
        null,
        "en", false, null,
        0,
        Int.MAX_VALUE,
        0,
        true, false, false,
        Int.MAX_VALUE,
        0,
        playerConfig,
        false,
        true,
        true, null, extra
    )
}
