/*
 * Suspending helper that only asks the player activity to refresh its units.
 */
package learn.programming.courses.ui.videoplayer

suspend fun DownloadNoticeCoroutine(activity: PhitronPlayerActivity) {
    activity.refreshUnits()
}
