/*
 * Plays HLS streams whose manifest URL comes from a Base64-encoded JSON metadata service, with
 * optional side-loaded WebVTT captions. open resets and parses the caption list, builds the player
 * options, installs the shared cookie manager if no default handler exists, and posts the request
 * in a TaskDispatcher to a private network thread. fetchMetadata does a blocking GET, stores the
 * manifest URL, duration and raw JSON, copies response cookies into the default cookie store, and
 * reports the outcome to handler as message 2 or as message 1 carrying a PlaybackError.
 * createMediaSource reads manifestUrl, so it needs a successful fetchMetadata since the last stop,
 * which clears it. buildError turns ExoPlayer failures into numeric codes plus ErrorDetails.
 */
package app.playback;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.ralronia.aegis.SdkSettings;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import errors.ErrorDetails;
import overlay.TextOverlay;
import app.tasks.TaskDispatcher;
import app.telemetry.PlaybackListener;
import app.util.MediaUtils;





import player.data.ErrorMessages;
import player.data.PlayerConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HlsPlayer extends BasePlayer {

    /**
     * This manager is shared by all instances. open installs it as the process-wide
     * default handler, but only when no default is set yet.
     */
    public static final CookieManager cookieManager = new CookieManager();

    static {
        // Only cookies whose domain matches the host that sent them are accepted, so a metadata
        // response cannot set cookies for other hosts.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Started in the constructor and quit in release; networkHandler is bound to its looper, so
     * work posted through it runs off the caller's thread.
     */
    public final HandlerThread networkThread = new HandlerThread("ExampleHls:NetworkThread");
    public final Handler networkHandler;
    public String manifestUrl;
    public String metaJson;
    /**
     * Milliseconds, derived from the metadata "duration" string in seconds: "95" gives 95000. A
     * non-integer string such as "95.5" makes Integer.parseInt throw NumberFormatException out of
     * fetchMetadata.
     */
    public int durationMs;

    public HlsPlayer(Context context, SurfaceView view, PlaybackListener listener) {
        super(context, view, listener);
        networkThread.start();
        networkHandler = new Handler(networkThread.getLooper());
    }

    @Override
    public void prepareOffline() { }

    @Override
    public void release() {
        super.release();
        // Quitting the looper drops any network tasks still queued, so a load pending at release
        // never runs.
        networkThread.quit();
    }

    @Override
    public void stop() {
        super.stop();
        // With manifestUrl cleared, a later createMediaSource has nothing to parse until metadata
        // is fetched again.
        manifestUrl = null;
        metaJson = null;
    }

    public final void fetchMetadata(String url) throws IOException, JSONException {
        // The argument is appended to the configured prefix as is, with no URL encoding.
        String urlString = SdkSettings.hlsMetaUrl() + url;
        URL mURL = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) mURL.openConnection();
        connection.setRequestMethod("GET");
        // This call sends the request and blocks. Only an exact 200 takes the success branch; any
        // other code, including other 2xx codes, is handled as an error.
        int responseCode = connection.getResponseCode();

        Message msg;
        switch (responseCode) {
            case HttpURLConnection.HTTP_OK: {
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String buffer;
                try {
                    while ((buffer = in.readLine()) != null) {
                        sb.append(buffer);
                    }
                } finally {
                    in.close();
                }
                // Lines are joined without newlines before decoding, and flag 0 is Base64.DEFAULT.
                buffer = new String(Base64.decode(sb.toString(), 0));
                metaJson = buffer;
                // A missing "url", "id", "title" or "duration" key makes getString throw
                // JSONException to the caller, and then no message reaches handler.
                JSONObject json = new JSONObject(buffer);
                manifestUrl = json.getString("url");
                // These results are discarded, but the reads still require the keys to be present.
                json.getString("id");
                json.getString("title");
                if (json.has("description")) {
                    json.getString("description");
                }
                durationMs = Integer.parseInt(json.getString("duration")) * 1000;
                // Overlay parsing failures are caught here, so bad annotations never stop the
                // load.
                try {
                    if (json.has("annotations")) {
                        TextOverlay[] overlays = MediaUtils.parseWatermarks(json.getString("annotations"));
                        if (overlays.length != 0) {
                            // Overlays are passed to handler as a TaskDispatcher, and only when at
                            // least one was parsed.
                            handler.post(new TaskDispatcher(this, overlays));
                        }
                    }
                } catch (Exception e) {
                    // getStackTraceString only returns the trace as text; nothing is written to
                    // the log.
                    Log.getStackTraceString(e);
                }
                try {
                    if (eventLogger != null) {
                        eventLogger.addEvent("hlsMeta", metaJson);
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
                // Cookies go into the store of the current default handler, which is cast to
                // CookieManager; open installs the shared manager when none is set. Only the first
                // cookie that HttpCookie.parse returns is taken from each Set-Cookie header.
                Map<String, List<String>> cookieList = connection.getHeaderFields();
                if (cookieList != null && cookieList.get("Set-Cookie") != null) {
                    CookieManager cookieManager = (CookieManager) CookieHandler.getDefault();
                    for (String cookie : cookieList.get("Set-Cookie")) {
                        HttpCookie cookie1 = HttpCookie.parse(cookie).get(0);
                        cookieManager.getCookieStore().add(null, cookie1);
                    }
                }
                // Success is sent as what 2 with no payload.
                msg = handler.obtainMessage(2);
                break;
            }
            default: {
                String metaMessage = null;
                String errorBody;
                int error;
                // The error stream can be null, for instance when there is no body. Then, as on
                // any read failure, errorBody becomes "metaError".
                InputStream errorStream = connection.getErrorStream();
                try {
                    if (errorStream == null) {
                        throw new IOException("no error body");
                    }
                    BufferedReader in = new BufferedReader(new InputStreamReader(errorStream));
                    StringBuilder sb = new StringBuilder();
                    String buffer;
                    while ((buffer = in.readLine()) != null) {
                        sb.append(buffer);
                    }
                    in.close();
                    errorBody = sb.toString();
                } catch (IOException e) {
                    Log.getStackTraceString(e);
                    errorBody = "metaError";
                }
                // Codes are grouped by status range. For example, 404 gives 5122, 503 gives 5123,
                // and 302 or 204 give 5120. Only a 4xx response tries to read a server "message"
                // from a Base64 JSON body.
                if (responseCode >= 400 && responseCode < 500) {
                    error = 5122;
                    try {
                        // Bad Base64 (IllegalArgumentException) or bad JSON is caught below,
                        // leaving metaMessage null so the generic text is used.
                        JSONObject metaError = new JSONObject(new String(Base64.decode(errorBody, 0)));
                        metaMessage = metaError.getString("message");
                    } catch (Exception e) {
                    }
                } else if (responseCode >= 500 && responseCode < 600) {
                    error = 5123;
                } else {
                    error = 5120;
                }
                if (metaMessage == null) {
                    metaMessage = ErrorMessages.getErrorMessage(error);
                }
                msg = handler.obtainMessage(
                    1, new PlaybackError(
                        error, metaMessage, new ErrorDetails(
                            "metaError", responseCode, urlString, errorBody
                        )
                    )
                );
                break;
            }
        }
        // Sent from the network thread; handler receives it on its own looper.
        msg.sendToTarget();
    }

    @Override
    public PlaybackError buildError(PlaybackException exoPlaybackException) {
        // The cast requires every PlaybackException passed in to be an ExoPlaybackException.
        ExoPlaybackException exoPlaybackException2 =
                (ExoPlaybackException) exoPlaybackException;
        String type = "unexpected";
        // httpStatusCode stays -1 unless the cause is an InvalidResponseCodeException. That routes it to the "other status"
        // code of its group.
        int errorCode, httpStatusCode = -1;
        String httpRequestUrl = null;
        Exception cause;
        // Case 0 is ExoPlaybackException.TYPE_SOURCE and case 1 is TYPE_RENDERER. All other types
        // take the default branch, where type stays "unexpected".
        switch (exoPlaybackException2.type) {
            case 0:
                type = "source";
                cause = exoPlaybackException2.getSourceException();
                if (cause instanceof HttpDataSource.HttpDataSourceException) {
                    try {
                        // A missing dataSpec or uri yields a null URL, which sends the error to
                        // the non-manifest group below.
                        httpRequestUrl = ((HttpDataSource.HttpDataSourceException) cause).dataSpec.uri.toString();
                    } catch (NullPointerException npe) {
                        httpRequestUrl = null;
                    }
                    if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
                        httpStatusCode = ((HttpDataSource.InvalidResponseCodeException) cause).responseCode;
                    }
                    // A request counts as a playlist load when its URL contains "m3u8". For
                    // example, a 404 on ".../index.m3u8" gives 5132, a 503 on ".../seg1.ts" gives
                    // 5113, and a timeout on a playlist (status -1) gives 5130.
                    if (httpRequestUrl != null && httpRequestUrl.contains("m3u8")) {
                        if (httpStatusCode >= 400 && httpStatusCode < 500) {
                            errorCode = 5132;
                        } else if (httpStatusCode >= 500 && httpStatusCode < 600) {
                            errorCode = 5133;
                        } else {
                            errorCode = 5130;
                        }
                    } else {
                        if (httpStatusCode >= 400 && httpStatusCode < 500) {
                            errorCode = 5112;
                        } else if (httpStatusCode >= 500 && httpStatusCode < 600) {
                            errorCode = 5113;
                        } else {
                            errorCode = 5114;
                        }
                    }
                } else if (cause instanceof ParserException) {
                    // Source failures that are not HTTP errors are split into parse failures
                    // (6130) and everything else (5110).
                    errorCode = 6130;
                } else {
                    errorCode = 5110;
                }
                break;
            case 1:
                cause = exoPlaybackException2.getRendererException();
                // Decoder setup failures get their own code (6122); other renderer failures get
                // 6120.
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    errorCode = 6122;
                } else {
                    errorCode = 6120;
                }
                type = "renderer";
                break;
            default:
                cause = exoPlaybackException2.getUnexpectedException();
                // isSurfaceError is inherited; a surface-related cause gets 6121 and anything else
                // 6101.
                if (isSurfaceError(cause)) {
                    errorCode = 6121;
                } else {
                    errorCode = 6101;
                }
                break;
        }
        // The details carry the category, the HTTP status (or -1), the request URL (or null) and
        // the cause's stack trace text.
        ErrorDetails details = new ErrorDetails(
                type,
                httpStatusCode,
                httpRequestUrl,
                Log.getStackTraceString(cause)
        );
        details.toString();
        Log.getStackTraceString(exoPlaybackException2);
        // The user-facing message is looked up only from the final code.
        String message = ErrorMessages.getErrorMessage(errorCode);
        return new PlaybackError(
                errorCode,
                message,
                details
        );
    }

    @Override
    public MediaSource createMediaSource(DataSource.Factory dsBuilder, MediaSourceEventListener msListener,
                                 Handler handler, String userAgent) {
        // Uri.parse throws NullPointerException on null, so this requires manifestUrl to be set.
        Uri manivestUri = Uri.parse(manifestUrl);
        HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(dsBuilder);

        // The MIME type is set explicitly, so the factory does not infer the format from the URL.
        MediaSource hlsMediaSource = hlsFactory.createMediaSource(new MediaItem.Builder()
                .setUri(manivestUri).setMimeType("application/x-mpegURL").build());
        // Only the HLS source reports to msListener; caption sources attach no listener.
        hlsMediaSource.addEventListener(handler, msListener);
        // Without caption tracks the plain HLS source is returned, with no merging.
        if (trackInfos.isEmpty()) return hlsMediaSource;
        try {
            // selectDefaultTrack chooses one caption. The equals check gives that track flag 1
            // (C.SELECTION_FLAG_DEFAULT) and every other track 0.
            PlayerConfig.Caption defaultCaption = MediaUtils.selectDefaultTrack(trackInfos);
            List<MediaSource> subtitleSources = new ArrayList<>();
            for (PlayerConfig.Caption caption : trackInfos) {
                Uri subUri = Uri.parse(caption.url);
                MediaItem.SubtitleConfiguration.Builder subtitle = new MediaItem.SubtitleConfiguration.Builder(subUri);
                subtitle.setMimeType("text/vtt");
                subtitle.setLanguage(caption.lang);
                subtitle.setSelectionFlags(caption.equals(defaultCaption) ? 1 : 0);
                subtitle.setLabel(caption.label);
                // Treating load errors as end of stream means a caption file that fails to load
                // ends only that text track, not playback.
                MediaSource hlsSubtitleSource = new SingleSampleMediaSource.Factory(dsBuilder)
                        .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy())
                        .setTreatLoadErrorsAsEndOfStream(true)
                        .createMediaSource(subtitle.build(), C.TIME_UNSET);
                subtitleSources.add(hlsSubtitleSource);
            }
            // The HLS source comes first, followed by one side-loaded source per caption track
            MediaSource[] mediaSources = new MediaSource[subtitleSources.size() + 1];
            mediaSources[0] = hlsMediaSource;
            for (int i = 0; i < subtitleSources.size(); i++) {
                mediaSources[i + 1] = subtitleSources.get(i);
            }
            // Sources are merged in array order, so index 0 is always the HLS source, followed by
            // the caption sources in trackInfos order.
            return new MergingMediaSource(mediaSources);
        } catch (Exception e) {
            Log.getStackTraceString(e);
            // Any failure while building caption sources falls back to HLS playback without
            // captions.
            return hlsMediaSource;
        }
    }

    @Override
    public void open(SourceLoader.LoadRequest request) {
        try {
            // The list is cleared on every open, so tracks from an earlier load never carry over.
            trackInfos.clear();
            // Captions are parsed for streamed items and for preloads; an offline item that is not
            // a preload keeps an empty list.
            if (!request.mediaItem.offline || request.isPreload) {
                if (request.captionsJson == null) {
                    // A null config is handled like malformed JSON: the catch below leaves the
                    // track list empty.
                    throw new JSONException("null not allowed");
                }
                JSONArray tracks = new JSONObject(request.captionsJson).getJSONArray("captions");
                for (int i = 0; i < tracks.length(); i++) {
                    JSONObject track = tracks.getJSONObject(i);
                    boolean isDefault = false;
                    String captionName = null;
                    try {
                        // isDefault and captionName are optional, defaulting to false and null. A
                        // track missing "url", "lang" or "label" ends the loop, and tracks added
                        // before it are kept.
                        isDefault = track.getBoolean("isDefault");
                    } catch (JSONException e) {
                        Log.getStackTraceString(e);
                    }
                    try {
                        captionName = track.getString("captionName");
                    } catch (JSONException e) {
                        Log.getStackTraceString(e);
                    }
                    trackInfos.add(new PlayerConfig.Caption(track.getString("url"), track.getString("lang"), track.getString("label"), isDefault, captionName));
                }
            }
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        // The player options come from the same config, as for DASH.
        try {
            // If the config cannot be converted, a default PlaybackInfo is used, so analyticsSink
            // is never left unset by this method.
            analyticsSink = new PlayerConfig(request.captionsJson).toOptions(request.mediaItem.playerOptions);
        } catch (Exception e) {
            Log.getStackTraceString(e);
            analyticsSink = new player.data.PlaybackInfo();
        }
        // A default handler that is already set, whatever its origin, is left in place.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(cookieManager);
        }
        // Posted last, so the caption list and options are ready before any network work starts.
        networkHandler.post(new TaskDispatcher(this, request));
    }

}
