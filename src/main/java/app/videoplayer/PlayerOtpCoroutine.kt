/*
 * Stores fetched playback parameters on the activity, then initializes the player and builds its
 * UI.
 */
package app.videoplayer

import learn.programming.courses.ui.videoplayer.PlayerActivity

suspend fun PlayerOtpCoroutine(activity: PlayerActivity){
    activity.playbackParams = activity.fetchPlaybackParams()
    activity.initializePlayer()
    activity.setupPlayerUi()
}
