/*
 * Describes one course: ids, open flag, title and its milestones in order; coursePlan and
 * authorName may be null when absent.
 */
package learn.programming.courses.data.responses.course

data class Data(
    val _id: String,
    val courseId: String,
    val isOpenCourse: Boolean,
    val milestone: List<Milestone>,
    val title: String,
    val coursePlan: String? = null,
    val authorName: String? = null,
    )
