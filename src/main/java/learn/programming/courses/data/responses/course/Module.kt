/*
 * Describes one module inside a milestone: release settings, the user types it is released to, a
 * date string and its unit list.
 */
package learn.programming.courses.data.responses.course

data class Module(
    val _id: String,
    val courseId: String,
    val isEarlyReleaseEnable: Boolean,
    val isLast: Boolean,
    val name: String,
    val releaseUserType: List<String>,
    val releasedDate: String,
    val unit: List<Unit>,
    var isLocked: Boolean?=true,
    var isCompleted: Boolean?=true,
)
