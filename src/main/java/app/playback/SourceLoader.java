package app.playback;

import com.google.android.exoplayer2.offline.Download;

import app.telemetry.PlaybackListener;
import playback.LocalPlayer;
import playback.PlaybackInfo;
import subtitles.SubtitleSearchCallback;
import track.Track;

/**
 * A source that can be loaded from a LoadRequest and released afterwards: the playback engine
 * behind the SDK's player.
 */
public interface SourceLoader {

    class LoadRequest {

        public final String captionsJson;
        public final String captionLanguage;
        public final String overlayData;
        public final String posterUrl;
        public final int renderFlags;
        public final boolean isForced;
        public final boolean isPreload;
        public final DeviceAttestation drmInfo;
        public final PlaybackInfo mediaItem;
        public final Track[] tracks;
        public final Download analytics;

        /**
         * captionsJson may be null only when mediaItem is offline and isPreload is false.
         * Otherwise HlsPlayer loads no captions for the request.
         */
        public LoadRequest(PlaybackInfo mediaItem, String captionsJson, DeviceAttestation drmInfo, int renderFlags,
                           String captionLanguage, Track[] tracks, PlaybackListener playbackListener,
                           String overlayData, String posterUrl, Download analytics,
                           boolean isForced, boolean isPreload) {
            this.mediaItem = mediaItem;
            this.captionsJson = captionsJson;
            this.drmInfo = drmInfo;
            this.renderFlags = renderFlags;
            this.captionLanguage = captionLanguage;
            this.tracks = tracks;
            this.overlayData = overlayData;
            this.posterUrl = posterUrl;
            this.analytics = analytics;
            this.isForced = isForced;
            this.isPreload = isPreload;
        }

    }

    interface LoadCallback extends AspectRatioListener {

    }

    interface ReadyCallback {

    }

    /** Player-level callback of the host. */
    interface PlayerCallback {

    }

    /** Receives aspect-ratio changes; the frame lives on the implementing callback. */
    interface AspectRatioListener {

    }

    /** Loads the request: fetches what the engine needs and prepares the player. */
    void open(LoadRequest request);

    /** Prepares playback of a saved download before the player is built. */
    void prepareOffline();

    void fetchCaption(String query, SubtitleSearchCallback callback);

    boolean isAutoVideoQuality();

    void seekTo(long position);

    Object getStat(String name);

    void stop();

    void release();

    player.data.VideoMetadata getMetadata();

    long getDuration();

    float getPlaybackSpeed();

    void setPlaybackSpeed(float speed);

    long getCurrentPosition();

    boolean getPlayWhenReady();

    void setPlayWhenReady(boolean playWhenReady);

    int getPlaybackState();

    Track[] getAvailableTracks();

    Track[] getSelectedTracks();

    void selectTracks(Track[] tracks);

    void setMediaInfo(PlaybackInfo media);

    player.data.PlaybackInfo getAnalyticsSink();

    boolean isLocal();

    void addListener(LocalPlayer.PlaybackEventListener listener);

    void removeListener(LocalPlayer.PlaybackEventListener listener);

}
