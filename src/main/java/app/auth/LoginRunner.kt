/*
 * Logs in with the given credentials, FCM token and device name, then posts the repository's
 * Resource to loginResult.
 */
package app.auth

import android.os.Build

class LoginRunner(
    private val viewModel: AuthViewModel,
    private val username: String,
    private val password: String,
    private val fcmToken: String
) {

     suspend fun run() {
        // For example, manufacturer "Maker" and model "M1" give "Maker(M1)".
        val deviceName = "${Build.MANUFACTURER}(${Build.MODEL})"
        viewModel.loginResult.postValue(
            viewModel.repository.login(
                username,
                password,
                deviceName,
                fcmToken,
                "app"
            )
        )

    }
}
