package quizanswer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.UserRepository
import quiz.answer.coroutines.loadQuizResult
import ui.base.BaseViewModel

/** Holds the reviewed questions of one quiz: each entry maps "question" and "answer". */
class QuizAnswerViewModel(val userRepository: UserRepository) : BaseViewModel(userRepository) {
    val quizResult = MutableLiveData<Resource<List<Map<String, Any?>>>>()

    fun getQuizResult(id: String) = viewModelScope.launch { loadQuizResult(id) }
}
