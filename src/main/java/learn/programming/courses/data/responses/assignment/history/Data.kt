/*
 * Holds one assignment history record as immutable values; marks, deadlines and timestamps are
 * kept as plain strings, and only feedback may be null.
 */
package learn.programming.courses.data.responses.assignment.history

/**
 * markHistory and recheckReason are typed List<Any>, so their elements must be type-checked or
 * cast before use.
 */
data class Data(
    val __v: Int,
    val _id: String,
    val answer: String,
    val courseId: String,
    val created_at: String,
    val isChecked: Boolean,
    val isDeadlineOver: Boolean,
    val isSubmitted: Boolean,
    val mark: String,
    val markHistory: List<Any>,
    val obtainMark: String,
    val recheck: String,
    val recheckReason: List<Any>,
    val skip: Boolean,
    val subMissionDeadline: String,
    val unitId: String,
    val updated_at: String,
    val user: String,
    val feedback: String?
)
