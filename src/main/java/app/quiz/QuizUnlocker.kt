package app.quiz

import learn.programming.courses.data.responses.quiz.request.QuizRequest

class QuizUnlocker(
    private val viewModel: QuizViewModel,
    private val request: QuizRequest
) {
    suspend operator fun invoke() {
        // No Loading state is posted, so observers see only the final result.
        viewModel.unlockLiveData.value = viewModel.repository.unlockQuiz(request)
    }
}
