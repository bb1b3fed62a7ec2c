/*
 * Builds a coroutine block that tells the activity the unit notice closed.
 */
package app.videoplayer

import kotlinx.coroutines.CoroutineScope
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity

fun UnitNoticeDialogCoroutine(activity: PhitronPlayerActivity): suspend CoroutineScope.() -> Unit = {
    activity.onUnitNoticeClosed()
}
