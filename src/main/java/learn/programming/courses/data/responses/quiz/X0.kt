/*
 * Groups a unitId with its list of questions, plus an id and timestamps.
 */
package learn.programming.courses.data.responses.quiz

data class X0(
    val __v: Int,
    val _id: String,
    val created_at: String,
    val quizQuestionIdArray: List<QuizQuestionIdArray>,
    val unitId: String,
    val updated_at: String
)
