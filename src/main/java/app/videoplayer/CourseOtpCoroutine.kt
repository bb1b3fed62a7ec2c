/*
 * Fetches the unit's playback parameters into the activity, then initializes the player with that
 * unit.
 */
package app.videoplayer

import learn.programming.courses.data.responses.course.VideoUnit
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity

suspend fun CourseOtpCoroutine(activity: PhitronPlayerActivity, it: VideoUnit){
    activity.playbackParams = activity.fetchPlaybackParams(it)
    activity.initializePlayer(it)
}
