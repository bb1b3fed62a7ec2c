/*
 * Drives playback through a small state machine and a single current PlaybackSession, which
 * bundles a SpecPreparer and, once set, an engine used as a BasePlayer. Both load and setState
 * feed startLoad, which releases and replaces any earlier session, resolves a media id, checks for
 * an offline download, opens a tracking session and then runs the preparer on a short-lived
 * background thread. Nearly every query or command forwards to the current engine and falls back
 * to a fixed default, or does nothing, while there is none. Event listeners live in a
 * copy-on-write set notified on the main thread, and preparation failures come back through
 * onPrepareError.
 */
package app.playback;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

import app.offline.DownloadTracker;
import app.offline.VideoPlayerManager;
import app.tasks.TaskDispatcher;
import app.telemetry.PlaybackListener;
import app.telemetry.RequestUtils;
import app.util.MediaUtils;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadIndex;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.common.base.Charsets;
import download.worker.OfflineDatabase;
import errors.ErrorDetails;
import playback.LocalPlayer;
import playback.PlaybackInfo;
import player.api.SourceInfo;
import player.data.ErrorMessages;
import player.data.ManifestFetcher;
import player.data.VideoMetadata;
import errors.ErrorResult;
import player.data.PlayerConfig;
import subtitles.SubtitleSearchCallback;
import track.Track;

public class VideoPlayer implements LocalPlayer, SpecPreparer.Listener {

    /**
     * setState rejects a return to CREATED once the player is UNPACKED or PACKED, and allows
     * nothing but RELEASED after RELEASED.
     */
    public enum PlayerState {
        CREATED,
        UNPACKED,
        PACKED,
        RELEASED
    }

    /**
     * Groups one load's params with the preparer built for them; the engine, stream type, tracking
     * and request fields start empty and are filled in elsewhere.
     */
    public static class PlaybackSession {
        public SourceLoader engine;
        public final PlaybackInfo spec;
        public final SpecPreparer preparer;
        public PlaybackListener drmSession;
        public StreamType streamType;
        public SourceLoader.LoadRequest listener;

        public PlaybackSession(
                PlaybackInfo spec,
                SourceInfo loadInfo,
                Context context,
                SpecPreparer.Listener listener
        ) {
            this.spec = spec;
            this.preparer = new SpecPreparer(
                    context,
                    spec,
                    loadInfo,
                    OfflineDatabase.getInstance(context),
                    listener
            );
        }

        /**
         * Marks the preparer released first and, under the fetcher's lock, drops its listener and
         * quits its worker thread, so no manifest result is delivered afterwards; the engine is
         * then stopped, flagged disabled, has its ExoPlayer instance released if one exists, and
         * is released last.
         */
        public void release() {
            preparer.released = true;
            final ManifestFetcher fetcher = preparer.fetcher;
            synchronized (fetcher) {
                fetcher.listener = null;
                fetcher.workerThread.quit();
            }
            if (engine != null) {
                engine.stop();
                ((BasePlayer) engine).disabled = true;
                if (((BasePlayer) engine).exoPlayer != null) {
                    ((BasePlayer) engine).exoPlayer.release();
                }
                engine.release();
            }
        }
    }

    public PlayerState state = PlayerState.CREATED;
    public String selectedTextTrack = null;
    public PlaybackListener drmSession;
    public boolean muted;

    public final SourceLoader.LoadCallback renderersFactory;
    public final Context context;
    public final DataSource.Factory dataSourceFactory;
    public final SourceLoader.ReadyCallback playerEventFactory;
    public final Handler mainHandler;
    public final CopyOnWriteArraySet<LocalPlayer.PlaybackEventListener> listeners;
    public PlaybackSession session;
    public SecureVideoFrame loadedSource;

    public TextOutput captionSink;

    /**
     * Returns what the engine reports as available tracks, or a fresh empty array when nothing is
     * prepared.
     */
    public Track[] getVideoTracks() {
        if (session != null && session.engine != null) {
            return ((BasePlayer) session.engine).getAvailableTracks();
        }
        return new Track[0];
    }

    /**
     * Returns the engine's selected tracks, or an empty array when there is no engine.
     */
    public Track[] getAudioTracks() {
        if (session != null && session.engine != null) {
            return ((BasePlayer) session.engine).getSelectedTracks();
        }
        return new Track[0];
    }

