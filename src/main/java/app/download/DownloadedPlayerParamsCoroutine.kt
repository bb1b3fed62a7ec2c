/*
 * Suspends until the activity's loadParams returns, and passes its result back untyped.
 */
package app.download

import learn.programming.courses.ui.home.download.DownloadedPlayerActivity

suspend fun downloadedPlayerParams(activity: DownloadedPlayerActivity): Any? {
    return activity.loadParams()
}
