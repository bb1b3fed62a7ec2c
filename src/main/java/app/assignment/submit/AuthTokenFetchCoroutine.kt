package app.assignment.submit

import kotlinx.coroutines.flow.first
import learn.programming.courses.ui.assignment.submit.AssignmentSubmitFragment

/**
 * Fetches the auth token from user preferences
 */
suspend fun AssignmentSubmitFragment.AuthTokenFetchCoroutine():String? {
    // Takes only the current stored value and stops collecting; may be null.
    return userPreferences.authToken.first()
}
