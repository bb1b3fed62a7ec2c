/*
 * Suspends until the fragment's authToken flow emits, then returns that first value.
 */
package app.home

import kotlinx.coroutines.flow.first
import learn.programming.courses.ui.home.home.HomeFragment

class FragmentRepositoryCoroutine(
    val fragment: HomeFragment
){
    suspend operator fun invoke() = fragment.userPreferences.authToken.first()
}
