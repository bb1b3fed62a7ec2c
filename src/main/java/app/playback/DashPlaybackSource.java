/*
 * Plays DRM-protected DASH video through ExoPlayer, either online from a manifest URL or offline
 * from downloaded cache data with a stored license key. open() must run first: it parses the
 * request's JSON into metadata, caption tracks, the manifest URL and the license URL, and for
 * offline items also the download request and key, posting a PlaybackError to the handler when the
 * input is bad. createMediaSource() then reads those fields to build a DRM session manager and a
 * DASH or cached source, and merges WebVTT subtitle sources when trackInfos is non-empty.
 * buildError() and causeToPair() turn ExoPlayer and MediaDrm failures into numeric codes with
 * messages, and stop() clears the per-item fields.
 */
package app.playback;

import android.content.Context;
import android.media.DeniedByServerException;
import android.media.MediaCodec;
import android.media.MediaCryptoException;
import android.media.MediaDrm;
import android.media.MediaDrmResetException;
import android.media.NotProvisionedException;
import android.media.ResourceBusyException;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.SurfaceView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.common.base.Charsets;

import app.callbacks.MultiCallback;
import app.error.ErrorReporter;
import app.offline.VideoPlayerManager;
import errors.ErrorDetails;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.drm.KeysExpiredException;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import app.telemetry.PlaybackListener;
import app.util.MediaUtils;
import player.data.ErrorMessages;
import player.data.PlaybackInfo;
import player.data.PlayerConfig;
import player.data.VideoMetadata;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DashPlaybackSource extends BasePlayer {

    // Cookie management for media requests
    public static final CookieManager cookieManager = new CookieManager();

    /**
     * Manifest URL for online or preload playback. For offline playback it is the local manifest
     * path taken from ext_manf, which createMediaSource turns into a file URI. It is an empty
     * string when the request is forced.
     */
    public String mediaUrl;
    /**
     * License server URL. stripWvSuffix cuts it before its "/wv" segment for online and forced
     * requests; plain offline requests use it as reported.
     */
    public String licenseUrl;
    /**
     * Offline key set id decoded from the base64 ext_k value. It is set only for offline,
     * non-forced requests and is read by both the session manager and OfflineLicenseHelper.
     */
    public byte[] offlineKey;
    /**
     * Stored download request whose data bytes hold UTF-8 JSON with localStorageFolder and
     * captions. It stays null unless the request carried analytics.
     */
    public DownloadRequest offlineData;

    /**
     * Only online LicenseRequesters get this listener; the offline requester is built with null
     * instead.
     */
    public LicenseRequester.LicenseCallback drmListener = new MultiCallback(this);

    static {
        // Cookies are accepted only from the server that sent them. open() installs this manager
        // as the process-wide default only if no default handler exists yet.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Looks up how long the stored offline license has left and reports it as a "licenseDuration"
     * event. Both values start at -1 and stay there if any part of the lookup throws. For example,
     * a failed lookup reports {"license":-1,"playback":-1}. A failed report is logged and does not
     * stop the caller.
     */
    @Override
    public void prepareOffline() {
        // remaining license and playback durations of the offline license
        long licenseDuration = -1;
        long playbackDuration = -1;
        try {
            final String licenseUrl = this.licenseUrl;
            final DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent("ExampleDash");
            final OfflineLicenseHelper licenseHelper = OfflineLicenseHelper.newWidevineInstance(licenseUrl, dataSourceFactory, new DrmSessionEventListener.EventDispatcher());
            // Returns the remaining license time and playback time for offlineKey, in seconds and
            // in that order.
            final Pair<Long, Long> duration = licenseHelper.getLicenseDurationRemainingSec(offlineKey);
            licenseDuration = duration.first;
            playbackDuration = duration.second;
            licenseHelper.release();
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        // Report
        try {
            // The event is sent only when an event logger is attached.
            final PlaybackListener listener = eventLogger;
            if (listener != null) {
                final JSONObject object = new JSONObject();
                object.put("license", licenseDuration);
                object.put("playback", playbackDuration);
                listener.addEvent("licenseDuration", object.toString());
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    @Override
    public MediaSource createMediaSource(DataSource.Factory factoryBuilder, MediaSourceEventListener listener, Handler handler, String userAgent) {
        // Offline items that are not preloads play from a local file path, so the path must be
        // wrapped as a file URI. Every other case parses mediaUrl as a network URL.
        final Uri mediaUri = session.mediaItem.offline && !session.isPreload ? Uri.fromFile(new File(mediaUrl)) : Uri.parse(mediaUrl);
        final DefaultDrmSessionManager sessionManager;

        // offline playback uses the stored license key, everything else requests a license
        if (session.mediaItem.offline && !session.isForced && !session.isPreload) {
            // OFFLINE
            final byte[] offlineKey = this.offlineKey;
            final String licenseUrl = this.licenseUrl;
            // The offline branch is taken only for offline items that are neither forced nor
            // preloads, and it uses a fixed user agent rather than the caller's.
            final HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(licenseUrl, true, new DefaultHttpDataSource.Factory().setUserAgent("ExampleDash"));
            final LicenseRequester requester = new LicenseRequester(true, true, session.mediaItem, null, licenseUrl, drmCallback, null);
            sessionManager = new DefaultDrmSessionManager.Builder().build(requester);
            // Mode 0 is the library's playback mode. Together with the stored key set id, it
            // restores the offline keys instead of requesting new ones.
            sessionManager.setMode(0, offlineKey);
        } else {
            // ONLINE
            final String licenseUrl = this.licenseUrl;
            // Online, forced and preload cases request a license over HTTP using the caller's user
            // agent.
            final HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(licenseUrl, true, new DefaultHttpDataSource.Factory().setUserAgent(userAgent));
            final LicenseRequester requester = new LicenseRequester(false, true, session.mediaItem, session.drmInfo, licenseUrl, drmCallback, drmListener);
            // Failed license loads are retried according to LicenseRequester's own policy.
            sessionManager = new DefaultDrmSessionManager.Builder()
                    .setLoadErrorHandlingPolicy(new LicenseRequester.LicenseRetryPolicy())
                    .build(requester);
        }

        final MediaSource manifestSource;
        // The manifest is loaded over the network unless the item is offline or forced, and also
        // when no analytics download request exists or the item is a preload. A forced request
        // that carries analytics therefore plays from the cache while using the online session
        // manager.
        if ((!session.mediaItem.offline && !session.isForced) || session.analytics == null || session.isPreload) {
            // Online playback (or offline preload, which uses online sources)
            DashMediaSource.Factory sourceFactory = new DashMediaSource.Factory(factoryBuilder);
            // Every media item built by this factory shares the single session manager chosen
            // above.
            sourceFactory.setDrmSessionManagerProvider(unusedMediaItem -> sessionManager);
            manifestSource = sourceFactory.createMediaSource(new MediaItem.Builder()
                    .setUri(mediaUri)
                    .setMimeType("application/dash+xml")
                    .build());
        } else {
            // Offline playback
            final CacheDataSource.Factory cacheFactory;

            // one cache factory per storage folder
            synchronized (VideoPlayerManager.class) {
                // Folder lookup and cache creation run under one lock, so concurrent callers share
                // one CacheDataSource.Factory per storage folder.
                File offlineDirectory;
                try {
                    // The folder comes from localStorageFolder in the download JSON. If that JSON
                    // or key is missing, the "exoplayer" subfolder of the offline directory is
                    // used instead.
                    final JSONObject tracksJson = new JSONObject(new String(offlineData.data, Charsets.UTF_8));
                    offlineDirectory = new File(tracksJson.getString("localStorageFolder"));
                } catch (JSONException e) {
                    Log.getStackTraceString(e);
                    offlineDirectory = new File(VideoPlayerManager.getOfflineDirectory(context), "exoplayer");
                }
                // A factory already registered for this folder is reused, so the same folder is
                // never opened as a second cache.
                if (VideoPlayerManager.evictorByFile.containsKey(offlineDirectory)) {
                    cacheFactory = VideoPlayerManager.evictorByFile.get(offlineDirectory);
                } else {
                    final Cache cache = VideoPlayerManager.getCache(context.getApplicationContext(), offlineDirectory);
                    // A null sink factory stops the cache from being written, so it is only read.
                    // FLAG_IGNORE_CACHE_ON_ERROR skips the cache after a read error, and no
                    // upstream factory is set here.
                    cacheFactory = new CacheDataSource.Factory()
                            .setCache(cache)
                            .setCacheWriteDataSinkFactory(null)
                            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
                    VideoPlayerManager.evictorByFile.put(offlineDirectory, cacheFactory);
                }
            }

            // Builds the source from the stored download request, so the manifest and segments are
            // read through the cache factory with the chosen DRM session manager.
            manifestSource = DownloadHelper.createMediaSource(offlineData, cacheFactory, sessionManager);

            //parse offline captions
            ArrayList<Pair<String, PlayerConfig.Caption>> playerCaptions = new ArrayList<>();
            // The whole loop is inside this try block, so a malformed entry stops parsing but
            // keeps the captions already collected.
            try {
                final JSONObject tracksJson = new JSONObject(new String(offlineData.data, Charsets.UTF_8));

                final JSONArray captions = tracksJson.getJSONArray("captions");

                for (int i = 0; i < captions.length(); i++) {
                    final JSONObject captionObject = captions.getJSONObject(i);

                    final String captionPath = captionObject.getString("caption_path");

                    final JSONObject infoObject = captionObject.getJSONObject("caption_info");

                    // optString gives an empty string for missing keys, so incomplete caption_info
                    // still produces a caption.
                    final String captionUrl = infoObject.optString("url");
                    final String captionLang = infoObject.optString("lang");
                    final String captionLabel = infoObject.optString("label");
                    final boolean isDefault = infoObject.optBoolean("isDefault", false);
                    final String captionName = infoObject.optString("captionName");

                    PlayerConfig.Caption trackInfo;
                    trackInfo = new PlayerConfig.Caption(captionUrl, captionLang, captionLabel, isDefault, captionName);

                    playerCaptions.add(new Pair<>(captionPath, trackInfo));
                }
            } catch (JSONException e) {
                Log.getStackTraceString(e);
            }

            //create tracks
            for (Pair<String, PlayerConfig.Caption> caption : playerCaptions) {

                // The caption's url is replaced by its local caption_path, so the subtitle source
                // built below reads the downloaded file.
                final PlayerConfig.Caption trackInfo = new PlayerConfig.Caption(
                        caption.first,
                        caption.second.lang,
                        caption.second.label,
                        caption.second.isDefault,
                        caption.second.captionName);

                final File captionFile = new File(caption.first);

                // Captions whose file is missing on disk are dropped silently.
                if (captionFile.exists()) {
                    this.trackInfos.add(trackInfo);
                }
            }
        }

        // Attach event listener
        manifestSource.addEventListener(handler, listener);

        // Merge subtitle tracks
        if (!trackInfos.isEmpty()) {

            // Index 0 holds the manifest source and each caption fills one slot after it. For
            // example, two captions give an array of 3.
            try {
                final PlayerConfig.Caption preferredTrack = MediaUtils.selectDefaultTrack(trackInfos);

                final MediaSource[] textSources = new MediaSource[trackInfos.size() + 1];
                textSources[0] = manifestSource;

                //create subtitle sources
                ArrayList<SingleSampleMediaSource> subtitleMediaSources = new ArrayList<>();
                for (PlayerConfig.Caption track : trackInfos) {
                    Uri subtitleUri = Uri.parse(track.url);
                    // Selection flag 1 marks only the track that MediaUtils chose as default. The
                    // others get 0.
                    MediaItem.SubtitleConfiguration mediaItem = new MediaItem.SubtitleConfiguration.Builder(subtitleUri)
                            .setMimeType("text/vtt")
                            .setLanguage(track.lang)
                            .setSelectionFlags(track.equals(preferredTrack) ? 1 : 0)
                            .setLabel(track.label)
                            .build();

                    // A subtitle that fails to load ends as an empty track instead of failing the
                    // whole playback.
                    subtitleMediaSources.add(new SingleSampleMediaSource.Factory(factoryBuilder)
                            .setTreatLoadErrorsAsEndOfStream(true)
                            .createMediaSource(mediaItem, C.TIME_UNSET));
                }

                // Add subtitle sources to the list
                for (int i = 0; i < subtitleMediaSources.size(); i++) {
                    textSources[i + 1] = subtitleMediaSources.get(i);
                }

                // Return merged
                return new MergingMediaSource(textSources);
            } catch (Exception e) {
                // If building any subtitle source throws, playback falls back to the manifest
                // source without subtitles.
                Log.getStackTraceString(e);
            }
        }

        // No tracks, use only the manifest source
        return manifestSource;
    }

    /**
     * Maps a playback failure to a numeric code, a message and ErrorDetails. The cast requires the
     * caller to pass an ExoPlaybackException. The code depends first on the error type (source,
     * renderer, or otherwise), then on the concrete exception class.
     */
    @Override
    public PlaybackError buildError(PlaybackException exoError) {
        // Unpack ExoPlaybackException
        final ExoPlaybackException exoplayerException = (ExoPlaybackException) exoError;
        final Throwable throwableToParse;
        // Source and renderer failures get their own labels; any other type is labeled
        // "unexpected".
        final String errorType = exoplayerException.type == ExoPlaybackException.TYPE_SOURCE ? "source" : exoplayerException.type == ExoPlaybackException.TYPE_RENDERER ? "renderer" : "unexpected";
        final String outputMessage;
        String detailsMessage = null;
        String url = null;
        int statusCode = -1;
        int errorCode;
        switch (exoplayerException.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                throwableToParse = exoplayerException.getSourceException();
                if (throwableToParse instanceof DrmSession.DrmSessionException) {
                    // DRM failures take both their code and their message from causeToPair.
                    final Pair<Integer, String> drmPair = causeToPair((DrmSession.DrmSessionException) throwableToParse);
                    errorCode = drmPair.first;
                    detailsMessage = drmPair.second;
                } else if (throwableToParse instanceof HttpDataSource.HttpDataSourceException) {
                    try {
                        // A missing dataSpec or uri leaves url null, which sends the error to the
                        // non-manifest codes below.
                        url = ((HttpDataSource.HttpDataSourceException) throwableToParse).dataSpec.uri.toString();
                    } catch (NullPointerException e) {
                        // ignore
                    }
                    // Only invalid-response errors carry an HTTP status. Other HTTP failures keep
                    // -1 and fall through to the last else.
                    if (throwableToParse instanceof HttpDataSource.InvalidResponseCodeException) {
                        statusCode = ((HttpDataSource.InvalidResponseCodeException) throwableToParse).responseCode;
                    }
                    // A URL containing "mpd" counts as a manifest request. For example, a 503 on
                    // the manifest gives 5133, a 404 on a segment gives 5112, and a connection
                    // failure on the manifest (status -1) gives 5130.
                    if (url != null && url.contains("mpd")) {
                        if (statusCode >= 400 && statusCode < 500) {
                            errorCode = 5132;
                        } else if (statusCode >= 500 && statusCode < 600) {
                            errorCode = 5133;
                        } else {
                            errorCode = 5130;
                        }
                    } else {
                        if (statusCode >= 400 && statusCode < 500) {
                            errorCode = 5112;
                        } else if (statusCode >= 500 && statusCode < 600) {
                            errorCode = 5113;
                        } else {
                            errorCode = 5114;
                        }
                    }
                } else if (throwableToParse instanceof ParserException) {
                    errorCode = 6130;
                } else if (session.mediaItem.offline && !session.isPreload) {
                    if (throwableToParse instanceof FileDataSource.FileDataSourceException) {
                        errorCode = 5160;
                        // Walk the cause chain to check if any FileNotFoundException exists
                        Throwable cause = throwableToParse;
                        // The whole cause chain is checked, so a FileNotFoundException nested at
                        // any depth gives 5161 instead of 5160.
                        while (cause != null) {
                            if (cause instanceof FileNotFoundException) {
                                errorCode = 5161;
                                break;
                            }
                            cause = cause.getCause();
                        }
                    } else if ("PlaceholderDataSource cannot be opened".equals(throwableToParse.getMessage())) {
                        // This message identifies a failed open of the library's placeholder data
                        // source; it gets the same code as a missing file.
                        errorCode = 5161;
                    } else {
                        errorCode = 5160;
                    }
                } else {
                    errorCode = 5110;
                }
                break;
            case ExoPlaybackException.TYPE_RENDERER:
                throwableToParse = exoplayerException.getRendererException();
                if (throwableToParse instanceof DrmSession.DrmSessionException) {
                    final Pair<Integer, String> drmPair = causeToPair((DrmSession.DrmSessionException) throwableToParse);
                    errorCode = drmPair.first;
                    detailsMessage = drmPair.second;
                } else if (throwableToParse instanceof MediaCodec.CryptoException) {
                    // Each named MediaCodec crypto error code gets its own code. Any other value,
                    // including vendor-specific codes, gives 6196.
                    final int cryptoErrorCode = ((MediaCodec.CryptoException) throwableToParse).getErrorCode();
                    switch (cryptoErrorCode) {
                        case MediaCodec.CryptoException.ERROR_NO_KEY:
                            errorCode = 6190;
                            break;
                        case MediaCodec.CryptoException.ERROR_KEY_EXPIRED:
                            errorCode = 6191;
                            break;
                        case MediaCodec.CryptoException.ERROR_RESOURCE_BUSY:
                            errorCode = 6192;
                            break;
                        case MediaCodec.CryptoException.ERROR_INSUFFICIENT_OUTPUT_PROTECTION:
                            errorCode = 6193;
                            break;
                        case MediaCodec.CryptoException.ERROR_SESSION_NOT_OPENED:
                            errorCode = 6194;
                            break;
                        default:
                            errorCode = 6196;
                    }
                } else if (throwableToParse instanceof MediaCodecRenderer.DecoderInitializationException) {
                    errorCode = 6122;
                } else {
                    errorCode = 6120;
                }
                break;
            default:
                throwableToParse = exoplayerException.getUnexpectedException();
                // isSurfaceError lets surface problems be told apart from other unexpected
                // failures.
                if (isSurfaceError(throwableToParse)) {
                    errorCode = 6121;
                } else {
                    errorCode = 6101;
                }
        }

        // The stack trace of the inner throwable, not of the wrapper, goes into ErrorDetails.
        final String stacktraceString = Log.getStackTraceString(throwableToParse);

        // Wrap exception inside an analytics object
        final ErrorDetails errorDetails = new ErrorDetails(errorType, statusCode, url, stacktraceString);
        errorDetails.toString();

        Log.getStackTraceString(exoplayerException);

        // None of the fixed codes in this method is 2036. This code can only come through
        // causeToPair, from a license exception's own errorCode.
        if (errorCode == 2036) {
            ErrorReporter.getInstance().report(context);
        }
        // A DRM details message takes priority over the standard message looked up for the code.
        outputMessage = detailsMessage == null ? ErrorMessages.getErrorMessage(errorCode) : detailsMessage;
        return new PlaybackError(
                errorCode,
                outputMessage,
                errorDetails);
    }

    /**
     * Parses a load request into the fields that createMediaSource reads. Any failure posts
     * message 1 to the handler with a PlaybackError and returns early: code 3100 for bad metadata
     * or config JSON, 4101 for a bad license URL or bad offline data. On success it posts message
     * 2 and then sets analyticsSink.
     */
    @Override
    public void open(SourceLoader.LoadRequest request) {
        final String reportedUrl;
        try {
            // IMPORTANT: in offline we set the media url as the ext_manf!

            parseMetadata(request.captionsJson);

            // parseMetadata has already run, so a bad duration or title has been reported as 3100
            // before this point.
            final PlayerConfig config = new PlayerConfig(request.captionsJson);

            try {
                // see if we have captions, add if we do
                trackInfos.clear();
                // Captions are cleared every time but parsed from config only for online items and
                // preloads. Offline captions are added later in createMediaSource from the
                // download JSON.
                if (!request.mediaItem.offline || request.isPreload) {
                    config.parseCaptions(trackInfos);
                }
            } catch (JSONException e) {
                Log.getStackTraceString(e);
            }
            // For offline items mediaUrl is not set here; it comes from ext_manf below.
            if (!request.mediaItem.offline || request.isPreload) {
                mediaUrl = config.getDashManifest("dash");
            }

            // The license URL is kept unmodified here, because the branches below decide whether
            // to strip it.
            reportedUrl = config.getWidevineLicenseUrl();
        } catch (JSONException | NumberFormatException e) {
            Log.getStackTraceString(e);

            final String errorMessage = ErrorMessages.getErrorMessage(3100);
            final ErrorDetails errorDetails = new ErrorDetails(e.getClass().getSimpleName(), -1, null, e.getMessage());

            // The PlaybackError travels as the message object, so the handler receives the code,
            // message and details together.
            handler.obtainMessage(1, new PlaybackError(3100, errorMessage, errorDetails)).sendToTarget();
            return;
        }

        // This is the same online test that createMediaSource uses for its DRM choice, except that
        // forced requests that are not offline also go to the else branch here.
        if ((!request.mediaItem.offline && !request.isForced) || request.isPreload) {
            // ONLINE
            try {
                // Any exception from extracting the video id aborts the request with 4101.
                MediaUtils.extractVideoId(request.mediaItem.playbackInfo);
                // A license URL without "/wv" throws IllegalArgumentException, which is caught
                // below as 4101.
                licenseUrl = stripWvSuffix(reportedUrl);
            } catch (JSONException | UnsupportedEncodingException | IllegalArgumentException e) {
                Log.getStackTraceString(e);

                final String errorMessage = ErrorMessages.getErrorMessage(4101);
                final ErrorDetails errorDetails = new ErrorDetails(e.getClass().getSimpleName(), -1, null, e.getMessage());

                handler.obtainMessage(1, new PlaybackError(4101, errorMessage, errorDetails)).sendToTarget();
                return;
            }
        } else {
            // offline or forced
            try {
                // Forced requests strip the URL as in online mode; plain offline requests keep the
                // reported URL unchanged.
                licenseUrl = request.isForced ? stripWvSuffix(reportedUrl) : reportedUrl;

                // The poster field is parsed as JSON that holds the local manifest path for
                // offline items.
                mediaUrl = request.isForced ? "" : new JSONObject(request.posterUrl).getString("ext_manf");

                if (request.analytics != null) {
                    // Without analytics, offlineData keeps its earlier value.
                    offlineData = request.analytics.request;
                }

                if (!request.isForced) {
                    final String base64String = new JSONObject(request.posterUrl).getString("ext_k");
                    // Invalid base64 throws IllegalArgumentException, which is reported as 4101.
                    offlineKey = Base64.decode(base64String, Base64.DEFAULT);
                }
            } catch (JSONException | IllegalArgumentException | NullPointerException e) {
                Log.getStackTraceString(e);

                final String errorMessage = ErrorMessages.getErrorMessage(4101);
                final ErrorDetails errorDetails = new ErrorDetails(e.getClass().getSimpleName(), -1, null, e.getMessage());

                handler.obtainMessage(1, new PlaybackError(4101, errorMessage, errorDetails)).sendToTarget();
                return;
            }
        }

        // Assign CookieManager if not already set
        if (CookieHandler.getDefault() == null) {
            // An existing default handler set elsewhere is left in place.
            CookieHandler.setDefault(cookieManager);
        }

        // Message 2 is posted only after every field needed by createMediaSource has been set.
        handler.obtainMessage(2).sendToTarget();

        PlaybackInfo playbackInfo;
        try {
            // Player options come from a fresh parse of the same captions JSON.
            playbackInfo = new PlayerConfig(request.captionsJson).toOptions(request.mediaItem.playerOptions);

            if (request.analytics != null) {
                JSONObject offlineObject = null;
                try {
                    offlineObject = new JSONObject(new String(request.analytics.request.data, Charsets.UTF_8));
                } catch (JSONException e) {
                    Log.getStackTraceString(e);
                }

                if (offlineObject != null) {
                    offlineObject.optString("scrub_path");
                }
            }
            // Any failure while building playback info leaves an empty PlaybackInfo, so
            // getAnalyticsSink never sees a stale value from an earlier item.
            analyticsSink = playbackInfo;
        } catch (Exception e) {
            Log.getStackTraceString(e);
            analyticsSink = new PlaybackInfo();
        }
    }

    public DashPlaybackSource(Context context, SurfaceView surfaceView, PlaybackListener listener) {
        super(context, surfaceView, listener);
    }

    /**
     * Pairs a code with the message that ErrorMessages stores for it.
     */
    public static Pair<Integer, String> codeToPair(final int code) {
        return Pair.create(code, ErrorMessages.getErrorMessage(code));
    }

    /**
     * Maps a DRM session failure to a code and message by testing its cause against known MediaDrm
     * and ExoPlayer exceptions. A null cause, or one that matches nothing, gives 1250.
     */
    public static Pair<Integer, String> causeToPair(DrmSession.DrmSessionException exception) {
        final Throwable cause = exception.getCause();
        if (cause == null) {
            return codeToPair(1250);
        }
        // MediaDrmResetException exists only from API 23, so its check below is guarded by this
        // level.
        final int apiLevel = Build.VERSION.SDK_INT;
        if (cause instanceof NotProvisionedException) {
            return codeToPair(1253);
        } else if (cause instanceof ResourceBusyException) {
            return codeToPair(6161);
        } else if (cause instanceof MediaDrmCallbackException) {
            // The callback exception wraps the real failure one level deeper, so the checks below
            // look at the cause's cause.
            final Throwable causeCause = cause.getCause();

            if (causeCause instanceof KeysExpiredException) {
                return codeToPair(6187);
            }

            if (causeCause instanceof LicenseRequester.LicenseException) {
                final LicenseRequester.LicenseException licenseException = (LicenseRequester.LicenseException) causeCause;
                // Key requests and other license requests share the same logic but get different
                // codes.
                boolean isKeyError = licenseException.errorType == LicenseRequester.RequestType.KEY;

                final Throwable licenseCause = causeCause.getCause();

                if (licenseCause instanceof HttpDataSource.InvalidResponseCodeException) {
                    final HttpDataSource.InvalidResponseCodeException httpException = (HttpDataSource.InvalidResponseCodeException) licenseCause;
                    final int statusCode = httpException.responseCode;

                    // For example, an HTTP 403 on a key request gives 2005, and a 503 on any other
                    // license request gives 6179.
                    if (statusCode >= 400 && statusCode < 500) {
                        return codeToPair(isKeyError ? 2005 : 6178); // client error (4xx)
                    } else if (statusCode >= 500 && statusCode < 600) {
                        return codeToPair(isKeyError ? 5152 : 6179); // server error (5xx)
                    } else {
                        return codeToPair(isKeyError ? 5153 : 6197); // unknown
                    }
                } else if (licenseCause instanceof IOException) {
                    return codeToPair(isKeyError ? 5151 : 6198); // io error
                } else {
                    // A positive code set by LicenseRequester is returned as is, together with its
                    // own detail message. Otherwise the stored response code is checked by range.
                    if (licenseException.errorCode > 0) {
                        return Pair.create(licenseException.errorCode, licenseException.detailMessage);
                    } else {
                        final int statusCode = licenseException.responseCode;

                        if (statusCode >= 400 && statusCode < 500) {
                            return codeToPair(isKeyError ? 2005 : 6178); // client error (4xx)
                        } else if (statusCode >= 500 && statusCode < 600) {
                            return codeToPair(isKeyError ? 5152 : 6179); // server error (5xx)
                        } else {
                            // With no usable status, the result here is 5150 or 6177, while an
                            // HTTP error outside 4xx and 5xx in the branch above gives 5153 or
                            // 6197.
                            return codeToPair(isKeyError ? 5150 : 6177); // unknown
                        }
                    }
                }
            } else {
                return codeToPair(1250);
            }
        } else if (cause instanceof MediaCryptoException) {
            return codeToPair(6163);
        } else if (cause instanceof DeniedByServerException) {
            return codeToPair(6164);
        } else if (cause instanceof MediaDrm.MediaDrmStateException) {
            final String diagnostic = cause.getMessage();

            // The diagnostic message text decides the code. The checks run in this order, and a
            // message matching none of them gives 6156.
            if (diagnostic != null && diagnostic.contains("Failed to get provision request")) {
                return codeToPair(6176);
            } else if (diagnostic != null && diagnostic.contains("Failed to handle provision response")) {
                return codeToPair(6181);
            } else if (diagnostic != null && diagnostic.contains("Failed to get key request")) {
                return codeToPair(6166);
            } else if (diagnostic != null && diagnostic.contains("Failed to handle key response")) {
                return codeToPair(6172);
            } else if (diagnostic != null && diagnostic.contains("Failed to restore keys")) {
                return codeToPair(6186);
            } else {
                return codeToPair(6156);
            }
        } else if (apiLevel >= 23 && cause instanceof MediaDrmResetException) {
            return codeToPair(6157);
        } else if (cause instanceof IllegalStateException) {
            // MediaDrmStateException extends IllegalStateException, so it is tested above first;
            // otherwise every state error would land here.
            final String diagnostic = cause.getMessage();

            if (diagnostic != null && diagnostic.contains("Media does not support uuid")) {
                return codeToPair(1250);
            } else {
                return codeToPair(6155);
            }
        }
        return codeToPair(1250);
    }

    /**
     * Returns the text before the first "/wv". For example, "a/b/wv/c" gives "a/b". A URL without
     * "/wv" throws IllegalArgumentException.
     */
    public static String stripWvSuffix(final String reportedUrl) {
        final int i = reportedUrl.indexOf("/wv");
        if (i >= 0) return reportedUrl.substring(0, i);
        throw new IllegalArgumentException();
    }

    /**
     * Reads the title, an optional description and a duration in seconds from the JSON, then
     * stores them as VideoMetadata. A missing title or duration throws JSONException, and a
     * non-numeric duration throws NumberFormatException.
     */
    public final void parseMetadata(String capRes) throws JSONException {
        final JSONObject metadata = new JSONObject(capRes);
        String title = metadata.getString("title");
        String description = null;
        if (metadata.has("description")) {
            description = metadata.getString("description");
        }
        // The duration is converted from seconds to milliseconds; for example, "90" gives 90000.
        resumePosition = Integer.parseInt(metadata.getString("duration")) * 1000;
        this.metadata = new VideoMetadata(title, description, resumePosition);
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * Returns the value set at the end of open().
     */
    @Override
    public PlaybackInfo getAnalyticsSink() {
        return analyticsSink;
    }

    /**
     * The per-item fields are cleared after the base stop, so the next open() starts without a
     * leftover URL, key or download request.
     */
    @Override
    public void stop() {
        super.stop();
        this.mediaUrl = null;
        this.licenseUrl = null;
        this.offlineKey = null;
        this.offlineData = null;
    }
}
