/*
 * Immutable record of course, unit and user strings plus created and updated strings.
 */
package learn.programming.courses.data.responses.course.completed

data class Data(
    val __v: Int,
    val _id: String,
    val courseId: String,
    val created_at: String,
    val unitId: String,
    val updated_at: String,
    val user: String
)
