package app.videoplayer

import kotlinx.coroutines.CoroutineScope
import learn.programming.courses.data.responses.course.Unit as CourseUnit
import learn.programming.courses.ui.videoplayer.PlayerActivity

/**
 * The module download dialog's high-quality button: the module's videos are queued with video
 * track 1. The download options list the audio track at 0, then the video tracks in the
 * manifest's order, highest first.
 */
fun UnitLockCoroutine(units: List<CourseUnit>, activity: PlayerActivity): suspend CoroutineScope.() -> Unit = {
    activity.downloadModule(units, 1)
}
