/*
 * Wraps obtainNewVdoParams in a suspend block that yields the fragment's new PlaybackInfo, or
 * null.
 */
package app.conceptual.units

import kotlinx.coroutines.CoroutineScope
import learn.programming.courses.ui.home.conceptual.player.ConceptualPlayerFragment
import playback.PlaybackInfo

internal fun paramsGenerator(
    thiz: ConceptualPlayerFragment,
): suspend CoroutineScope.() -> PlaybackInfo? = {
    thiz.obtainNewVdoParams()
}
