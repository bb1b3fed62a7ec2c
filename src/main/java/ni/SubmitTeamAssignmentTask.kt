package ni

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.responses.assignment.TeamAssignmentRequest

/** Asks the server to put the user in a team of a team assignment; the outcome goes to submitState. */
class SubmitTeamAssignmentTask(
    private val viewModel: TeamAssignmentViewModel,
    private val request: TeamAssignmentRequest
) {
    suspend operator fun invoke() {
        viewModel.submitState.value = Resource.Loading
        viewModel.submitState.value = viewModel.repository.assignToTeamAssignment(request)
    }

    /** Runs the request in the view model's scope. */
    fun start() = viewModel.viewModelScope.launch { invoke() }
}