    /**
     * Checks the transition before assigning state, then does the new state's work. UNPACKED
     * stores the frame and starts a load only when a SourceInfo is given, keeping the session.
     * PACKED clears the frame, drops every pending main-thread post and releases the session, and
     * RELEASED releases it. The session field is cleared only after PACKED or RELEASED.
     */
    public final void setState(PlayerState state, Pair<SecureVideoFrame, SourceInfo> transition) {
        String msg = this.state + " -> " + state;
        // From CREATED any target passes, e.g. the constructor's CREATED -> UNPACKED.
        switch (this.state) {
            case UNPACKED:
            case PACKED:
                if (state == PlayerState.CREATED) {
                    throw new IllegalStateException("Transition not allowed: " + msg);
                }
                break;

            case RELEASED:
                if (state != PlayerState.RELEASED) {
                    throw new IllegalStateException("Transition not allowed: " + msg);
                }
                break;

            default:
                break;
        }
        this.state = state;
        char[] logChars = MediaUtils.HEX_DIGITS;
        switch (state) {
            case UNPACKED: {
                loadedSource = transition.first;
                SourceInfo loadInfo = transition.second;
                if (loadInfo != null) {
                    startLoad(new PlaybackSession(loadInfo.info, loadInfo, context, this));
                }
                return;
            }
            case PACKED:
                loadedSource = null;
                // A null token removes every pending callback on this handler, including queued
                // listener notifications and any TaskDispatcher still waiting.
                mainHandler.removeCallbacksAndMessages(null);
                if (session != null) {
                    session.release();
                }
                break;

            case RELEASED:
                if (session != null) {
                    session.release();
                }
                break;

            default:
                return;
        }
        session = null;
    }

    /**
     * The ExoPlayer check comes first: on failure, listeners get error 1203 on the main thread,
     * with the exception message when it has one, and neither the session nor the state changes.
     */
    public final void startLoad(PlaybackSession newSession) {
        try {
            MediaUtils.checkExoPlayerVersion();
        } catch (RuntimeException e) {
            Log.e("DemoPlayback", e.getMessage() != null ? e.getMessage() : "ExoPlayer not found");
            ErrorResult error = new ErrorResult(1203,
                    e.getMessage() != null ? e.getMessage() : ErrorMessages.getErrorMessage(1203),
                    -1
            );
            mainHandler.post(() -> {
                for (LocalPlayer.PlaybackEventListener listener : listeners) {
                    listener.onError(newSession.spec, error);
                }
            });
            return;
        }
        // After RELEASED the new session is dropped without being stored or started.
        if (state == PlayerState.RELEASED) {
            char[] logChars = MediaUtils.HEX_DIGITS;
            return;
        }
        // The earlier session is released before it is replaced, so only one preparer and engine
        // are live at a time; outside UNPACKED (for example PACKED) the new session is stored but
        // not started.
        if (session != null) {
            session.release();
        }
        session = newSession;
        if (state != PlayerState.UNPACKED) {
            char[] logChars = MediaUtils.HEX_DIGITS;
            return;
        }
        // The tracking object passed in at construction, or left over from before, is closed and
        // cleared before the new load begins.
        if (this.drmSession != null) {
            drmSession.close();
        }
        drmSession = null;
        mainHandler.post(new TaskDispatcher(this, newSession));

        SpecPreparer preparer = newSession.preparer;
        // A preparer already marked released cannot be reused, so starting it is refused with an
        // exception.
        if (preparer.released) {
            throw new IllegalStateException();
        }
        preparer.session = newSession;
        String mediaId;
        // Offline params carry the media id directly, while online ones derive it from the auth
        // token; a decoding, JSON or argument failure is reported through the preparer as error
        // 4101 with detail InvalidPI and ends this load.
        try {
            PlaybackInfo spec = preparer.spec;
            if (spec.offline) {
                mediaId = spec.mediaId;
            } else {
                mediaId = MediaUtils.extractVideoId(spec.authToken);
            }
        } catch (UnsupportedEncodingException | JSONException | IllegalArgumentException e) {
            Log.getStackTraceString(e);
            char[] logChars = MediaUtils.HEX_DIGITS;
            ErrorDetails details = new ErrorDetails("InvalidPI", -1, null, e.getMessage());
            preparer.reportError(new PlaybackError(4101, ErrorMessages.getErrorMessage(4101), details), null);
            return;
        }
        // The offline lookup runs when the params are offline or the preparer was already flagged
        // as saved offline.
        if (preparer.spec.offline || preparer.savedOffline) {
            boolean found;
            if (mediaId != null) {
                String tag = "VideoPlayerManager";
                DownloadTracker tracker;
                synchronized (VideoPlayerManager.class) {
                    VideoPlayerManager.initialize(context);
                    tracker = VideoPlayerManager.downloadTracker;
                }
                try {
                    // A download with this id sets preparer.download and reads saved_offline from
                    // its request data as JSON; data that won't parse leaves savedOffline false,
                    // and an index read failure counts as not found.
                    Download download = ((DownloadIndex) tracker.downloadIndex).getDownload(mediaId);
                    preparer.download = download;
                    if (download != null) {
                        JSONObject data = null;
                        try {
                            data = new JSONObject(new String(download.request.data, Charsets.UTF_8));
                        } catch (JSONException e) {
                            Log.getStackTraceString(e);
                            char[] logChars = MediaUtils.HEX_DIGITS;
                        }
                        preparer.savedOffline = data != null ? data.optBoolean("saved_offline", false) : false;
                        found = true;
                    } else {
                        found = false;
                    }
                } catch (IOException e) {
                    Log.getStackTraceString(e);
                    char[] logChars = MediaUtils.HEX_DIGITS;
                    found = false;
                }
            } else {
                found = false;
            }
            // Not available offline: fall back to streaming when credentials are present.
            if (!found || !preparer.savedOffline) {
                PlaybackInfo spec = preparer.spec;
                if (spec.videoId != null && spec.authToken != null) {
                    preparer.streamOnline = true;
                }
            }
        }
        PlaybackInfo spec = preparer.spec;
        // Unless tracking is disabled, a reporting session is created with this viewer's id; a
        // creation failure is logged and preparation goes on with no playbackListener.
        if (!spec.trackingDisabled) {
            try {
                preparer.playbackListener = RequestUtils.createSession(context, mediaId, spec.authToken,
                        spec.videoId, spec.customData, !spec.offline, RequestUtils.getOrCreateViewerId(context));
            } catch (PlaybackListener.ReporterException e) {
                Log.getStackTraceString(e);
                char[] logChars = MediaUtils.HEX_DIGITS;
            }
        }
        // The preparer runs on its own thread: quitSafely still lets the runnable already posted
        // run and then ends the thread, so each load creates and disposes of one thread.
        HandlerThread thread = new HandlerThread("LoadSpecPreparer-cdm");
        thread.start();
        new Handler(thread.getLooper()).post(new PreparerRunnable(preparer, mediaId, 0));
        thread.quitSafely();
    }

