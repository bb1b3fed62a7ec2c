/*
 * Suspends until the fragment's stored auth token flow emits, then returns that first value.
 */
package app.myclasses

import kotlinx.coroutines.flow.first
import learn.programming.courses.ui.home.myclasses.MyClassesFragment

class AuthTokenFetcher(private val fragment: MyClassesFragment) {

    suspend fun fetch(): String? =
        fragment.userPreferences.authToken.first()
}
