/*
 * Returns an uninvoked suspend block for a coroutine builder; when run, it yields the activity's
 * fetched playback parameters.
 */
package app.videoplayer

import kotlinx.coroutines.CoroutineScope
import playback.PlaybackInfo
import learn.programming.courses.ui.videoplayer.PlayerActivity

fun PlayerParamsCoroutine(activity: PlayerActivity): suspend CoroutineScope.() -> PlaybackInfo = {
    activity.fetchPlaybackParams()
}
