/*
 * Wraps one assignment history record under a single non-null data property.
 */
package learn.programming.courses.data.responses.assignment.history

data class AssignmentHistoryResponse(
    val `data`: Data
)
