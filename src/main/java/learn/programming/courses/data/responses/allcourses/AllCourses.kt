/*
 * Carries a list of Data items alongside a success flag.
 */
package learn.programming.courses.data.responses.allcourses

data class AllCourses(
    val data: List<Data>,
    val success: Boolean
)
