/*
 * Suspending wrapper that calls the activity's updateUnits with the value 1.
 */
package app.videoplayer

import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity

suspend fun CourseUnitsCoroutine(activity: PhitronPlayerActivity){
    activity.updateUnits(1)
}
