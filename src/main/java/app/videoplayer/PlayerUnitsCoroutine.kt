/*
 * Suspending helper that takes a unit list and then calls the activity's updateUnits with the
 * value 3.
 */
package app.videoplayer

import learn.programming.courses.data.responses.course.Unit
import learn.programming.courses.ui.videoplayer.PlayerActivity

suspend fun PlayerUnitsCoroutine(it: List<Unit>, activity: PlayerActivity){
    it.forEach {
    }
    activity.updateUnits(3)
}
