package assignment.start.coroutines

import learn.programming.courses.data.network.Resource

suspend fun AssignmentStartViewModel.AssignmentContentCoroutine(unitId: String) {
    assignmentResult.value = Resource.Loading
    val response = repository.getAssignmentContent(unitId)
    // Server time is posted before the content, so content observers can read it.
    serverTime.value = repository.getServerTime()
    assignmentResult.value = response
}