    /**
     * Going through setState with no SourceInfo moves straight to UNPACKED and stores the frame
     * without loading, so the new instance is ready for load.
     */
    public VideoPlayer(
            Context context,
            SecureVideoFrame source,
            DataSource.Factory dataSourceFactory,
            SourceLoader.LoadCallback renderersFactory,
            SourceLoader.ReadyCallback playerEventFactory,
            PlaybackListener drmSession
    ) {
        this.context = context;
        this.drmSession = drmSession;
        this.dataSourceFactory = dataSourceFactory;
        this.renderersFactory = renderersFactory;
        this.playerEventFactory = playerEventFactory;
        this.listeners = new CopyOnWriteArraySet<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.setState(PlayerState.UNPACKED, Pair.create(source, null));
        this.captionSink = null;
    }

    @Override
    public long getBufferedPosition() {
        if (session != null && session.engine != null) {
            return ((BasePlayer) session.engine).getBufferedPosition();
        }
        return 0;
    }

    @Override
    public float getVolume() {
        if (session != null && session.engine != null) {
            return ((BasePlayer) session.engine).getVolume();
        }
        return 1;
    }

    /**
     * Removes the listener from both the set and the current engine; null is ignored.
     */
    @Override
    public void removePlaybackEventListener(LocalPlayer.PlaybackEventListener listener) {
        if (listener != null) {
            listeners.remove(listener);
            if (session != null && session.engine != null) {
                ((BasePlayer) session.engine).removeListener(listener);
            }
        }
    }

    /**
     * The first text track (type 3) in the array is remembered by name, or as none for Track.NONE,
     * even when no engine exists yet; the whole array then goes to the engine if there is one.
     */
    @Override
    public void selectTracks(Track[] newTracks) {
        for (Track track : newTracks) {
            if (track.type == 3) {
                this.selectedTextTrack = track == Track.NONE ? "none" : track.name;
                break;
            }
        }
        if (this.session != null && this.session.engine != null) {
            ((BasePlayer) this.session.engine).selectTracks(newTracks);
        }
    }

    public void setSubtitleSource(String url, PlayerConfig.Caption subtitleSource) {
        if (session != null && session.engine != null) {
            ((BasePlayer) session.engine).setSubtitleSource(url, subtitleSource);
        }
    }

    @Override
    public boolean isMuted() {
        if (session != null && session.engine != null) {
            return ((BasePlayer) session.engine).isMuted();
        }
        return muted;
    }

    @Override
    public boolean isBuffering() {
        if (session != null && session.engine != null && ((BasePlayer) session.engine).isBuffering()) {
            return true;
        }
        return false;
    }

    @Override
    public void seekTo(long position) {
        if (session != null && session.engine != null) {
            ((BasePlayer) session.engine).seekTo(position);
        }
    }

    /**
     * The flag is kept locally so isMuted can still answer before an engine exists.
     */
    @Override
    public void setMuted(final boolean muted) {
        this.muted = muted;
        if (this.session != null && (this.session.engine != null)) {
            ((BasePlayer) this.session.engine).setMuted(muted);
        }
    }

