/*
 * Payload holding two strings, an otp and its playbackInfo.
 */
package learn.programming.courses.data.responses.conceptual.conceptualResponse

data class Data(
    val otp: String,
    val playbackInfo: String
)
