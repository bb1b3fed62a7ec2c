/*
 * Value holder linked to a course and unit, with marks, a maxTeamMember limit and two deadline
 * strings; Data wraps it.
 */
package learn.programming.courses.data.responses.assignment.team_assignment

data class DataX(
    val __v: Int,
    val _id: String,
    val courseId: String,
    val created_at: String,
    val fistDeadlineDeductMark: Int,
    val mark: Int,
    val maxTeamMember: Int,
    val name: String,
    val secondSubmissionDeadline: String,
    val shortDescription: String,
    val subMissionDeadline: String,
    val unitId: String,
    val updated_at: String
)
