package assignment.start.coroutines

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.Resource

suspend fun AssignmentStartViewModel.AssignmentContentCoroutine(unitId: String) {
    assignmentResult.value = Resource.Loading
    val response = repository.getAssignmentContent(unitId)
    // Server time is posted before the content, so content observers can read it.
    serverTime.value = repository.getServerTime()
    assignmentResult.value = response
}

/** Starts the load above in the view model's scope (for Java callers). */
fun AssignmentStartViewModel.launchAssignmentContent(unitId: String) = viewModelScope.launch { AssignmentContentCoroutine(unitId) }
