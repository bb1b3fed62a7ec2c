/*
 * Groups a milestone's modules under a title; lock and completion flags are mutable, nullable and
 * default to true.
 */
package learn.programming.courses.data.responses.course

data class Milestone(
    val _id: String,
    val courseId: String?,
    val module: List<Module>,
    val title: String,
    var isLocked: Boolean?=true,
    var isCompleted: Boolean?=true,
)
