/*
 * Links a user to a course unit, with _id, __v and timestamp strings.
 */
package learn.programming.courses.data.responses.quiz.quizUnlockResponse

data class UnitHistory(
    val __v: Int,
    val _id: String,
    val courseId: String,
    val created_at: String,
    val unitId: String,
    val updated_at: String,
    val user: String
)
