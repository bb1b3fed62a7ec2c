/*
 * Plain value holder with a gem count, a message and two flags.
 */
package learn.programming.courses.data.responses.assignment.submitAssignmentResponse

data class SubmitAssignmentResponse(
    val gem: Int,
    val message: String,
    val success: Boolean,
    val gotAttendance:Boolean
)
