/*
 * One submitted answer: a question id plus an option index or filled-blank text, either of which
 * may be null.
 */
package learn.programming.courses.data.responses.quiz.request

data class Quiz(
    val questionId: String,
    val answer: Int?,
    val filledBlank: String?
)
