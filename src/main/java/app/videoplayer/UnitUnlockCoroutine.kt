package app.videoplayer

import kotlinx.coroutines.CoroutineScope
import learn.programming.courses.data.responses.course.Unit as CourseUnit
import learn.programming.courses.ui.videoplayer.PlayerActivity

/**
 * The module download dialog's low-quality button: as UnitLockCoroutine, with video track 2.
 */
fun UnitUnlockCoroutine(units: List<CourseUnit>, activity: PlayerActivity): suspend CoroutineScope.() -> Unit = {
    activity.downloadModule(units, 2)
}
