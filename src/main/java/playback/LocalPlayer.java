package playback;

import errors.ErrorResult;
import track.Track;

/**
 * The player the SDK hands to its host once initialized: load params, transport controls, tracks,
 * and listeners for playback events.
 */
public interface LocalPlayer {

    /** Playback events, delivered on the main thread. */
    interface PlaybackEventListener {
        void onLoading(PlaybackInfo params);

        void onLoaded(PlaybackInfo params);

        void onLoadError(PlaybackInfo params, ErrorResult error);

        void onError(PlaybackInfo params, ErrorResult error);

        void onMediaEnded(PlaybackInfo params);

        void onTracksChanged(Track[] availableTracks, Track[] selectedTracks);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onProgress(long positionMs);

        void onBufferUpdate(long bufferedPositionMs);

        void onPlaybackSpeedChanged(float speed);
    }

    void load(PlaybackInfo params);

    void stop();

    boolean isPrepared();

    long getDuration();

    long getCurrentTime();

    long getBufferedPosition();

    void seekTo(long positionMs);

    boolean getPlayWhenReady();

    void setPlayWhenReady(boolean playWhenReady);

    int getPlaybackState();

    boolean isBuffering();

    float getPlaybackSpeed();

    void setPlaybackSpeed(float speed);

    boolean isSpeedControlSupported();

    Track[] getAvailableTracks();

    Track[] getSelectedTracks();

    void selectTracks(Track[] tracks);

    boolean isAdaptive();

    player.data.PlaybackInfo getPlayerOption();

    float getVolume();

    void setVolume(float volume);

    boolean isMuted();

    void setMuted(boolean muted);

    int getRepeatMode();

    /** Searches the selected caption track for query; failures go to callback. */
    void fetchCaption(String query, subtitles.SubtitleSearchCallback callback);

    void addPlaybackEventListener(PlaybackEventListener listener);

    void removePlaybackEventListener(PlaybackEventListener listener);
}
