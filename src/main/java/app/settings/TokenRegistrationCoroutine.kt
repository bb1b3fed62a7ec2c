package app.settings

import kotlinx.coroutines.flow.first
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.responses.fcm.TokenRequest
import learn.programming.courses.ui.home.settings.SettingsFragment

suspend fun SettingsFragment.`TokenRegistrationCoroutine`() {
        val fcmToken = userPreferences.fcmToken.first()
        // Read before removeAuthToken runs, so the API client is built with the still-current
        // token.
        val token = userPreferences.authToken.first()
        val api = remoteDataSource.buildApi(UserApi::class.java, token)
        // The server drops the token on logout, so the FCM token is removed first and the logout
        // runs after it, still with the token.
        viewModel.deleteFCMToken(api, TokenRequest(fcmToken!!)).join()
        logout().join()
        // Cleared last, after both requests have been made with it.
        viewModel.removeAuthToken()
}
