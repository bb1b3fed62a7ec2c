package app.playback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.exoplayer2.offline.Download;
import com.google.common.base.Charsets;
import com.ralronia.aegis.SdkSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.tasks.TaskDispatcher;
import app.telemetry.PlaybackListener;
import download.worker.OfflineDatabase;
import errors.ErrorDetails;
import player.api.SourceInfo;
import player.data.ErrorMessages;
import player.data.ManifestFetcher;
import playback.PlaybackInfo;

/**
 * Prepares one load of the player: fetches the meta/config JSON of the video (or reads it from the
 * saved download), picks the engine from the config's tech list (dash, else hls), builds the
 * LoadRequest and opens the engine on the main thread. Failures go to the listener.
 */
public final class SpecPreparer implements ManifestFetcher.Callback {

    /** Told about a failed preparation; VideoPlayer implements it. */
    public interface Listener {
        void onPrepareError(VideoPlayer.PlaybackSession session, PlaybackError error);
    }

    public final Context context;
    public final PlaybackInfo spec;
    public final SourceInfo sourceInfo;
    public final OfflineDatabase database;
    public final Listener listener;
    public final ManifestFetcher fetcher = new ManifestFetcher();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public volatile boolean released;
    public volatile boolean finished;
    public VideoPlayer.PlaybackSession session;
    public boolean savedOffline;
    public Download download;
    public boolean streamOnline;
    public PlaybackListener playbackListener;

    public SpecPreparer(Context context, PlaybackInfo spec, SourceInfo sourceInfo, OfflineDatabase database,
                        Listener listener) {
        this.context = context;
        this.spec = spec;
        this.sourceInfo = sourceInfo;
        this.database = database;
        this.listener = listener;
    }

    /** Runs on the preparer's thread (see PreparerRunnable). */
    public void prepare(String mediaId) {
        if (released) {
            return;
        }
        if ((spec.offline || savedOffline) && !streamOnline) {
            // The saved download carries the meta JSON in its spec and the manifest and key in
            // its request.
            if (download == null) {
                mainHandler.post(new TaskDispatcher(this, (Exception) null));
                return;
            }
            try {
                JSONObject data = new JSONObject(new String(download.request.data, Charsets.UTF_8));
                JSONObject dlspec = new JSONObject(data.getString("dlspec"));
                JSONObject local = new JSONObject();
                local.put("ext_manf", download.request.uri.toString());
                // A clear download has no key set: the engine reads an empty key, which no licence asks for.
                local.put("ext_k", download.request.keySetId == null ? ""
                        : android.util.Base64.encodeToString(download.request.keySetId, android.util.Base64.DEFAULT));
                String overlays = data.optString("annotationCode", null);
                openEngine(dlspec.getString("dss.meta"), local.toString(), overlays);
            } catch (JSONException e) {
                Log.getStackTraceString(e);
                mainHandler.post(new TaskDispatcher(this, e));
            }
            return;
        }
        String url = SdkSettings.metaUrl() + mediaId;
        String token = spec.otp != null ? spec.otp : spec.signature;
        if (token != null && !token.isEmpty()) {
            url = url + "/player/" + token;
        }
        // Started from the main thread, so the fetch callbacks come back on the main looper (this
        // thread is quit once the preparation step has run).
        final String metaUrl = url;
        mainHandler.post(() -> fetcher.start(metaUrl, mediaId, this));
    }

    @Override
    public void onSuccess(Object token, int status, String content) {
        if (released) {
            return;
        }
        openEngine(content, null, null);
    }

    @Override
    public void onError(Object token, int status, String content, Throwable error) {
        int code = status >= 400 && status < 500 ? 2013 : status >= 500 ? 5125 : 5124;
        ErrorDetails details = new ErrorDetails("metaError", status, fetcher.url, content);
        reportError(new PlaybackError(code, ErrorMessages.getErrorMessage(code), details), null);
    }

    /** Creates the engine the config asks for and opens it on the main thread. */
    public final void openEngine(String metaJson, String localInfo, String overlayData) {
        final VideoPlayer.PlaybackSession current = session;
        final VideoPlayer player = (VideoPlayer) listener;
        boolean dash = true;
        try {
            JSONArray tech = new JSONObject(metaJson).optJSONArray("tech");
            dash = tech == null || tech.toString().contains("dash");
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        final boolean useDash = dash;
        final SourceLoader.LoadRequest request = new SourceLoader.LoadRequest(spec, metaJson, null, 0,
                player.selectedTextTrack, null, playbackListener, overlayData, localInfo, download,
                streamOnline, false);
        mainHandler.post(() -> {
            if (released || current == null) {
                return;
            }
            finished = true;
            BasePlayer engine = useDash
                    ? new DashPlaybackSource(context, player.loadedSource.surfaceView, playbackListener)
                    : new HlsPlayer(context, player.loadedSource.surfaceView, playbackListener);
            engine.loadedSource = player.playerEventFactory;
            engine.aspectListener = player.renderersFactory;
            engine.textOutput = player.captionSink;
            for (playback.LocalPlayer.PlaybackEventListener l : player.listeners) {
                engine.addListener(l);
            }
            current.engine = engine;
            current.listener = request;
            current.streamType = useDash ? StreamType.DASH : StreamType.HLSE;
            engine.session = request;
            engine.open(request);
        });
    }

    public final void reportError(PlaybackError error, Object unused) {
        notifyError(error, unused);
    }

    /** Hands the failure to the listener on the main thread, once. */
    public final void notifyError(final PlaybackError error, Object unused) {
        if (finished) {
            return;
        }
        finished = true;
        final VideoPlayer.PlaybackSession current = session;
        mainHandler.post(() -> listener.onPrepareError(current, error));
    }
}
