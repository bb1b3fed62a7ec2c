package app.playback;

import app.media.LocalPlayer;
import app.media.PlaybackInfo;
import app.telemetry.PlaybackListener;
import app.tracks.Track;

/**
 * A source that can be loaded from a LoadRequest and released afterwards.
 */
public interface SourceLoader extends LocalPlayer {

    class LoadRequest {

        public final String captionsJson;
        public final String userAgent;
        public final String contentTitle;
        public final String posterUrl;
        public final int renderFlags;
        public final boolean isForced;
        public final boolean isPreload;
        public final l8.m_2 drmInfo;
        public final PlaybackInfo mediaItem;
        public final Track[] tracks;
        public final f8.c_2 analytics;

        /**
         * captionsJson may be null only when mediaItem is offline and isPreload is false.
         * Otherwise HlsPlayer loads no captions for the request.
         */
        public LoadRequest(PlaybackInfo mediaItem, String captionsJson, l8.m_2 drmInfo, int renderFlags,
                           String userAgent, Track[] tracks, PlaybackListener playbackListener,
                           String contentTitle, String posterUrl, f8.c_2 analytics,
                           boolean isForced, boolean isPreload) {
            this.mediaItem = mediaItem;
            this.captionsJson = captionsJson;
            this.drmInfo = drmInfo;
            this.renderFlags = renderFlags;
            this.userAgent = userAgent;
            this.tracks = tracks;
            this.contentTitle = contentTitle;
            this.posterUrl = posterUrl;
            this.analytics = analytics;
            this.isForced = isForced;
            this.isPreload = isPreload;
        }

    }

    interface LoadCallback {

    }

    interface ReadyCallback {

    }

    void release();

}
