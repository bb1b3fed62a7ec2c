/*
 * Suspends until the stored auth token flow emits, then returns that first value.
 */
package assignment.start.coroutines

import kotlinx.coroutines.flow.first
import learn.programming.courses.ui.assignment.start.AssignmentStartFragment

suspend fun AssignmentStartFragment.FetchAuthTokenCoroutine(): String? {
    return userPreferences.authToken.first()
}
