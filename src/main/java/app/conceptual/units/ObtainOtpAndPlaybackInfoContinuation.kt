package app.conceptual.units

import kotlinx.coroutines.CoroutineScope
import learn.programming.courses.ui.home.conceptual.player.ConceptualPlayerFragment

/**
 * playbackInfo is assigned before startCurrentUnitPlayback runs, so it starts the player with it.
 */
internal fun obtainOtpAndPlaybackInfo(
    thiz: ConceptualPlayerFragment,
): suspend CoroutineScope.() -> Unit = {
    thiz.playbackInfo = thiz.obtainNewVdoParams()
    thiz.startCurrentUnitPlayback()
}
