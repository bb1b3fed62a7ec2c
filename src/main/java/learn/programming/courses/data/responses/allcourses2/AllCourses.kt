/*
 * Top-level holder pairing a success flag with the Data payload of courses.
 */
package learn.programming.courses.data.responses.allcourses2

data class AllCourses(
    val data: Data,
    val success: Boolean
)
