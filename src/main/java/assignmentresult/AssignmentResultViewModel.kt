package assignmentresult

import androidx.lifecycle.MutableLiveData
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.network.Result
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.assignment.history.AssignmentHistoryResponse
import ui.base.BaseViewModel

/** Status of the user's submission ("submitted", "reviewed", "modification" or "") and its mark. */
data class AssignmentStatus(val status: String, val score: String)

/**
 * Loads the user's submission of one assignment. The screen shows the server's fields through
 * history; result only carries a failure code (the status reading of the Kotlin screen does not fit
 * the API's model, which has no status or score).
 */
class AssignmentResultViewModel(override val repository: UserRepository) : BaseViewModel(repository) {
    val result = MutableLiveData<Result<AssignmentStatus>>()
    /** The submission as the server sends it (feedback, obtainMark/mark), for MultiCallback kind 13. */
    val history = MutableLiveData<Resource<AssignmentHistoryResponse>>()

    /** Posts the submission to history; a failure (404: no submission) also goes to result as its code. */
    suspend fun loadAssignmentResult(assignmentId: String) {
        history.value = Resource.Loading
        val response = repository.getAssignmentResult(assignmentId)
        history.value = response
        if (response is Resource.Failure) result.value = Result.Error(response.errorCode ?: 0)
    }
}
