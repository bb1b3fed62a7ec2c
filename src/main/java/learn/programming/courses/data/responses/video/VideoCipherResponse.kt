package learn.programming.courses.data.responses.video

/**
 * Reply of the video host's one-time-token call: the token and the playback info that the player
 * is initialised with.
 */
data class VideoCipherResponse(
    val otp: String,
    val playbackInfo: String
)
