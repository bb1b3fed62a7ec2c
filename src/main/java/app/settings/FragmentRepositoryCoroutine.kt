/*
 * Returns the first auth token the fragment's preferences flow emits.
 */
package app.settings

import kotlinx.coroutines.flow.first
import learn.programming.courses.ui.home.settings.SettingsFragment

suspend fun SettingsFragment.`FragmentRepositoryCoroutine`() = userPreferences.authToken.first()
