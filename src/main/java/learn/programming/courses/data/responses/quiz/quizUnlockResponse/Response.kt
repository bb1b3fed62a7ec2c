/*
 * Describes a quiz record for a course unit and user, with its marks and its Quiz entries.
 */
package learn.programming.courses.data.responses.quiz.quizUnlockResponse

data class Response(
    val __v: Int,
    val _id: String,
    val courseId: String,
    val created_at: String,
    val mark: Int,
    val obtainMark: Int,
    val quizList: List<Quiz>,
    val unitId: String,
    val updated_at: String,
    val user: String
)
