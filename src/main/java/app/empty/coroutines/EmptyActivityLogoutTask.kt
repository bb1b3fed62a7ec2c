package app.empty.coroutines

import kotlinx.coroutines.flow.first
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.responses.fcm.TokenRequest
import learn.programming.courses.ui.empty.EmptyActivity

/**
 * Logs out the current user by handing the stored FCM token to the ViewModel,
 * clearing the auth token from the user preferences and logging out through the repository.
 *
 * @param activity Reference to the current [EmptyActivity], gives access to ViewModel and user preferences.
 * @param userApi The API interface for interacting with the backend user endpoints.
 */
class EmptyActivityLogoutTask(
    private val activity: EmptyActivity,
    private val userApi: UserApi
) {
    /**
     * Executes the logout process:
     * - Fetches the first FCM token from user preferences.
     * - Deletes the FCM token through the ViewModel.
     * - Clears the stored authentication token from the user preferences.
     * - Logs out from the API.
     */
    suspend fun execute() {
        // first() reads one current value and stops collecting, so later token changes are not
        // seen here.
        val token = activity.userPreferences.fcmToken.first()
        // A missing FCM token throws here, before any step runs, so the stored auth token is kept.
        val tokenRequest = TokenRequest(token!!)
        activity.viewModel.deleteFCMToken(userApi, tokenRequest).join()
        // Runs after the FCM delete, so a throw from that call leaves the auth token stored.
        activity.userPreferences.removeAuthToken()
        activity.viewModel.repository.logout(userApi)
    }
}
