package assignmentresult

import androidx.lifecycle.MutableLiveData
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.network.Result
import learn.programming.courses.data.repository.UserRepository
import ui.base.BaseViewModel

/** Status of the user's submission ("submitted", "reviewed", "modification" or "") and its mark. */
data class AssignmentStatus(val status: String, val score: String)

/** Loads the user's submission of one assignment and tells its review status. */
class AssignmentResultViewModel(override val repository: UserRepository) : BaseViewModel(repository) {
    val result = MutableLiveData<Result<AssignmentStatus>>()

    suspend fun loadAssignmentResult(assignmentId: String) {
        result.value = when (val response = repository.getAssignmentResult(assignmentId)) {
            is Resource.Success -> {
                val data = response.value.data
                val status = when {
                    data.isChecked -> "reviewed"
                    data.recheck.isNotEmpty() -> "modification"
                    data.isSubmitted -> "submitted"
                    else -> ""
                }
                Result.Success(AssignmentStatus(status, data.obtainMark))
            }
            is Resource.Failure -> Result.Error(response.errorCode ?: 0)
            else -> Result.Error(0)
        }
    }
}
