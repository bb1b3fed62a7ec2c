package assignment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import learn.programming.courses.data.responses.assignment.Doc
import learn.programming.courses.data.responses.assignment.team_assignment.DataX
import learn.programming.courses.data.responses.assignment.team_assignment.response.ResTeamAssignment

/**
 * State of one assignment shared by the screens of AssignmentActivity: which unit it is, its
 * title and kind, the loaded assignment (individual doc or team data), the user's team, and
 * whether it is locked or was submitted.
 */
class AssignmentViewModel : ViewModel() {
    @JvmField val unitId = MutableLiveData<String>()
    @JvmField val title = MutableLiveData<String>()
    @JvmField val titleResult = MutableLiveData<String>()
    @JvmField val assignmentId = MutableLiveData<String>()
    /** Set to the unit id to load the assignment. */
    @JvmField val statusResult = MutableLiveData<String>()
    @JvmField val countdownState = MutableLiveData<Boolean>()
    @JvmField val isIndividualMode = MutableLiveData<Boolean>()
    @JvmField val isTeamAssignment = MutableLiveData<Boolean>()
    /** The unit whose team content the start screen reloads: the same LiveData as unitId. */
    @JvmField val selectedTeamId = unitId
    @JvmField val assignmentDoc = MutableLiveData<Doc>()
    @JvmField val teamAssignmentData = MutableLiveData<DataX>()
    @JvmField val teamAssignmentResponse = MutableLiveData<ResTeamAssignment>()
    @JvmField val assignmentLocked = MutableLiveData<Boolean>()
    @JvmField val submitFlag = MutableLiveData<Boolean>()
    /** Set once the user joined a team; the same LiveData as countdownState, on which the start screen reloads the team. */
    @JvmField val teamSubmitted = countdownState
}
