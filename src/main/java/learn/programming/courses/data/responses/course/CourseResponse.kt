/*
 * Carries course Data plus date, progress and release strings; thumbnail is a var, so it can be
 * set after construction.
 */
package learn.programming.courses.data.responses.course

data class CourseResponse(
    val currentDate: String,
    val data: Data,
    val progress: Int,
    val upcomingPreRelease: String,
    val upcomingRelease: String,
    var thumbnail: String = "",
)
