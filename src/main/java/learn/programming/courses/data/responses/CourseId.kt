/*
 * Holds a course's identifier, title and batch as immutable values.
 */
package learn.programming.courses.data.responses

data class CourseId(
    val _id: String,
    val title: String,
    val batch: String
)
