package app.conceptual.units

import kotlinx.coroutines.CoroutineScope
import learn.programming.courses.ui.home.conceptual.player.ConceptualPlayerFragment

/**
 * The returned block calls showUnitNotice(3) only when a scope runs it.
 */
internal fun unitNotice(
    thiz: ConceptualPlayerFragment,
): suspend CoroutineScope.() -> Unit = {
    thiz.showUnitNotice(3)
}
