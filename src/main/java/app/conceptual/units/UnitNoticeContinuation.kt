package app.conceptual.units

import kotlinx.coroutines.CoroutineScope
import learn.programming.courses.ui.home.conceptual.player.ConceptualPlayerFragment

/**
 * The returned block reloads the download states of the unit list (after a notice is closed,
 * as the course player refreshes its units) only when a scope runs it.
 */
internal fun unitNotice(
    thiz: ConceptualPlayerFragment,
): suspend CoroutineScope.() -> Unit = {
    thiz.refreshTasks()
}
