/*
 * Holds three nullable Compose states for a support session: the session serial, the issue post
 * response and the leave response. fetchSessionSerial and submitIssue each launch a repository
 * call in viewModelScope and write either the success value or a failure placeholder built with
 * null and false into their state. Any other Resource case leaves the state unchanged. leaveState
 * is written from outside by LeaveSessionCoroutine.
 */
package app.support.session

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.ui.supportSession.issuePostResponse.IssuePostResponse
import learn.programming.courses.ui.supportSession.leaveResponse.LeaveResponse
import learn.programming.courses.ui.supportSession.models.IssuePostRequest
import learn.programming.courses.ui.supportSession.models.SessionSerial
import ui.base.BaseViewModel

/**
 * ViewModel for managing support session-related data and operations.
 *
 * @property userRepository Repository providing user-related operations and data.
 */
class SupportSessionViewModel(
    val userRepository: UserRepository
) : BaseViewModel(userRepository) {

    /**
     * Null means no result has arrived yet, while a failure stores a non-null placeholder, so
     * observers can tell the two apart.
     */
    var sessionSerialState =
        mutableStateOf<SessionSerial?>(null)

    var issuePostState =
        mutableStateOf<IssuePostResponse?>(null)

    var leaveState =
        mutableStateOf<LeaveResponse?>(null)


    /**
     * Returns the launched Job. Repeated calls run concurrently, and whichever finishes last sets
     * the state.
     */
    fun fetchSessionSerial() = viewModelScope.launch {
        when (val result = userRepository.getSessionSerial()) {

            is Resource.Success -> {
                sessionSerialState.value = result.value
            }
            is Resource.Failure -> {
                sessionSerialState.value = SessionSerial(null, false)
            }
            else -> {}
        }
    }

    fun submitIssue(request: IssuePostRequest) =
        viewModelScope.launch{
        when(val result = userRepository.submitIssue(request)){
            is Resource.Success ->{
                issuePostState.value = result.value
            }
            is Resource.Failure ->{
                issuePostState.value = IssuePostResponse(null,false)
            }
            else -> {}
        }
    }

}
