/*
 * Returns a suspend block calling the fragment's refreshTasks when a scope runs it.
 */
package app.conceptual.units

import kotlinx.coroutines.CoroutineScope
import learn.programming.courses.ui.home.conceptual.player.ConceptualPlayerFragment

internal fun unitNoticeDelayed(
    thiz: ConceptualPlayerFragment,
): suspend CoroutineScope.() -> Unit = {
    thiz.refreshTasks()
}
