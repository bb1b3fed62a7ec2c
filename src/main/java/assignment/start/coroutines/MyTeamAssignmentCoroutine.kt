package assignment.start.coroutines

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.Resource

suspend fun AssignmentStartViewModel.MyTeamAssignmentCoroutine(unitId: String, teamId: String) {
    // Loading is posted first so observers can show progress during the request.
    myTeamAssignment.value = Resource.Loading
    myTeamAssignment.value = repository.getTeamAssignmentMyTeam(unitId, teamId)
}

/** Starts the load above in the view model's scope (for Java callers). */
fun AssignmentStartViewModel.launchMyTeamAssignment(unitId: String, teamId: String) = viewModelScope.launch { MyTeamAssignmentCoroutine(unitId, teamId) }