    @Override
    public int getRepeatMode() {
        if (session != null && session.engine != null) {
            return ((BasePlayer) session.engine).getRepeatMode();
        }
        return 1;
    }

    @Override
    public void load(PlaybackInfo playbackInfo) {

        // Only UNPACKED starts a load, with no SourceInfo; PACKED and CREATED throw, while
        // RELEASED ignores the call.
        if (state == PlayerState.UNPACKED) {
            startLoad(new PlaybackSession(playbackInfo, null, context, this));
        } else {
            if (state == PlayerState.PACKED) {
                throw new IllegalStateException("Cannot load, player not ready");
            }
            if (state != PlayerState.RELEASED) {
                throw new IllegalStateException("Error loading");
            }
            char[] logChars = MediaUtils.HEX_DIGITS;
        }

    }

    @Override
    public void setVolume(float audioVolume) {
        if (session != null && session.engine != null) {
            ((BasePlayer) session.engine).setVolume(audioVolume);
        }
    }

    public long getCurrentPosition() {
        if (session != null && session.engine != null) {
            return ((BasePlayer) session.engine).getCurrentPosition();
        }
        return 0;
    }

    public VideoMetadata getMetadata() {
        if (session != null && session.engine != null) {
            return session.engine.getMetadata();
        }
        return null;
    }

    public Object getOption(String optionType) {
        if (session != null && session.engine != null) {
            return ((BasePlayer) session.engine).getOption(optionType);
        }
        return null;
    }

    @Override
    public boolean isPrepared() {
        return session != null && session.engine != null;
    }

    /**
     * Releases the session but leaves the state unchanged, so a later load in UNPACKED starts a
     * fresh session.
     */
    @Override
    public void stop() {
        if (session != null) {
            session.release();
        }
        session = null;
    }

    /**
     * The copy-on-write set ignores duplicates and lets notification loops iterate a snapshot
     * while listeners change; a current engine also receives the listener directly.
     */
    @Override
    public void addPlaybackEventListener(LocalPlayer.PlaybackEventListener listener) {
        if (listener != null) {
            listeners.add(listener);
            if (session != null && session.engine != null) {
                ((BasePlayer) session.engine).addListener(listener);
            }
        }
    }

    /** A failed preparation is reported as a load error of its params. */
    @Override
    public void onPrepareError(PlaybackSession failed, PlaybackError error) {
        // The HTTP status comes from the error details when present, otherwise -1; listeners get
        // the failed session's params, or null when no session is given.
        ErrorResult result = new ErrorResult(error.errorCode, error.errorMessage,
                error.errorDetails != null ? error.errorDetails.httpStatusCode : -1);
        for (LocalPlayer.PlaybackEventListener listener : listeners) {
            listener.onLoadError(failed != null ? failed.spec : null, result);
        }
    }

    /**
     * Shared accessor for the methods below: the current engine as a BasePlayer, or null when
     * there is no session or no engine yet.
     */
    public BasePlayer engine() {
        return session != null ? (BasePlayer) session.engine : null;
    }

    @Override
    public long getDuration() {
        return engine() != null ? engine().getDuration() : 0L;
    }

    @Override
    public long getCurrentTime() {
        return getCurrentPosition();
    }

    @Override
    public boolean getPlayWhenReady() {
        return engine() != null && engine().getPlayWhenReady();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (engine() != null) {
            engine().setPlayWhenReady(playWhenReady);
        }
    }

    @Override
    public int getPlaybackState() {
        return engine() != null ? engine().getPlaybackState() : 1;
    }

    @Override
    public float getPlaybackSpeed() {
        return engine() != null ? engine().getPlaybackSpeed() : 1.0F;
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        if (engine() != null) {
            engine().setPlaybackSpeed(speed);
        }
    }

    /**
     * Speed control is reported as supported whether or not an engine exists.
     */
    @Override
    public boolean isSpeedControlSupported() {
        return true;
    }

    @Override
    public Track[] getAvailableTracks() {
        return engine() != null ? engine().getAvailableTracks() : new Track[0];
    }

    @Override
    public Track[] getSelectedTracks() {
        return engine() != null ? engine().getSelectedTracks() : new Track[0];
    }

    @Override
    public boolean isAdaptive() {
        return engine() != null && engine().isAutoVideoQuality();
    }

    @Override
    public player.data.PlaybackInfo getPlayerOption() {
        return engine() != null ? engine().getAnalyticsSink() : null;
    }

    /**
     * With no engine the search is dropped and the callback is never called.
     */
    @Override
    public void fetchCaption(String query, SubtitleSearchCallback callback) {
        if (engine() != null) {
            engine().fetchCaption(query, callback);
        }
    }
}
