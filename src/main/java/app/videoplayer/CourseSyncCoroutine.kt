/*
 * Suspending wrapper that calls the activity's updateUnits with the value 3.
 */
package app.videoplayer

import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity

suspend fun CourseSyncCoroutine(activity: PhitronPlayerActivity){
    activity.updateUnits(3)
}
