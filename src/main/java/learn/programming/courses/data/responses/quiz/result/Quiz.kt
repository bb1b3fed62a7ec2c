/*
 * The result for one question: its correct index, plus an optional wrong index, blank text and
 * blank-correctness flag.
 */
package learn.programming.courses.data.responses.quiz.result

data class Quiz(
    val correctIndex: Int,
    val questionId: String,
    val wrongIndex: Int?,
    val rightFilledBlank: Boolean?,
    val filledBlank: String?
)
