/*
 * Wraps the list of Course records together with a flag named enrolled.
 */
package learn.programming.courses.data.responses.allcourses2

data class Data(
    val courseList: List<Course>,
    val enrolled: Boolean
)
