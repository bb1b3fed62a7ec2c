/*
 * Builds a coroutine block that calls awaitUnitNotice on the activity with argument 3.
 */
package app.videoplayer

import kotlinx.coroutines.CoroutineScope
import learn.programming.courses.ui.videoplayer.PlayerActivity

fun UnitNoticeDelayCoroutine(activity: PlayerActivity): suspend CoroutineScope.() -> Unit = { activity.awaitUnitNotice(3) }
