/*
 * Suspends by delegating to awaitPhitronNotice, the same as PhitronOnCreateCoroutine.
 */
package app.videoplayer

import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity

internal suspend fun PhitronPlayerActivity.PhitronOnCreateFollowUpCoroutine() = awaitPhitronNotice()
