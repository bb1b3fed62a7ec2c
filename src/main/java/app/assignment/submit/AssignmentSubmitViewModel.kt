/*
 * Submits an assignment through the repository and publishes each outcome to observers through
 * LiveData. submitAssignment picks one of two repository calls by a flag; on success it stores a
 * local Data row for the course and unit before posting the result. assignmentHistory fetches
 * results for one assignment. Both run in viewModelScope, so their work stops when the ViewModel
 * is cleared, and both post Loading before the awaited result.
 */
package app.assignment.submit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.assignment.AssignmentRequest
import learn.programming.courses.data.responses.assignment.history.AssignmentHistoryResponse
import learn.programming.courses.data.responses.assignment.submitAssignmentResponse.SubmitAssignmentResponse
import learn.programming.courses.data.responses.course.completed.Data
import ui.base.BaseViewModel

class AssignmentSubmitViewModel (override val repository: UserRepository) : BaseViewModel(repository) {
    /**
     * Receives Loading, then whatever Resource the chosen repository call returned, failures
     * included.
     */
    val submitResult =  MutableLiveData<Resource<SubmitAssignmentResponse>>()
    val historyResult = MutableLiveData<Resource<AssignmentHistoryResponse>>()
    fun submitAssignment(
        assignmentRequest: AssignmentRequest,
        unlock_patch: Boolean
    ) = viewModelScope.launch {
        submitResult.value = Resource.Loading
        // True calls unlockAssignmentPatch and then unlockUnit; false calls only unlockAssignment.
        if (unlock_patch) {
            val resultSubmitAssignment = repository.unlockAssignmentPatch(assignmentRequest)
            // Runs before the success check, so it is called whatever unlockAssignmentPatch
            // returned, and its own result is not kept.
            repository.unlockUnit(assignmentRequest.unitId, assignmentRequest.courseId)
            if (resultSubmitAssignment is Resource.Success) {
                repository.insert(
                    Data(
                        0,
                        "",
                        assignmentRequest.courseId,
                        "",
                        assignmentRequest.unitId,
                        "",
                        ""
                    )
                )
            }
            // Posted only after the insert returns, so an observer that sees Success knows the
            // local row has been written.
            submitResult.value = resultSubmitAssignment
        } else {
            val resultSubmitAssignment = repository.unlockAssignment(assignmentRequest)
            if (resultSubmitAssignment is Resource.Success) {
                repository.insert(
                    Data(
                        0,
                        "",
                        assignmentRequest.courseId,
                        "",
                        assignmentRequest.unitId,
                        "",
                        ""
                    )
                )
            }
            submitResult.value = resultSubmitAssignment
        }
    }
    fun assignmentHistory(
        assignmentId: String
    ) = viewModelScope.launch {
        historyResult.value = Resource.Loading
        historyResult.value = repository.getAssignmentResult(assignmentId)
    }
}
