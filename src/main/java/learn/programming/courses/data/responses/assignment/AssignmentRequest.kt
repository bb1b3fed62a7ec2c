/*
 * Holds the fields of an assignment request; answer and teamHistoryId are nullable, and only
 * teamHistoryId can be reassigned.
 */
package learn.programming.courses.data.responses.assignment

data class AssignmentRequest(
    val unitId: String,
    val courseId: String,
    val skip: Boolean,
    val answer: String?,
    val subMissionDeadline: String,
    val isSubmitted: Boolean,
    var teamHistoryId: String?,
)
