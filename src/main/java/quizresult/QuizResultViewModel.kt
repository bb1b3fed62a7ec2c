/*
 * Loads one unit's quiz result into result, which holds Loading first and then the repository's
 * Resource. Because it assigns LiveData.value directly, getQuizResult must run on the main thread.
 */
package quizresult

import androidx.lifecycle.MutableLiveData
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.quiz.result.QuizResultResponse
import ui.base.BaseViewModel

/** Loads the marked result (score) of the quiz of one unit. */
class QuizResultViewModel(private val userRepository: UserRepository) : BaseViewModel(userRepository) {
    val result = MutableLiveData<Resource<QuizResultResponse>>()

    suspend fun getQuizResult(unitId: String) {
        result.value = Resource.Loading
        result.value = userRepository.getQuizResult(unitId)
    }
}
