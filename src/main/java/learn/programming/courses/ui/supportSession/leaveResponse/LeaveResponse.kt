/*
 * Pairs a non-null text message with a boolean success flag.
 */
package learn.programming.courses.ui.supportSession.leaveResponse

data class LeaveResponse(
    val message: String, val success: Boolean
)
