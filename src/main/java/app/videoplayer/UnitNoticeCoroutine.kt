/*
 * Builds a coroutine block that calls the activity's unit-notice action with 3.
 */
package app.videoplayer

import kotlinx.coroutines.CoroutineScope
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity

fun UnitNoticeCoroutine(activity: PhitronPlayerActivity): suspend CoroutineScope.() -> Unit = {
    activity.onUnitNoticeAction(3)
}
