package assignment.start.coroutines

import learn.programming.courses.data.network.Resource

suspend fun AssignmentStartViewModel.MyTeamAssignmentCoroutine(unitId: String, teamId: String) {
    // Loading is posted first so observers can show progress during the request.
    myTeamAssignment.value = Resource.Loading
    myTeamAssignment.value = repository.getTeamAssignmentMyTeam(unitId, teamId)
}
