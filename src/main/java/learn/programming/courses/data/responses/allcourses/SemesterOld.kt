/*
 * Semester that also nests its own list of GenericCourse summaries.
 */
package learn.programming.courses.data.responses.allcourses

data class SemesterOld(
    val _id: String,
    val genericCourseList: List<GenericCourse>,
    val name: String
)
