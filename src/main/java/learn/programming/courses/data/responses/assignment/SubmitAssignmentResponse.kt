/*
 * Carries a success flag, an Int gem count and a nullable message.
 */
package learn.programming.courses.data.responses.assignment

data class SubmitAssignmentResponse(
    val success: Boolean,
    val gem: Int,
    val message: String?,
)
