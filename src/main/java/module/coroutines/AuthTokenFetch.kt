/*
 * Suspends until userPreferences.authToken emits, then returns only that first value.
 */
package module.coroutines

import learn.programming.courses.ui.home.module.ModuleFragment
import kotlinx.coroutines.flow.first

suspend fun ModuleFragment.fetchAuthToken() = userPreferences.authToken.first()
