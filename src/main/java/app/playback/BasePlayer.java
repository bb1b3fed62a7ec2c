/*
 * Drives one ExoPlayer for local playback. preparePlayer builds the player from session: track
 * selector settings, media source with optional clipping, load control, a restored resume position
 * and the start point, and it starts a 5-second loop that saves the position. Player callbacks in
 * appListener become Messages on a main-looper Handler, and handleMessage passes them on to the
 * registered PlaybackEventListener set and the analytics collector. After the first READY state, a
 * 500 ms ticker tracks played and newly covered seconds, and a 15 s heartbeat sends a JSON stats
 * snapshot. The stopped, loaded and disabled flags decide which queued messages still take effect,
 * and stop() resets per-session state.
 */
package app.playback;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.SurfaceView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.PlaybackStatsListener;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.common.collect.ImmutableList;

import com.ralronia.aegis.player.AspectRatioFrame;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.CoroutineHelpers;
import app.model.ItemHolder;
import app.tasks.TaskDispatcher;
import app.telemetry.PlaybackListener;
import errors.ErrorResult;
import app.util.MediaUtils;
import playerui.SubtitleErrorPresenter;
import download.worker.OfflineDatabase;
import errors.ErrorDetails;
import playback.LocalPlayer;
import playback.PlaybackInfo;
import overlay.TextOverlay;
import player.data.ErrorMessages;
import player.data.PlayerConfig;
import player.data.VideoMetadata;
import polling.PositionPoller;
import resume.ResumePrompt;
import subtitles.SubtitleSearchCallback;
import track.Track;
import app.callbacks.MultiCallback;

/**
 * Local player base implementation.
 */
public abstract class BasePlayer implements SourceLoader, Handler.Callback, PositionPoller.PositionCallback {

    /**
     * Log tag, also passed to MediaUtils.buildUserAgent and to the start and playback error
     * logging in handleMessage.
     */
    private static final String TAG = "SampleExo";

    /**
     * Message codes for handler: 1 and 2 cover a start failure and a prepare request, and the 1xx
     * codes carry player events forwarded from appListener; handleMessage switches on them and
     * returns false for any other code.
     */
    private static final int MSG_START_ERROR = 1;
    private static final int MSG_PREPARE = 2;
    private static final int MSG_LOADED = 101;
    private static final int MSG_BUFFERING = 102;
    private static final int MSG_PLAYBACK_ERROR = 103;
    private static final int MSG_TRACKS_CHANGED = 104;
    private static final int MSG_STATE_CHANGED = 105;
    private static final int MSG_ENDED = 106;
    private static final int MSG_SPEED_CHANGED = 107;
    private static final int MSG_PLAYER_ERROR = 108;

    /**
     * Options object returned by getAnalyticsSink and read field by field through reflection in
     * getOption; while it is null, getOption returns null for every name.
     */
    public player.data.PlaybackInfo analyticsSink;
    /**
     * stop() detaches this poller's callback and removes its pending run so no more position polls
     * reach this object.
     */
    public PositionPoller positionPoller;
    public SourceLoader.PlayerCallback playerListener;
    public SourceLoader.AspectRatioListener aspectListener;
    public SourceLoader.ReadyCallback loadedSource;
    /**
     * Receives the cues that appListener.onCues forwards, only while it is non-null.
     */
    public TextOutput textOutput;
    public ResumePrompt resumeHandler;
    public ExoPlayer exoPlayer;
    public DefaultTrackSelector trackSelector;
    /**
     * Current load request; preparePlayer, positionSaver, onTracksChanged and isAutoVideoQuality
     * read it without a null check, so it must be set before preparing, and stop() sets it back to
     * null.
     */
    public SourceLoader.LoadRequest session;
    /**
     * Tracks to select once the player first reports its tracks; onTracksChanged applies and
     * clears them, and preparePlayer leaves the field null for offline requests that are not
     * forced.
     */
    public Track[] pendingTracks;
    /**
     * Subtracted from startPosition when preparePlayer decides whether the source starts at
     * startPosition or at 0; stop() resets it to 0.
     */
    public int startOffsetMs;

    // passes decoder names on to the analytics collector
    public AnalyticsListener analyticsListener = new AnalyticsListener() {
        @Override
        public void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs,
                long initializationDurationMs) {
            // video codec from decoder name
            try {
                final PlaybackListener analyticsCollector = eventLogger;
                if (analyticsCollector != null) {
                    JSONObject data = new JSONObject();
                    data.put("cdc", decoderName);
                    analyticsCollector.addEvent("vcdc", data.toString());
                }
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }
        }

