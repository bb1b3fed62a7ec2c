/*
 * Loads assignment data from the repository into LiveData fields that the UI observes, with each
 * load running as a coroutine in viewModelScope. Every load first posts Resource.Loading and then
 * posts whatever Resource the repository returns, so observers always see a loading state before
 * the result. The history load can also do a sync-up step first: a successful, submitted or
 * skipped result unlocks the unit and stores a local record before the result is posted.
 */
package assignment.start.coroutines

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.ResponseServerTime
import learn.programming.courses.data.responses.assignment.AssignmentResponse
import learn.programming.courses.data.responses.assignment.history.AssignmentHistoryResponse
import learn.programming.courses.data.responses.assignment.team_assignment.TeamAssignment
import learn.programming.courses.data.responses.assignment.team_assignment.response.ResTeamAssignment
import learn.programming.courses.data.responses.course.completed.Data
import ui.base.BaseViewModel

class AssignmentStartViewModel(
    override val repository: UserRepository
) : BaseViewModel(repository) {
    val assignmentResult =
        MutableLiveData<Resource<AssignmentResponse>>()
    val teamAssignment =
        MutableLiveData<Resource<TeamAssignment>>()
    val assignmentHistory =
        MutableLiveData<Resource<AssignmentHistoryResponse>>()
    /**
     * Written by both the team content load and the assignment content load, so the last load to
     * finish sets the value.
     */
    val serverTime =
        MutableLiveData<Resource<ResponseServerTime>>()
    val myTeamAssignment = MutableLiveData<Resource<ResTeamAssignment>>()

    fun loadAssignmentHistory(
        unitId: String,
        fromSyncUp: Boolean
    ) = viewModelScope.launch {
        assignmentHistory.value = Resource.Loading
        val response = repository.getAssignmentResult(unitId)
        // Without sync-up, the response is posted unchanged and nothing is stored locally.
        if (fromSyncUp) {
            when (response) {
                is Resource.Success -> {
                    // Any exception from reading the data or from the unlock or insert calls is
                    // only logged, so the history result is still posted below.
                    try {
                        val assignmentResponse =
                            response.value.data
                        val isSubmitted = assignmentResponse.isSubmitted
                        val isSkipped = assignmentResponse.skip
                        // Either flag on its own is enough to unlock the unit.
                        if (isSubmitted || isSkipped) {
                            repository.unlockUnit(
                                assignmentResponse.unitId,
                                assignmentResponse.courseId
                            )
                            // Stores only the course and unit ids; the other fields stay zero or
                            // empty.
                            repository.insert(
                                Data(
                                    0,
                                    "",
                                    assignmentResponse.courseId,
                                    "",
                                    assignmentResponse.unitId,
                                    "",
                                    ""
                                )
                            )

                        }
                    } catch (t: Exception) {
                        Log.d("assignmentHistory", "${t.message}")
                    }
                }
                else -> {}
            }
        }
        // Posted after any sync-up work, so observers see the result only once the unlock and
        // insert have run.
        assignmentHistory.value = response
    }


    fun loadTeamAssignmentContent(
        unitId: String
    ) = viewModelScope.launch {
        teamAssignment.value = Resource.Loading
        val response = repository.getTeamAssignmentContent(unitId)
        // Fetched before teamAssignment is set, so an observer reacting to the team content
        // already has the new server time.
        serverTime.value = repository.getServerTime()
        teamAssignment.value = response
    }

}
