/*
 * Suspends until the fragment's auth token flow emits, returning that first value.
 */
package app.download

import kotlinx.coroutines.flow.first
import learn.programming.courses.ui.home.download.DownloadFragment

suspend fun downloadFragmentToken(fragment: DownloadFragment): Any? {
    return fragment.userPreferences.authToken.first()
}
