/*
 * Saves the fragment's day/night switch state through its user preferences.
 */
package app.settings

import learn.programming.courses.ui.home.settings.SettingsFragment

suspend fun SettingsFragment.`NightModeToggleCoroutine`() {
    userPreferences.toggleNightMode(binding.dayNightMode.isChecked)
}
