/*
 * Returns a block to pass to a coroutine builder; the block calls awaitUnitNotice(3) on the given
 * activity.
 */
package app.videoplayer

import kotlinx.coroutines.CoroutineScope
import learn.programming.courses.ui.videoplayer.PlayerActivity

fun UnitNoticeFollowUpCoroutine(activity: PlayerActivity): suspend CoroutineScope.() -> Unit = { activity.awaitUnitNotice(3) }
