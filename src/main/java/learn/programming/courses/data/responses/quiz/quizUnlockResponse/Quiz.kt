/*
 * Holds one question's id and the index of its correct answer.
 */
package learn.programming.courses.data.responses.quiz.quizUnlockResponse

data class Quiz(
    val correctIndex: Int,
    val questionId: String
)
