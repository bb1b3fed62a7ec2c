/*
 * Links a user to a course and a unit, with an id and timestamps.
 */
package learn.programming.courses.data.responses.quiz

data class UnitHistory(
    val __v: Int,
    val _id: String,
    val courseId: String,
    val created_at: String,
    val unitId: String,
    val updated_at: String,
    val user: String
)
