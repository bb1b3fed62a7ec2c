/*
 * Suspends until the fragment's auth token flow emits and returns that value.
 */
package app.download

import kotlinx.coroutines.flow.first

suspend fun downloadedFragmentToken(fragment: DownloadedFragment): Any? {
    return fragment.userPreferences.authToken.first()
}
