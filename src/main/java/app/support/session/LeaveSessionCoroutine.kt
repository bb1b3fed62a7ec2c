package app.support.session

import learn.programming.courses.data.network.Resource
import learn.programming.courses.ui.supportSession.leaveResponse.LeaveResponse

/**
 * Executes a suspending network request to leave a support session
 * and publishes the response to the ViewModel's leave state.
 *
 * @property viewModel ViewModel holding the support session state.
 */
class LeaveSessionCoroutine(
    private val viewModel: SupportSessionViewModel,
    private val sessionId: String
) {
    /**
     * Suspends in the caller's coroutine rather than launching one, so cancelling the caller
     * cancels the request.
     */
    suspend fun execute() {
        val result = viewModel.userRepository.leaveSession(sessionId)

        when (result) {
            is Resource.Success -> {
                viewModel.leaveState.value = result.value
            }

            is Resource.Failure -> {
                // Every failure gets this same fixed message, whatever its cause.
                viewModel.leaveState.value = LeaveResponse("Internet Issue",false)
            }

            else -> {}
        }
    }
}
