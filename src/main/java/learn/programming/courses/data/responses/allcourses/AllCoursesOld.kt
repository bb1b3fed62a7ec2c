/*
 * Carries separate lists of available batches and enrolled courses, plus a success flag.
 */
package learn.programming.courses.data.responses.allcourses

data class AllCoursesOld(
    val availableBatchList: List<AvailableBatch>,
    val enrolledCourseList: List<EnrolledCourse>,
    val success: Boolean
)
