/*
 * Suspends until the stored FCM-token flow emits once, then returns that value.
 */
package app.auth

import kotlinx.coroutines.flow.first
import learn.programming.courses.ui.auth.LoginFragment

class FetchFcmTokenValueRunner(private val fragment: LoginFragment) {


    suspend fun run(): String? {
        return fragment.userPreferences.fcmToken.first()
    }
}
