package app.conceptual.units

import kotlinx.coroutines.CoroutineScope
import learn.programming.courses.ui.home.conceptual.player.ConceptualPlayerFragment

/**
 * playbackInfo is assigned before onPlaybackInfoReady runs, so the callback sees it.
 */
internal fun obtainOtpAndPlaybackInfo(
    thiz: ConceptualPlayerFragment,
): suspend CoroutineScope.() -> Unit = {
    thiz.playbackInfo = thiz.fetchOtpAndPlaybackInfo()
    thiz.onPlaybackInfoReady()
}
