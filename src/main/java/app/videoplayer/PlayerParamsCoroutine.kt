package app.videoplayer

import learn.programming.courses.ui.videoplayer.PlayerActivity

/**
 * Unlike PlayerOtpCoroutine, this only returns the parameters and starts no player.
 */
suspend fun PlayerParamsCoroutine(activity: PlayerActivity) =
    activity.fetchPlaybackParams()
