/*
 * Gets the current Firebase messaging token and passes it to the fragment's view model to save.
 * Any exception, including the one a null token causes, is logged and swallowed.
 */
package app.auth

import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.tasks.await
import learn.programming.courses.ui.auth.LoginFragment
import logging.ErrorLogger

class InitFcmTokenRunner(private val fragment: LoginFragment) {

    suspend fun run() {
        try {
            val token = FirebaseMessaging.getInstance().token.await()
            fragment.viewModel.saveFCMToken(token!!)
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }
}
