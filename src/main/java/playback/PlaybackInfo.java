package playback;

import java.util.HashMap;

/**
 * What the player needs to load one video: the one-time token pair for online playback, or the
 * media id of a download for offline playback, and the playback preferences.
 */
public final class PlaybackInfo {
    public final String otp;
    public final String signature;
    public final String playbackInfo;
    public final String mediaId;
    public final String defaultCaptionLanguage;
    public final boolean forceLowestBitrate;
    public final String customData;
    public final int startPositionMs;
    public final int maxBitrateKbps;
    public final int clipStart;
    public final boolean resumeEnabled;
    public final boolean forceHighestBitrate;
    public final boolean trackingDisabled;
    public final int clipEnd;
    public final int maxBufferMs;
    public final String[] techOverride;
    public final boolean offline;
    public final boolean autoPlay;
    public final boolean online;
    public final String authToken;
    public final HashMap<String, Object> playerOptions;
    /** Set for a download that may be streamed when it is not fully saved. */
    public String videoId;

    public PlaybackInfo(String otp, String signature, String playbackInfo, String mediaId,
                        String defaultCaptionLanguage, boolean forceLowestBitrate, String customData,
                        int startPositionMs, int maxBitrateKbps, int clipStart, boolean resumeEnabled,
                        boolean forceHighestBitrate, boolean trackingDisabled, int clipEnd, int maxBufferMs,
                        String[] techOverride, boolean offline, boolean autoPlay, boolean online,
                        String authToken, HashMap<String, Object> playerOptions) {
        this.otp = otp;
        this.signature = signature;
        this.playbackInfo = playbackInfo;
        this.mediaId = mediaId;
        this.defaultCaptionLanguage = defaultCaptionLanguage;
        this.forceLowestBitrate = forceLowestBitrate;
        this.customData = customData;
        this.startPositionMs = startPositionMs;
        this.maxBitrateKbps = maxBitrateKbps;
        this.clipStart = clipStart;
        this.resumeEnabled = resumeEnabled;
        this.forceHighestBitrate = forceHighestBitrate;
        this.trackingDisabled = trackingDisabled;
        this.clipEnd = clipEnd;
        this.maxBufferMs = maxBufferMs;
        this.techOverride = techOverride;
        this.offline = offline;
        this.autoPlay = autoPlay;
        this.online = online;
        // Online params identify the video through the playback-info token, which the player
        // reads as its auth token when no other is given.
        this.authToken = authToken != null ? authToken : playbackInfo;
        this.playerOptions = playerOptions;
    }

    /** Params that play the saved download of mediaId. */
    public static PlaybackInfo createForOffline(String mediaId) {
        return new PlaybackInfo(null, null, null, mediaId, null, false, null, 0, Integer.MAX_VALUE, 0,
                true, false, false, Integer.MAX_VALUE, 0, new String[0], true, true, false, null,
                new HashMap<>());
    }
}
