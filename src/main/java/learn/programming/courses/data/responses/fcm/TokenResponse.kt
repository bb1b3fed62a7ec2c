/*
 * Pairs a message string with a success flag in one immutable value.
 */
package learn.programming.courses.data.responses.fcm

data class TokenResponse(
    val message: String,
    val success: Boolean
)
