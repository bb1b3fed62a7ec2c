/*
 * Gets the unit's playback info, stores it on the activity, then plays that unit.
 */
package searchui

import learn.programming.courses.data.responses.course.VideoUnit
import learn.programming.courses.ui.search.SearchPlayerActivity

suspend fun SearchPlayerActivity.obtainOtpAndPlaybackInfo(unit: VideoUnit) {
    playbackInfo = getPlaybackInfo(unit)
    playVideo(unit)
}
