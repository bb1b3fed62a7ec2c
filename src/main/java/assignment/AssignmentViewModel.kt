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
    val unitId = MutableLiveData<String>()
    val title = MutableLiveData<String>()
    val titleResult = MutableLiveData<String>()
    val assignmentId = MutableLiveData<String>()
    /** Set to the unit id to load the assignment. */
    val statusResult = MutableLiveData<String>()
    val countdownState = MutableLiveData<Boolean>()
    val isIndividualMode = MutableLiveData<Boolean>()
    val isTeamAssignment = MutableLiveData<Boolean>()
    val selectedTeamId = MutableLiveData<String>()
    val assignmentDoc = MutableLiveData<Doc>()
    val teamAssignmentData = MutableLiveData<DataX>()
    val teamAssignmentResponse = MutableLiveData<ResTeamAssignment>()
    val assignmentLocked = MutableLiveData<Boolean>()
    val submitFlag = MutableLiveData<Boolean>()
    val teamSubmitted = MutableLiveData<Boolean>()
}