        @Override
        public void onAudioDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs,
                long initializationDurationMs) {
            // audio codec from decoder name
            try {
                final PlaybackListener analyticsCollector = eventLogger;
                if (analyticsCollector != null) {
                    JSONObject data = new JSONObject();
                    data.put("cdc", decoderName);
                    // Same payload as the video event, under a separate event name so audio and
                    // video decoders are logged apart.
                    analyticsCollector.addEvent("acdc", data.toString());
                }
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }
        }
    };

    /**
     * Saved position in ms read from positionStore during preparePlayer; -1 means nothing was
     * stored or the stored text did not parse as an int.
     */
    public int resumePosition = -1;
    /**
     * Start position in ms chosen in preparePlayer from the request, the media default and
     * resumePosition; it decides both whether the resume prompt shows and where the source starts.
     */
    public int startPosition = 0;

    public final ConcurrentHashMap<String, ItemHolder> sessions = new ConcurrentHashMap<>();

    /**
     * Previous state, compared by onPlaybackStateChanged so buffering start and buffering stop are
     * each sent once per transition.
     */
    public volatile int playbackState = Player.STATE_IDLE;
    /**
     * Set on the first READY state so the per-playback setup there (loaded message, coverage
     * array, ticker, heartbeat) runs once; stop() clears it.
     */
    public volatile boolean hasStarted = false;
    /**
     * False until MSG_LOADED or a first start error is handled; MSG_PLAYER_ERROR uses it to route
     * an error to the start path or the playback path, and MSG_START_ERROR uses it so only the
     * first start error is reported.
     */
    public volatile boolean loaded = false;
    /**
     * Set by stop(); once true, handleMessage drops start errors, load, playback error and end
     * messages, and MSG_PREPARE skips preparePlayer.
     */
    public volatile boolean stopped = false;
    /**
     * When true, MSG_PREPARE skips preparing and onPlayerError drops errors whose built code is
     * 6121.
     */
    public boolean disabled = false;
    /**
     * Coverage counters kept by progressTicker: totalPlayed counts each one-second step of the
     * position, totalCovered counts distinct seconds, lastSecond is the second seen on the
     * previous tick, and playedSeconds holds a play count for each second of the media.
     */
    public long totalPlayed = 0L;
    public long totalCovered = 0L;
    public long lastSecond = 0L;
    public int[] playedSeconds = new int[0];

    /**
     * Runs every 500 ms on handler once the first READY state posts it; it pushes position and
     * buffered position to listeners only when they changed since the previous tick, then updates
     * the coverage counters.
     */
    public Runnable progressTicker = new Runnable() {
        public long lastPosition = 0L;
        public long lastBufferedPosition = 0L;

        @Override
        public void run() {
            final long position = getCurrentPosition();
            final Player player = exoPlayer;
            long bufferedPosition;
            if (player != null) {
                bufferedPosition = player.getBufferedPosition();
            } else {
                bufferedPosition = 0L;
            }
            // update external listeners only if state has changed
            if (position != lastPosition) {
                for (LocalPlayer.PlaybackEventListener listener : listeners) {
                    listener.onProgress(position);
                }
            }
            if (bufferedPosition != lastBufferedPosition) {
                for (LocalPlayer.PlaybackEventListener listener : listeners) {
                    listener.onBufferUpdate(bufferedPosition);
                }
            }
            lastPosition = position;
            lastBufferedPosition = bufferedPosition;
            // current position in whole seconds
            int second = (int) TimeUnit.MILLISECONDS.toSeconds(position);
            long currentSecond = second;
            try {
                // Only a step of exactly one second counts, so pauses and seeks add nothing. With
                // 500 ms ticks, positions 2400 and 2900 stay in second 2, and 3400 counts as a
                // step to 3; a seek from second 2 to 10 does not count, but lastSecond still moves
                // to 10 so counting resumes from there.
                if (currentSecond == (lastSecond + 1L)) {
                    totalPlayed++;
                    int[] seconds = playedSeconds;
                    // Seconds beyond the array, as with media of three hours or more where the
                    // array is empty, still raise totalPlayed but are left out of coverage.
                    if (second < seconds.length) {
                        // The first visit to a second marks it and raises totalCovered; later
                        // visits only raise its count, which keeps totalCovered equal to the
                        // number of distinct seconds played.
                        if (seconds[second] == 0) {
                            seconds[second] = 1;
                            totalCovered++;
                        } else {
                            seconds[second]++;
                        }
                        // log for each second transition (except for the first second)
                        if (second > 0) {
                            final PlaybackListener analyticsCollector = eventLogger;
                            if (analyticsCollector != null) {
                                analyticsCollector.trackCoverage(second);
                            }
                        }
                    }
                }
            } catch (RuntimeException e) {
                Log.getStackTraceString(e);
            } finally {
                // Done in finally so a failing analytics call still advances lastSecond and the
                // next tick compares against the right second.
                lastSecond = currentSecond;
            }
            // check for next progress update every 500 ms
            handler.postDelayed(progressTicker, 500L);
        }
    };

    /**
     * Sends buildStatsJson to the analytics collector every 15 s; it is first posted 15 s after
     * the first READY state and reposts itself in finally, so a failing build or send does not end
     * the loop.
     */
    public Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            try {
                final PlaybackListener analyticsCollector = eventLogger;
                if (analyticsCollector != null) {
                    analyticsCollector.addHeartbeat(buildStatsJson());
                }
            } catch (Exception e) {
                Log.getStackTraceString(e);
            } finally {
                // check for next heartbeat after 15000 ms
                handler.postDelayed(heartbeatTask, 15000L);
            }
        }
    };

    /**
     * Added to each player built by preparePlayer; most callbacks turn events into handler
     * messages so that listener notification and analytics happen inside handleMessage on the main
     * looper.
     */
    public Player.Listener appListener = new Player.Listener() {
        @Override
        public void onTracksChanged(Tracks tracks) {
            // Both track lists are computed at the moment of the change and sent together as a
            // Pair, which MSG_TRACKS_CHANGED unpacks.
            Track[] availableTracks = collectAvailableTracks();
            Track[] selectedTracks = collectSelectedTracks();
            handler.obtainMessage(MSG_TRACKS_CHANGED, Pair.create(availableTracks, selectedTracks)).sendToTarget();
            SourceLoader.LoadRequest request = session;
            // Pending tracks are applied only after the player has reported tracks, because
            // selectTrack needs the selector's mapped track info to resolve a group; a track that
            // throws a NullPointerException is logged and the rest are still tried.
            if (!request.mediaItem.offline || request.isForced) {
                // pending tracks have been injected to player so select now
                Track[] pending = pendingTracks;
                if (pending != null && pending.length > 0) {
                    for (Track pendingTrack : pending) {
                        try {
                            selectTrack(pendingTrack);
                        } catch (NullPointerException e) {
                            Log.getStackTraceString(e);
                        }
                    }
                    // Cleared so later track changes, such as after a user selection, do not apply
                    // the initial choice again.
                    pendingTracks = null;
                }
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // buildError comes from the subclass and maps the ExoPlayer exception to a code;
            // handleMessage later decides whether it counts as a start or a playback error.
            PlaybackError playbackError = buildError(error);
            if (disabled && playbackError.errorCode == 6121) {
                return;
            }
            // send error to main thread for ui update
            handler.obtainMessage(MSG_PLAYER_ERROR, playbackError).sendToTarget();
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            exoPlayer.getPlayWhenReady();
            int previousState = playbackState;
            playbackState = state;

            switch (state) {
                case Player.STATE_BUFFERING:
                    // Only the move into buffering sends arg1 1, so repeated BUFFERING reports do
                    // not log extra bufferStart events.
                    if (previousState != Player.STATE_BUFFERING) {
                        handler.obtainMessage(MSG_BUFFERING, 1, 0).sendToTarget();
                    }
                    break;

                case Player.STATE_READY:
                    if (!hasStarted) {
                        hasStarted = true;
                        handler.obtainMessage(MSG_LOADED).sendToTarget();
                        // Duration is read once, at the first READY state; an unknown or
                        // non-positive duration, or one of three hours or more, gives an empty
                        // array. Example: 125000 ms gives 125 counters for seconds 0 to 124.
                        long duration = getDuration();
                        // one counter per second for durations below three hours
                        int seconds = duration > 0L && duration < 10800000L
                                ? (int) TimeUnit.MILLISECONDS.toSeconds(duration) : 0;
                        Arrays.fill(playedSeconds = new int[seconds], 0);
                        handler.post(progressTicker);
                        // Removing first keeps a single heartbeat chain even when an earlier run
                        // is still pending.
                        handler.removeCallbacks(heartbeatTask);
                        handler.postDelayed(heartbeatTask, 15000L);
                    }
                    // Leaving BUFFERING for READY sends arg1 0, which handleMessage logs as
                    // bufferStop.
                    if (previousState == Player.STATE_BUFFERING) {
                        handler.obtainMessage(MSG_BUFFERING, 0, 0).sendToTarget();
                    }
                    break;

                case Player.STATE_ENDED:
                    handler.obtainMessage(MSG_ENDED).sendToTarget();
                    break;

                default:
                    break;
            }

            // send state change message to main thread
            handler.obtainMessage(MSG_STATE_CHANGED, exoPlayer.getPlayWhenReady() ? 1 : 0, state).sendToTarget();
        }

        @Override
        public void onCues(CueGroup cueGroup) {
            TextOutput output = textOutput;
            if (output != null) {
                output.onCues(cueGroup);
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            // The state is read from the player so listeners get both values together, in the same
            // message shape that onPlaybackStateChanged sends.
            handler.obtainMessage(MSG_STATE_CHANGED, playWhenReady ? 1 : 0, exoPlayer.getPlaybackState()).sendToTarget();
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            String.format(Locale.US, "size: %d x %d (pr %f)", Integer.valueOf(videoSize.width),
                    Integer.valueOf(videoSize.height), Float.valueOf(videoSize.pixelWidthHeightRatio));
            // send video size update for analytics logging
            try {
                final PlaybackListener analyticsCollector = eventLogger;
                final int width = videoSize.width;
                final int height = videoSize.height;
                final float pixelRatio = videoSize.pixelWidthHeightRatio;
                if (analyticsCollector != null) {
                    final JSONObject data = new JSONObject();
                    data.put("w", width);
                    data.put("h", height);
                    data.put("pr", pixelRatio);
                    analyticsCollector.addEvent("vsize", data.toString());
                }
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }
            final SourceLoader.AspectRatioListener listener = aspectListener;
            final int width = videoSize.width;
            // update the aspect ratio of the video frame
            if (width > 0) {
                final int height = videoSize.height;
                if (height > 0 && listener != null) {
                    final float pixelRatio = videoSize.pixelWidthHeightRatio;
                    // aspectListener must be a MultiCallback (kind 10) whose controller holds the
                    // AspectRatioFrame. Any other listener throws ClassCastException outside the try above.
                    AspectRatioFrame frame = ((com.ralronia.aegis.player.VdoPlayerController) ((MultiCallback) listener).target).frame;
                    // Example: 1440 x 1080 with a pixel ratio of 1.333 gives about 1.777; a ratio
                    // of zero or NaN fails the > 0 test and counts as 1.0, so 1920 x 1080 gives
                    // about 1.778.
                    frame.aspectRatio = width * (!(pixelRatio > 0.0F) ? 1.0F : pixelRatio) / height;
                    frame.applyResizeMode(frame.resizeMode);
                }
            }
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onRenderedFirstFrame() {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            // send playback speed change message to main thread
            handler.obtainMessage(MSG_SPEED_CHANGED, Float.valueOf(playbackParameters.speed)).sendToTarget();
        }
    };

    /**
     * Passed to createMediaSource in preparePlayer together with a main-looper handler; its
     * callbacks only read the load URI.
     */
    public MediaSourceEventListener mediaSourceEventListener = new MediaSourceEventListener() {
        @Override
        public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
                MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
            loadEventInfo.uri.toString();
        }

        @Override
        public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
                MediaLoadData mediaLoadData) {
        }

        @Override
        public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
                MediaLoadData mediaLoadData) {
            loadEventInfo.uri.toString();
        }

        @Override
        public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
                MediaLoadData mediaLoadData) {
            loadEventInfo.uri.toString();
        }
    };

    // stores the current position every 5 seconds
    public Runnable positionSaver = new Runnable() {
        @Override
        public void run() {
            try {
                OfflineDatabase store = positionStore;
                PlaybackInfo media = session.mediaItem;
                // With an auth token the key is the video id extracted from it, otherwise the
                // media id; preparePlayer and seekTo use the same rule, so all three read and
                // write the same stored row.
                String token = media.authToken;
                store.setPosition(token == null ? media.mediaId : MediaUtils.extractVideoId(token),
                        "" + exoPlayer.getCurrentPosition());
                SourceLoader.LoadRequest request = session;
                PlaybackInfo requestMedia = request.mediaItem;
                // Offline items that are not forced get false on every periodic save, while stop()
                // passes true for them.
                if (requestMedia.offline && !request.isForced) {
                    positionStore.updateWatchState(requestMedia.mediaId, false);
                }
            } catch (UnsupportedEncodingException | JSONException e) {
                Log.getStackTraceString(e);
            }
            // Reposted after the catch, so the loop survives the two caught exception types;
            // preparePlayer and stop() remove any pending run.
            handler.postDelayed(positionSaver, 5000L);
        }
    };

    public Context context;
    public SurfaceView surfaceView;
    /**
     * Bound to the main looper with this object as its callback, so every message and periodic
     * task of this class runs on that thread.
     */
    public final Handler handler;
    /**
     * Copy-on-write, so a listener may add or remove listeners while handleMessage is iterating
     * over a snapshot.
     */
    public final CopyOnWriteArraySet<LocalPlayer.PlaybackEventListener> listeners;
    /**
     * Side-loaded captions in the order they were added; fetchCaption maps the n-th available text
     * track to the n-th entry.
     */
    public final List<PlayerConfig.Caption> trackInfos;
    /**
     * Added to each player as an analytics listener; stop() logs the stats it has gathered.
     */
    public final PlaybackStatsListener playbackStatsListener;
    // analytics collector
    public final PlaybackListener eventLogger;
    public OfflineDatabase positionStore;

    /**
     * Builds a fresh ExoPlayer for session, in order: track selector settings, data and media
     * source, optional clipping, renderers and buffer sizes, the player itself, the resume
     * position, play state and start point, and finally the position-saving loop. MSG_PREPARE
     * calls it and turns any exception thrown here into a start error.
     */
    public final void preparePlayer() {
        SourceLoader.LoadRequest request = session;
        // Offline requests that are not forced let the subclass prepare first; the same test later
        // skips pending tracks and bitrate limits for them.
        if (request.mediaItem.offline && !request.isForced) {
            prepareOffline();
        }
        trackSelector = new DefaultTrackSelector(context, new AdaptiveTrackSelection.Factory());
        SourceLoader.LoadRequest languageRequest = session;
        PlaybackInfo languageMedia = languageRequest.mediaItem;
        String defaultLanguage = languageMedia.defaultCaptionLanguage;
        String captionLanguage = languageRequest.captionLanguage;
        pendingTracks = languageMedia.offline && !languageRequest.isForced ? null : languageRequest.tracks;
        // An explicit caption language wins unless it is null or "none"; then the media's default
        // language is used when not empty, and otherwise the selector keeps its own text
        // preference.
        if (captionLanguage != null && !captionLanguage.equals("none")) {
            DefaultTrackSelector.Parameters.Builder builder = trackSelector.getParameters().buildUpon();
            builder.setPreferredTextLanguage(captionLanguage);
            trackSelector.setParameters(builder.build());
        } else if (!MediaUtils.isNullOrEmpty(defaultLanguage)) {
            DefaultTrackSelector.Parameters.Builder builder = trackSelector.getParameters().buildUpon();
            builder.setPreferredTextLanguage(defaultLanguage);
            trackSelector.setParameters(builder.build());
        }
        SourceLoader.LoadRequest bitrateRequest = session;
        PlaybackInfo bitrateMedia = bitrateRequest.mediaItem;
        if (!bitrateMedia.offline || bitrateRequest.isForced) {
            int maxBitrateKbps = bitrateMedia.maxBitrateKbps;
            // A media limit in kbps is turned into bps for the selector, so 1500 becomes 1500000;
            // without one, desiredBitrate from captionsJson is applied the same way, and null or
            // unparsable JSON only logs.
            if (maxBitrateKbps > 0 && maxBitrateKbps < Integer.MAX_VALUE) {
                DefaultTrackSelector.Parameters.Builder builder = trackSelector.getParameters().buildUpon();
                builder.setMaxVideoBitrate(maxBitrateKbps * 1000);
                trackSelector.setParameters(builder);
            } else {
                try {
                    String configJson = bitrateRequest.captionsJson;
                    if (configJson == null) {
                        throw new JSONException("null not allowed");
                    }
                    int desiredBitrate = new JSONObject(configJson).getInt("desiredBitrate");
                    if (desiredBitrate > 0) {
                        DefaultTrackSelector.Parameters.Builder builder = trackSelector.getParameters().buildUpon();
                        builder.setMaxVideoBitrate(desiredBitrate * 1000);
                        trackSelector.setParameters(builder);
                    }
                } catch (JSONException e) {
                    Log.getStackTraceString(e);
                }
            }
            // Force flags are set in a separate pass after any bitrate limit, for online or forced
            // requests only.
            DefaultTrackSelector.Parameters.Builder builder = trackSelector.getParameters().buildUpon();
            PlaybackInfo media = session.mediaItem;
            builder.setForceLowestBitrate(media.forceLowestBitrate);
            builder.setForceHighestSupportedBitrate(media.forceHighestBitrate);
            trackSelector.setParameters(builder);
        }
        String userAgent = MediaUtils.buildUserAgent(context, TAG);
        // Media source events are delivered on this main-looper handler.
        Handler eventHandler = new Handler(Looper.getMainLooper());
        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory();
        httpDataSourceFactory.setUserAgent(userAgent);
        MediaSource mediaSource = createMediaSource(new DefaultDataSource.Factory(context, httpDataSourceFactory),
                mediaSourceEventListener, eventHandler, userAgent);
        PlaybackInfo clipMedia = session.mediaItem;
        int clipStart = clipMedia.clipStart;
        // Clip bounds are multiplied by 1000 into microseconds for ClippingMediaSource: clipStart
        // 5000 and clipEnd 65000 give 5000000 and 65000000. A missing or Integer.MAX_VALUE end
        // becomes Long.MIN_VALUE, ExoPlayer's end-of-source marker, so only the start is trimmed.
        if (clipStart > 0 || clipMedia.clipEnd > 0) {
            long startUs = clipStart > 0 ? clipStart * 1000L : 0L;
            int clipEnd = clipMedia.clipEnd;
            long endUs = clipEnd > 0 && clipEnd < Integer.MAX_VALUE ? clipEnd * 1000L : Long.MIN_VALUE;
            mediaSource = new ClippingMediaSource(mediaSource, startUs, endUs, true, false, false);
        }
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        renderersFactory.forceEnableMediaCodecAsynchronousQueueing();
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
        int maxBufferMs = session.mediaItem.maxBufferMs;
        int max;
        // The max buffer is never below the 50000 ms minimum passed below: 120000 stays 120000,
        // while 30000 or an unset value gives 50000. The last two arguments are the buffer needed
        // to start playback and to resume after a rebuffer.
        if (maxBufferMs > 0) {
            max = Math.max(50000, maxBufferMs);
        } else {
            max = 50000;
        }
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(50000, max, 2500, 5000)
                .build();
        // An earlier player is released before the new one replaces it, so a second prepare does
        // not leave the old player running.
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        ExoPlayer player = new ExoPlayer.Builder(context, renderersFactory)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .build();
        // Listeners are attached before setMediaSource and prepare, so the first state and track
        // events are received.
        player.addListener(appListener);
        player.setVideoSurfaceView(surfaceView);
        player.addAnalyticsListener(analyticsListener);
        player.addAnalyticsListener(playbackStatsListener);
        exoPlayer = player;
        // A new prompt is bound to the new player each time, and the resume state is reset before
        // the stored position is read.
        resumeHandler = new ResumePrompt(context, player);
        resumePosition = -1;
        startPosition = 0;
        String mediaId;
        try {
            PlaybackInfo media = session.mediaItem;
            String token = media.authToken;
            // Same key rule as positionSaver and seekTo; if the token cannot be decoded, the key
            // becomes an empty string.
            if (token == null) {
                mediaId = media.mediaId;
            } else {
                mediaId = MediaUtils.extractVideoId(token);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            mediaId = "";
        } catch (JSONException e) {
            e.printStackTrace();
            mediaId = "";
        }
        // A stored value that is not an int gives -1, as if nothing were stored. With nothing
        // stored, a row with position "0" and the current local time is added to auto_resume, and
        // a failed insert only logs.
        if (positionStore.getPosition(mediaId) != null) {
            String storedPosition = positionStore.getPosition(mediaId);
            try {
                resumePosition = Integer.parseInt(storedPosition);
            } catch (Exception e) {
                resumePosition = -1;
            }
        } else {
            OfflineDatabase store = positionStore;
            ContentValues values = new ContentValues();
            values.put("mediaId", mediaId);
            values.put("position", "0");
            Locale locale = Locale.getDefault();
            values.put("last_played_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale).format(new Date()));
            try {
                store.insertRow("auto_resume", null, values);
            } catch (SQLiteException e) {
                Log.getStackTraceString(e);
            }
        }
        SourceLoader.LoadRequest startRequest = session;
        PlaybackInfo startMedia = startRequest.mediaItem;
        int start = startMedia.startPositionMs;
        int requestedStart = startRequest.renderFlags;
        // A positive renderFlags value on the request replaces the media's start position.
        if (requestedStart > 0) {
            start = requestedStart;
        }
        boolean resumeEnabled = startMedia.resumeEnabled;
        // With resume on, the stored position wins when no start was asked for or when it is at
        // least the asked start: asked 30000 with stored 42000 gives 42000, asked 60000 with
        // stored 42000 keeps 60000, and asked 0 with nothing stored gives -1. With resume off,
        // only a positive start is kept and startPosition otherwise stays 0.
        if (resumeEnabled) {
            if (start <= 0 || resumePosition >= start) {
                start = resumePosition;
            }
            startPosition = start;
        } else if (start > 0) {
            startPosition = start;
        }
        // With resume on and a start past 2000 ms, the player stays paused and the prompt is shown
        // with that position; otherwise the media's autoPlay setting decides.
        if (resumeEnabled && startPosition > 2000 && resumeHandler != null) {
            exoPlayer.setPlayWhenReady(false);
            resumeHandler.show(startPosition);
        } else {
            exoPlayer.setPlayWhenReady(startMedia.autoPlay);
        }
        int offset = this.startOffsetMs;
        int position = startPosition;
        ExoPlayer target;
        long startMs;
        // The source is set at startPosition only when it exceeds startOffsetMs by more than 5000
        // ms; otherwise it starts at 0. Example: offset 0 and position 42000 give 42000, so the
        // source starts at 42000.
        if (position - offset > 5000) {
            target = exoPlayer;
            startMs = position;
        } else {
            target = exoPlayer;
            startMs = 0L;
        }
        // Example: offset 40000 and position 42000 differ by only 2000, so the source starts at 0.
        target.setMediaSource(mediaSource, startMs);
        exoPlayer.prepare();
        // Removing before posting keeps a single save loop across repeated prepares; the first
        // save runs right away.
        handler.removeCallbacks(positionSaver);
        handler.post(positionSaver);
    }

    /**
     * Lists each track that the selector's mapped info rates as handled or exceeding capabilities,
     * walking renderer, group and track indexes and packing them with MediaUtils.createTrackKey;
     * it returns an empty array when the player, the selector or the mapped info is missing, as
     * before tracks are known.
     */
    public final Track[] collectAvailableTracks() {
        if (exoPlayer != null) {
            MappingTrackSelector selector = trackSelector;
            if (selector != null) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = selector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo == null) {
                    return new Track[0];
                }
                ArrayList<Track> list = new ArrayList<>();
                for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
                    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
                    // The renderer's type is stored on each track, and fetchCaption and
                    // selectTrack later compare it.
                    int rendererType = exoPlayer.getRendererType(rendererIndex);
                    for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                        TrackGroup trackGroup = trackGroups.get(groupIndex);
                        for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                            int support = mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex);
                            // handled or exceeding capabilities
                            if (support == 4 || support == 3) {
                                list.add(MediaUtils.createTrackKey(rendererIndex, groupIndex, trackIndex, rendererType,
                                        trackGroup.getFormat(trackIndex)));
                            }
                        }
                    }
                }
                return list.toArray(new Track[0]);
            }
        }
        return new Track[0];
    }

    /**
     * Maps the player's selected groups back to mapped renderer and group indexes: for each
     * selected group it records the selected formats by track index, finds the renderer whose
     * mapped groups contain an equal TrackGroup, and emits one track key per selected format.
     */
    public final Track[] collectSelectedTracks() {
        Player player = exoPlayer;
        if (player != null && trackSelector != null) {
            ImmutableList<Tracks.Group> groups = player.getCurrentTracks().getGroups();
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            ArrayList<Tracks.Group> selectedGroups = new ArrayList<>();
            for (Tracks.Group group : groups) {
                if (group.isSelected()) {
                    selectedGroups.add(group);
                }
            }
            ArrayList<Track> selectedTracks = new ArrayList<>();
            for (Tracks.Group group : selectedGroups) {
                TrackGroup mediaTrackGroup = group.getMediaTrackGroup();
                int type = mediaTrackGroup.type;
                HashMap<Integer, Format> selectedFormats = new HashMap<>();
                for (int i = 0; i < group.getMediaTrackGroup().length; i++) {
                    if (group.isTrackSelected(i)) {
                        selectedFormats.put(i, group.getMediaTrackGroup().getFormat(i));
                    }
                }
                int rendererIndex = 0;
                int groupIndex = -1;
                int foundRendererIndex = -1;
                // The search covers every renderer, so when equal groups appear under more than
                // one renderer the last match is used.
                while (rendererIndex < mappedTrackInfo.getRendererCount()) {
                    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
                    for (int i = 0; i < trackGroups.length; i++) {
                        if (trackGroups.get(i).equals(mediaTrackGroup)) {
                            foundRendererIndex = rendererIndex;
                            groupIndex = i;
                        }
                    }
                    rendererIndex++;
                }
                // A selected group with no match in the mapped info adds nothing to the result.
                if (groupIndex != -1 && foundRendererIndex != -1) {
                    for (Map.Entry<Integer, Format> entry : selectedFormats.entrySet()) {
                        selectedTracks.add(MediaUtils.createTrackKey(foundRendererIndex, groupIndex, entry.getKey().intValue(),
                                type, entry.getValue()));
                    }
                }
            }
            return selectedTracks.toArray(new Track[0]);
        }
        return new Track[0];
    }

    /**
     * Builds the heartbeat payload from live player state and the coverage counters; heartbeatTask
     * and stop() send it to the analytics collector.
     */
    public final String buildStatsJson() throws JSONException {
        PlaybackListener analyticsCollector = eventLogger;
        Player player = exoPlayer;
        long buffered;
        if (player == null) {
            buffered = 0L;
        } else {
            buffered = player.getBufferedPosition() - exoPlayer.getCurrentPosition();
        }
        // Buffer ahead is clamped at zero: buffered 65000 with position 60000 gives 5000 ms, sent
        // as 5 whole seconds.
        long bufferedAhead = buffered > 0L ? buffered : 0L;
        int time = analyticsCollector == null ? 0 : analyticsCollector.getSessionTime();
        Player current = exoPlayer;
        int positionSeconds = current == null ? 0 : (int) (current.getCurrentPosition() / 1000L);
        int bufferedSeconds = (int) (bufferedAhead / 1000L);
        boolean started = hasStarted;
        int state = getPlaybackState();
        boolean playWhenReady = getPlayWhenReady();
        // Status is -1 before the first READY state, 3 once ENDED (state 4), otherwise 1 while
        // playWhenReady is set and 2 when it is not.
        int status = !started ? -1 : state == 4 ? 3 : playWhenReady ? 1 : 2;
        int played = (int) totalPlayed;
        int covered = (int) totalCovered;
        boolean buffering = getPlaybackState() == 2;
        JSONObject data = new JSONObject();
        data.put("t", time);
        data.put("pt", positionSeconds);
        data.put("bl", bufferedSeconds);
        data.put("st", status);
        data.put("tp", played);
        data.put("tc", covered);
        // The remaining fields are fixed values that do not depend on player state.
        data.put("vo", 1.0);
        data.put("ib", buffering);
        data.put("is", false);
        data.put("bw", 0);
        data.put("fs", 0);
        data.put("isInView", true);
        data.put("isWindowInFocus", true);
        data.put("isVideoInFocus", true);
        return data.toString();
    }

    @Override
    public void fetchCaption(String target, SubtitleSearchCallback callback) {
        Track[] availableTracks = collectAvailableTracks();
        Log.i(TAG, availableTracks.length + " tracks available");
        ArrayList<Track> captionTracks = new ArrayList<>();
        int i = 0;
        for (Track track : availableTracks) {
            // Type 3 is the text track type, the same value selectTrack tests for the text
            // renderer.
            if (track.type == 3) {
                captionTracks.add(track);
            }
        }
        Track[] selectedTracks = collectSelectedTracks();
        Track selectedCaption = null;
        for (Track track : selectedTracks) {
            if (track.type == 3) {
                selectedCaption = track;
                break;
            }
        }
        int captionIndex = -1;
        if (selectedCaption != null) {
            for (; i < captionTracks.size(); i++) {
                if (captionTracks.get(i).equals(selectedCaption)) {
                    captionIndex = i;
                    break;
                }
            }
        }
        // With no text track selected, or one not found among the available ones, the callback
        // gets error 3; the callback has to be a SubtitleErrorPresenter or the cast throws.
        if (captionIndex < 0) {
            ((SubtitleErrorPresenter) callback).onError(3);
            return;
        }
        // An index past the side-loaded list returns without calling the callback. Example: the
        // second text track selected with two captions added gives index 1 and the second
        // caption's URL.
        if (captionIndex < trackInfos.size()) {
            String url = trackInfos.get(captionIndex).url;
            new Thread(new TaskDispatcher(this, url, callback, target)).start();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_START_ERROR:
                {
                    if (stopped) {
                        return true;
                    }
                    // Setting loaded makes later start errors skip this branch, so only the first
                    // is reported, and makes later player errors route to MSG_PLAYBACK_ERROR.
                    if (!loaded) {
                        loaded = true;
                        PlaybackError error = (PlaybackError) message.obj;
                        try {
                            PlaybackListener analyticsCollector = eventLogger;
                            if (analyticsCollector != null) {
                                CoroutineHelpers.logStartError(analyticsCollector, TAG, MediaUtils.getDrmProperties(), error);
                            }
                        } catch (JSONException | NullPointerException | android.media.UnsupportedSchemeException e) {
                            Log.getStackTraceString(e);
                        }
                        for (LocalPlayer.PlaybackEventListener listener : listeners) {
                            SourceLoader.LoadRequest request = session;
                            if (request != null) {
                                listener.onLoadError(request.mediaItem, new ErrorResult(error.errorCode,
                                        error.errorMessage, error.errorDetails.httpStatusCode));
                            }
                        }
                    }
                    return true;
                }
            case MSG_PREPARE:
                {
                    if (!stopped && !disabled) {
                        try {
                            preparePlayer();
                        } catch (Exception | NoClassDefFoundError e) {
                            String stackTraceString = Log.getStackTraceString(e);
                            ErrorDetails details = new ErrorDetails("startFail", -1, null, stackTraceString);
                            int errorCode;
                            // UnsupportedDrmException with reason 1 gives 1251, other DRM reasons
                            // give 6151, and every other failure gives 6101; the error then goes
                            // through MSG_START_ERROR like start errors from the player.
                            if (e instanceof UnsupportedDrmException) {
                                if (((UnsupportedDrmException) e).reason == 1) {
                                    errorCode = 1251;
                                } else {
                                    errorCode = 6151;
                                }
                            } else {
                                errorCode = 6101;
                            }
                            handler.obtainMessage(MSG_START_ERROR,
                                    new PlaybackError(errorCode, ErrorMessages.getErrorMessage(errorCode), details)).sendToTarget();
                        }
                        return true;
                    }
                    return true;
                }
            case MSG_LOADED:
                {
                    if (stopped) {
                        return true;
                    }
                    loaded = true;
                    try {
                        PlaybackListener analyticsCollector = eventLogger;
                        if (analyticsCollector != null) {
                            CoroutineHelpers.logEvent(analyticsCollector, "loaded");
                        }
                    } catch (Exception e) {
                        Log.getStackTraceString(e);
                    }
                    for (LocalPlayer.PlaybackEventListener listener : listeners) {
                        SourceLoader.LoadRequest request = session;
                        if (request != null) {
                            listener.onLoaded(request.mediaItem);
                        }
                    }
                    SourceLoader.LoadRequest request = session;
                    // Overlays are scheduled only for offline items that are not forced and carry
                    // overlay data.
                    if (request.mediaItem.offline) {
                        String overlayData = request.overlayData;
                        if (overlayData != null && !request.isForced) {
                            try {
                                scheduleOverlays(overlayData);
                            } catch (JSONException | UnsupportedEncodingException e) {
                                Log.getStackTraceString(e);
                            }
                        }
                    }
                    return true;
                }
            case MSG_BUFFERING:
                try {
                    PlaybackListener analyticsCollector = eventLogger;
                    if (analyticsCollector != null) {
                        CoroutineHelpers.logEvent(analyticsCollector, message.arg1 == 1 ? "bufferStart" : "bufferStop");
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
                return true;
            case MSG_PLAYBACK_ERROR:
                {
                    if (stopped) {
                        return true;
                    }
                    PlaybackError error = (PlaybackError) message.obj;
                    try {
                        PlaybackListener analyticsCollector = eventLogger;
                        if (analyticsCollector != null) {
                            CoroutineHelpers.logPlaybackError(analyticsCollector, TAG, MediaUtils.getDrmProperties(), error);
                        }
                    } catch (Exception e) {
                        Log.getStackTraceString(e);
                    }
                    for (LocalPlayer.PlaybackEventListener listener : listeners) {
                        SourceLoader.LoadRequest request = session;
                        if (request != null) {
                            listener.onError(request.mediaItem, new ErrorResult(error.errorCode,
                                    error.errorMessage, error.errorDetails.httpStatusCode));
                        }
                    }
                    return true;
                }
            case MSG_TRACKS_CHANGED:
                try {
                    // A payload of the wrong type is logged and skipped rather than thrown out of
                    // the handler.
                    Pair<?, ?> tracks = (Pair<?, ?>) message.obj;
                    Track[] availableTracks = (Track[]) tracks.first;
                    Track[] selectedTracks = (Track[]) tracks.second;
                    for (LocalPlayer.PlaybackEventListener listener : listeners) {
                        listener.onTracksChanged(availableTracks, selectedTracks);
                    }
                } catch (ClassCastException e) {
                    Log.getStackTraceString(e);
                }
                return true;
            case MSG_STATE_CHANGED:
                {
                    boolean playWhenReady = message.arg1 != 0;
                    int state = message.arg2;
                    for (LocalPlayer.PlaybackEventListener listener : listeners) {
                        listener.onPlayerStateChanged(playWhenReady, state);
                    }
                    return true;
                }
            case MSG_ENDED:
                if (stopped) {
                    return true;
                }
                try {
                    PlaybackListener analyticsCollector = eventLogger;
                    if (analyticsCollector != null) {
                        CoroutineHelpers.logEvent(analyticsCollector, "videoEnded");
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
                for (LocalPlayer.PlaybackEventListener listener : listeners) {
                    SourceLoader.LoadRequest request = session;
                    if (request != null) {
                        listener.onMediaEnded(request.mediaItem);
                    }
                }
                return true;
            case MSG_SPEED_CHANGED:
                {
                    float speed = (Float) message.obj;
                    for (LocalPlayer.PlaybackEventListener listener : listeners) {
                        listener.onPlaybackSpeedChanged(speed);
                    }
                    return true;
                }
            // Re-posting instead of handling here lets each target case apply its own stopped
            // check and logging; the loaded flag at this moment picks the case.
            case MSG_PLAYER_ERROR:
                // errors before load are start errors
                (!loaded ? handler.obtainMessage(MSG_START_ERROR, message.obj)
                        : handler.obtainMessage(MSG_PLAYBACK_ERROR, message.obj)).sendToTarget();
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean isAutoVideoQuality() {
        DefaultTrackSelector selector = trackSelector;
        boolean auto = false;
        if (selector != null) {
            int videoRendererIndex = -1;
            // Type 2 is the video renderer type; the last matching renderer index is used.
            for (int i = 0; i < exoPlayer.getRendererCount(); i++) {
                if (exoPlayer.getRendererType(i) == 2) {
                    videoRendererIndex = i;
                }
            }
            if (videoRendererIndex >= 0 && !trackSelector.getParameters().forceHighestSupportedBitrate
                    && !trackSelector.getParameters().forceLowestBitrate) {
                SourceLoader.LoadRequest request = session;
                if (!request.mediaItem.offline || request.isForced) {
                    MappingTrackSelector.MappedTrackInfo mappedTrackInfo = selector.getCurrentMappedTrackInfo();
                    if (mappedTrackInfo != null) {
                        TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(videoRendererIndex);
                        boolean hasOverride = false;
                        for (int i = 0; i < trackGroups.length; i++) {
                            TrackGroup trackGroup = trackGroups.get(i);
                            TrackSelectionOverride override = selector.getParameters().overrides.get(trackGroup);
                            // Once a group with a non-empty override is seen the flag stays true,
                            // and an empty override counts as none; selectTrack with AUTO_QUALITY
                            // clears these video overrides.
                            if (!hasOverride && (override == null || override.trackIndices.isEmpty())) {
                                hasOverride = false;
                            } else {
                                hasOverride = true;
                            }
                        }
                        auto = !hasOverride;
                    }
                }
            }
        }
        return auto;
    }

    @Override
    public void seekTo(long position) {
        try {
            PlaybackListener analyticsCollector = eventLogger;
            if (analyticsCollector != null) {
                int target = (int) position / 1000;
                JSONObject data = new JSONObject();
                data.put("target", target);
                analyticsCollector.addEvent("seekStart", data.toString());
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        ExoPlayer player = exoPlayer;
        if (player != null) {
            player.seekTo(position);
            try {
                OfflineDatabase store = positionStore;
                PlaybackInfo media = session.mediaItem;
                String token = media.authToken;
                store.setPosition(token == null ? media.mediaId : MediaUtils.extractVideoId(token),
                        "" + exoPlayer.getCurrentPosition());
                SourceLoader.LoadRequest request = session;
                PlaybackInfo requestMedia = request.mediaItem;
                if (requestMedia.offline && !request.isForced) {
                    positionStore.updateWatchState(requestMedia.mediaId, false);
                }
            } catch (UnsupportedEncodingException | JSONException e) {
                Log.getStackTraceString(e);
            }
        }
    }

    @Override
    public Object getStat(String name) {
        switch (name) {
            case "totalPlayed":
                return totalPlayed;
            case "totalCovered":
                return totalCovered;
            default:
                return null;
        }
    }

    @Override
    public void stop() {
        // Set first so messages already queued for this session are dropped by handleMessage.
        stopped = true;
        setPlayWhenReady(false);
        try {
            PlaybackListener analyticsCollector = eventLogger;
            if (analyticsCollector != null) {
                PlaybackStatsListener statsListener = playbackStatsListener;
                if (statsListener != null) {
                    CoroutineHelpers.logPlaybackStats(analyticsCollector, statsListener.getPlaybackStats());
                }
                CoroutineHelpers.logEvent(eventLogger, "stop");
                // The final heartbeat is built before the counters are reset below, so it carries
                // this session's totals.
                eventLogger.addHeartbeat(buildStatsJson());
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        SourceLoader.LoadRequest request = session;
        if (request != null) {
            PlaybackInfo media = request.mediaItem;
            if (media.offline && !request.isForced) {
                // Offline items that are not forced get true here, while the saves during playback
                // pass false.
                positionStore.updateWatchState(media.mediaId, true);
            }
        }
        handler.removeCallbacks(positionSaver);
        Player player = exoPlayer;
        if (player != null) {
            // The player is stopped, not released; the next preparePlayer releases it before
            // building a new one.
            player.stop();
        }
        PositionPoller poller = positionPoller;
        if (poller != null) {
            poller.callback = null;
            poller.handler.removeCallbacks(poller);
        }
        session = null;
        startOffsetMs = 0;
        trackInfos.clear();
        lastSecond = 0L;
        totalPlayed = 0L;
        totalCovered = 0L;
        playedSeconds = new int[0];
        hasStarted = false;
        loaded = false;
    }

    // Track Selection
    public final void selectTrack(Track track) {
        // Applies one track choice to the selector: CAPTIONS_OFF disables the last text renderer,
        // AUTO_QUALITY clears video overrides and both force flags, and any other track is decoded
        // from its packed index into one override that replaces the overrides of its type.
        if (exoPlayer != null) {
            DefaultTrackSelector selector = trackSelector;
            if (selector != null) {
                Track captionsOff = Track.CAPTIONS_OFF;
                int trackType = 3;
                int i = 0;
                int textRendererIndex = -1;
                // The two special tracks are matched by identity, not by equals.
                if (track == captionsOff) {
                    for (; i < exoPlayer.getRendererCount(); i++) {
                        if (exoPlayer.getRendererType(i) == 3) {
                            textRendererIndex = i;
                        }
                    }
                    if (textRendererIndex >= 0) {
                        DefaultTrackSelector.Parameters.Builder builder = trackSelector.getParameters().buildUpon();
                        builder.setRendererDisabled(textRendererIndex, true);
                        trackSelector.setParameters(builder);
                    }
                    return;
                }
                if (track == Track.AUTO_QUALITY) {
                    DefaultTrackSelector.Parameters.Builder builder = selector.getParameters().buildUpon();
                    builder.clearOverridesOfType(2);
                    builder.setForceHighestSupportedBitrate(false);
                    builder.setForceLowestBitrate(false);
                    trackSelector.setParameters(builder);
                    return;
                }
                // index packs renderer (3 bits), group (8 bits) and track (5 bits)
                int index = track.index;
                // Example: index 8259 gives renderer 1 (8259 >> 13), group 2 (258 & 0xff) and
                // track 3 (8259 & 0x1f).
                int rendererIndex = index >> 13 & 7;
                int groupIndex = index >> 5 & 0xff;
                int trackIndex = index & 0x1f;
                if (rendererIndex >= 0 && groupIndex >= 0 && trackIndex >= 0) {
                    MappingTrackSelector.MappedTrackInfo mappedTrackInfo = selector.getCurrentMappedTrackInfo();
                    // Before tracks are mapped no group can be resolved, so the call does nothing.
                    if (mappedTrackInfo == null) {
                        return;
                    }
                    TrackGroup trackGroup = mappedTrackInfo.getTrackGroups(rendererIndex).get(groupIndex);
                    int type = track.type;
                    // Video (2) and audio (1) keep their type and text keeps the default 3; any
                    // other type leaves the selector unchanged.
                    if (type == 2) {
                        trackType = 2;
                    } else if (type == 1) {
                        trackType = 1;
                    } else if (type != 3) {
                        trackType = -1;
                    }
                    if (trackType != -1) {
                        DefaultTrackSelector.Parameters.Builder builder = trackSelector.getParameters().buildUpon();
                        builder.clearOverridesOfType(trackType);
                        // The renderer is enabled again so a text track chosen after CAPTIONS_OFF
                        // is shown.
                        builder.setRendererDisabled(rendererIndex, false);
                        builder.addOverride(new TrackSelectionOverride(trackGroup, ImmutableList.of(trackIndex)));
                        trackSelector.setParameters(builder.build());
                    }
                    return;
                }
                String.format(Locale.US, "bad index + [%d, %d, %d]", Integer.valueOf(rendererIndex),
                        Integer.valueOf(groupIndex), Integer.valueOf(trackIndex));
            }
        }
    }

    /**
     * The handler is bound to the main looper with this object as its callback, so each message
     * and posted task runs there; the position store comes from OfflineDatabase.getInstance.
     */
    public BasePlayer(Context context, SurfaceView surfaceView, PlaybackListener eventLogger) {
        this.context = context;
        this.surfaceView = surfaceView;
        handler = new Handler(Looper.getMainLooper(), this);
        listeners = new CopyOnWriteArraySet<>();
        trackInfos = new ArrayList<>();
        playbackStatsListener = new PlaybackStatsListener(false, null);
        this.eventLogger = eventLogger;
        positionStore = OfflineDatabase.getInstance(context);
    }

    /**
     * Called at the start of preparePlayer for offline requests that are not forced, before the
     * player is built.
     */
    public abstract void prepareOffline();

    @Override
    public void release() {
        context = null;
        listeners.clear();
        trackInfos.clear();
        playerListener = null;
        surfaceView = null;
        analyticsListener = null;
        aspectListener = null;
        textOutput = null;
        appListener = null;
        mediaSourceEventListener = null;
        PlaybackListener analyticsCollector = eventLogger;
        if (analyticsCollector != null) {
            analyticsCollector.close();
        }
        handler.removeCallbacks(progressTicker);
        handler.removeCallbacks(heartbeatTask);
        handler.removeCallbacks(positionSaver);
        progressTicker = null;
        heartbeatTask = null;
        positionSaver = null;
    }

    public VideoMetadata metadata;

    public VideoMetadata getMetadata() {
        return metadata;
    }

    public long getBufferedPosition() {
        return exoPlayer != null ? exoPlayer.getBufferedPosition() : 0L;
    }

    public float getVolume() {
        return exoPlayer != null ? exoPlayer.getVolume() : 1.0F;
    }

    public void setVolume(float volume) {
        if (exoPlayer != null) {
            exoPlayer.setVolume(volume);
        }
    }

    public boolean isMuted() {
        // Muted means a volume of exactly 0; setMuted(false) sets 1.0 rather than the earlier
        // volume.
        return exoPlayer != null && exoPlayer.getVolume() == 0.0F;
    }

    public void setMuted(boolean muted) {
        if (exoPlayer != null) {
            exoPlayer.setVolume(muted ? 0.0F : 1.0F);
        }
    }

    public boolean isBuffering() {
        return exoPlayer != null && exoPlayer.getPlaybackState() == Player.STATE_BUFFERING;
    }

    public int getRepeatMode() {
        return exoPlayer != null ? exoPlayer.getRepeatMode() : Player.REPEAT_MODE_OFF;
    }

    /** Value of the named player option (a field of the player options), or null. */
    public Object getOption(String optionType) {
        if (analyticsSink == null) {
            return null;
        }
        try {
            // Reflection finds only public fields, so a missing or non-public name returns null,
            // and primitive fields come back boxed.
            return player.data.PlaybackInfo.class.getField(optionType).get(analyticsSink);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
    }

    /** Adds a side-loaded caption file; it is used from the next prepare. */
    public void setSubtitleSource(String url, PlayerConfig.Caption caption) {
        // A new Caption is built with the given url, taking language, label, default flag and name
        // from caption; its position in the list is the index fetchCaption uses.
        trackInfos.add(new PlayerConfig.Caption(url, caption.lang, caption.label, caption.isDefault, caption.captionName));
    }

    @Override
    public long getDuration() {
        Player player = exoPlayer;
        if (player != null) {
            return player.getDuration();
        }
        return 0L;
    }

    @Override
    public float getPlaybackSpeed() {
        Player player = exoPlayer;
        return player != null ? player.getPlaybackParameters().speed : 1.0F;
    }

    @Override
    public void removeListener(LocalPlayer.PlaybackEventListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void selectTracks(Track[] tracks) {
        // Each track is applied in turn; one that throws a NullPointerException is logged and the
        // rest are still applied.
        if (tracks.length != 0) {
            for (Track track : tracks) {
                try {
                    selectTrack(track);
                } catch (NullPointerException e) {
                    Log.getStackTraceString(e);
                }
            }
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        // Without a player, the request's autoPlay setting is reported, and with no request
        // either, false.
        Player player = exoPlayer;
        boolean playWhenReady;
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
        } else {
            SourceLoader.LoadRequest request = session;
            playWhenReady = request != null && request.mediaItem.autoPlay;
        }
        return playWhenReady;
    }

    @Override
    public Track[] getSelectedTracks() {
        return collectSelectedTracks();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        try {
            PlaybackListener analyticsCollector = eventLogger;
            if (analyticsCollector != null) {
                CoroutineHelpers.logEvent(analyticsCollector, playWhenReady ? "play" : "pause");
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        Player player = exoPlayer;
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        }
    }

    @Override
    public int getPlaybackState() {
        Player player = exoPlayer;
        if (player != null) {
            int state = player.getPlaybackState();
            int result = 2;
            if (state != 2) {
                result = 3;
                if (state != 3) {
                    result = 4;
                    if (state != 4) {
                        return 1;
                    }
                }
            }
            return result;
        }
        return 1;
    }

    @Override
    public void setMediaInfo(PlaybackInfo media) {}

    @Override
    public void setPlaybackSpeed(float speed) {
        if (exoPlayer != null) {
            // Zero or negative speeds fall back to PlaybackParameters.DEFAULT, normal speed; pitch
            // stays 1.0 in every case.
            PlaybackParameters playbackParameters = speed > 0.0F ? new PlaybackParameters(speed, 1.0F)
                    : PlaybackParameters.DEFAULT;
            exoPlayer.setPlaybackParameters(playbackParameters);
        }
    }

    @Override
    public long getCurrentPosition() {
        Player player = exoPlayer;
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0L;
    }

    @Override
    public player.data.PlaybackInfo getAnalyticsSink() {
        return analyticsSink;
    }

    @Override
    public Track[] getAvailableTracks() {
        return collectAvailableTracks();
    }

    @Override
    public boolean isLocal() {
        return true;
    }

    @Override
    public void addListener(LocalPlayer.PlaybackEventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Subclasses build the source from a factory whose HTTP part sends userAgent; its load events
     * arrive on eventHandler, bound to the main looper.
     */
    public abstract MediaSource createMediaSource(DataSource.Factory dataSourceFactory,
            MediaSourceEventListener eventListener, Handler eventHandler, String userAgent);

    /**
     * Maps a player exception to an error with code, message and details; onPlayerError forwards
     * the result to handleMessage, where the code also feeds the disabled check.
     */
    public abstract PlaybackError buildError(PlaybackException error);

    /**
     * Walks the cause chain and returns true at the first IllegalStateException or
     * IllegalArgumentException whose message contains "setSurface"; other exception types in the
     * chain are passed over.
     */
    public boolean isSurfaceError(Throwable error) {
        for (; error != null; error = error.getCause()) {
            if (error instanceof IllegalStateException || error instanceof IllegalArgumentException) {
                String message = error.getMessage();
                if (message != null && message.contains("setSurface")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Decodes the Base64 text (NO_WRAP) as UTF-8, parses it into overlays and posts a
     * TaskDispatcher on the main handler only when at least one overlay results; MSG_LOADED calls
     * it for offline items.
     */
    public void scheduleOverlays(String encoded) throws UnsupportedEncodingException, JSONException {
        TextOverlay[] items = MediaUtils.parseWatermarks(new String(Base64.decode(encoded, Base64.NO_WRAP), "UTF-8"));
        if (items.length == 0) {
            return;
        }
        handler.post(new TaskDispatcher(this, items));
    }

    public abstract void open(SourceLoader.LoadRequest request);
}
