/*
 * Id-and-name pair referenced by the semester field of Course, with value equality.
 */
package learn.programming.courses.data.responses.allcourses2

data class Semester(
    val _id: String,
    val name: String
)
