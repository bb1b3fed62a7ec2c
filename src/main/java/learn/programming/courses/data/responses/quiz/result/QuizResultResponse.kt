/*
 * Wraps the quiz attempt record in a single data field.
 */
package learn.programming.courses.data.responses.quiz.result

data class QuizResultResponse(
    val data: Data
)
