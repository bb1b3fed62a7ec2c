/*
 * Holds a current time as text alongside a success flag.
 */
package learn.programming.courses.data.responses

data class ResponseServerTime(
    val currentTime: String,
    val success: Boolean
)
