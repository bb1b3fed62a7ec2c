/*
 * Groups the answered questions with the course and unit they belong to.
 */
package learn.programming.courses.data.responses.quiz.request

data class QuizRequest(
    val courseId: String,
    val quizList: List<Quiz>,
    val unitId: String
)
