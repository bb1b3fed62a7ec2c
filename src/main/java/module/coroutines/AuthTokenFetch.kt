package module.coroutines

import learn.programming.courses.ui.home.module.ModuleFragment
import app.util2.l

/**
 * The token is read from userPreferences on every call and is not cached here.
 */
suspend fun ModuleFragment.fetchAuthToken() = l(userPreferences.authToken)
