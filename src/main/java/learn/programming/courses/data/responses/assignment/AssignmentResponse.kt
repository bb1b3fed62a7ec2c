/*
 * Pairs a non-null Data payload with a success flag.
 */
package learn.programming.courses.data.responses.assignment

data class AssignmentResponse(
    val `data`: Data,
    val success: Boolean,
)
