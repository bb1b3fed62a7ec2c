/*
 * Sends a quiz unlock request through the view model's repository and publishes the result to
 * unlockLiveData.
 */
package app.quiz

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import learn.programming.courses.data.responses.quiz.request.QuizRequest

class QuizUnlocker(
    private val viewModel: QuizViewModel,
    private val request: QuizRequest
) {
    suspend operator fun invoke() {
        // LiveData values must be set on the main thread, which start() provides through
        // viewModelScope.
        viewModel.unlockLiveData.value = viewModel.repository.unlockQuiz(request)
    }

    /** Runs the submission in the view model's scope. */
    fun start() = viewModel.viewModelScope.launch { invoke() }
}
