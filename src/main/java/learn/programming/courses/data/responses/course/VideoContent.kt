/*
 * Holds an otp string and a playbackInfo string, with no behavior.
 */
package learn.programming.courses.data.responses.course

data class VideoContent(
    val otp: String,
    val playbackInfo: String
)
