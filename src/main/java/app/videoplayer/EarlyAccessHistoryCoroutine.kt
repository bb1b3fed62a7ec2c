/*
 * Suspends while fetching early-access history, then publishes it through gemHistoryResult.
 */
package app.videoplayer

internal suspend fun PlayerViewModel.EarlyAccessHistoryCoroutine() {
    gemHistoryResult.value = userRepository.earlyAccessHistory()
}
