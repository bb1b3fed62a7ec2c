/*
 * Sends an FCM token to the server with an API client built from the stored auth token, then posts
 * the response to fcmTokenResult. The run call suspends only while it reads that token.
 */
package app.auth

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.AuthApi
import learn.programming.courses.data.repository.AuthRepository
import learn.programming.courses.data.responses.fcm.TokenRequest
import learn.programming.courses.ui.auth.LoginFragment

class SendFcmTokenRunner(
    private val fragment: LoginFragment,
    private val token: String?
) {


     suspend fun run() {

        fragment.viewModel.apply {
            val tokenRequest = TokenRequest(
                token = token!!
            )
            // The fragment's API was built before sign-in; this one carries the token just saved.
            val api = fragment.remoteDataSource.buildApi(AuthApi::class.java, fragment.userPreferences.authToken.first())

            // The request runs in viewModelScope, so run returns before it finishes and the
            // request is cancelled if the view model is cleared.
            viewModelScope.launch {
                fcmTokenResult.postValue(
                    AuthRepository(api, fragment.userPreferences).addFCMToken(tokenRequest)
                )
            }

        }
    }
}
