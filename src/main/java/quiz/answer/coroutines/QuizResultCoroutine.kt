/*
 * Loads a quiz's unit questions and the user's saved answers, then sets quizResult to each
 * question paired with its answer. Loading is set first, and any non-Success result from either
 * call becomes a Failure with no details.
 */
package quiz.answer.coroutines

import learn.programming.courses.data.network.Resource
import quizanswer.QuizAnswerViewModel

suspend fun QuizAnswerViewModel.loadQuizResult(quizId: String) {
    quizResult.value = Resource.Loading

    val unit = userRepository.getUnitContent(quizId)
    val quiz = userRepository.getQuizResult(quizId)

    quizResult.value = when (unit) {
        is Resource.Failure -> Resource.Failure(false, null, null)
        is Resource.Loading -> Resource.Failure(false, null, null)
        is Resource.Success -> {
            val quizQuestions = unit.value.data.`0`.quizQuestionIdArray
            when (quiz) {
                is Resource.Failure -> Resource.Failure(false, null, null)
                is Resource.Loading -> Resource.Failure(false, null, null)
                is Resource.Success -> {
                    val quizResult = quiz.value.data.quizList

                    // Keeps the unit's question order; a question with no matching answer gets
                    // null, and when several answers share a question id the first one is used.
                    val data = quizQuestions.map { question ->
                        val quiz =
                            quizResult.filter { question._id == it.questionId }.firstOrNull()
                        mapOf<String, Any?>("question" to question, "answer" to quiz)
                    }

                    Resource.Success(data.toMutableList())
                }
            }
        }
    }
}
