/*
 * Flat record of an assignment document, where mark, created_at, updated_at and subMissionDeadline
 * stay plain strings while __v and fistDeadlineDeductMark are Ints.
 */
package learn.programming.courses.data.responses.assignment

data class Doc(
    val __v: Int,
    val _id: String,
    val courseId: String,
    val created_at: String,
    val fistDeadlineDeductMark: Int,
    val mark: String,
    val shortDescription: String,
    val subMissionDeadline: String,
    val unitId: String,
    val updated_at: String,
)
