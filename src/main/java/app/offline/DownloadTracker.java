/*
 * Keeps an in-memory map from content URI to ExoPlayer Download, filled by a DownloadManager
 * listener and by index queries, and passes each change on to registered listeners and to the
 * shared session registry. A download starts through the inner request handler. Once its
 * DownloadHelper is prepared, the handler looks for a track format with DRM init data and builds a
 * DownloadSpec from the selected track indices. For protected content it can first fetch an
 * offline licence on a background task. It then overrides track selection for period 0 and sends a
 * DownloadRequest with JSON metadata to the download service, while fetching poster, scrub and
 * caption files beside it. Removal deletes the side files named in the stored request data, then
 * removes the download itself.
 */
package app.offline;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import com.ralronia.aegis.offline.exoplayer.VdoDownloadService;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadIndex;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.google.common.base.Charsets;
import com.google.common.primitives.Ints;
import com.ralronia.aegis.SdkSettings;

import app.telemetry.SessionRegistry;

import app.work.DispatchRunnable;


import download.worker.DownloadSpec;
import download.worker.OfflineException;
import download.worker.DashResult;
import download.worker.OfflineLicenseManager;
import com.google.android.exoplayer2.Format;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


import vdo.download.DownloadListener;
import vdo.download.DownloadTask;

import media.DownloadSource;
import track.Track;

import builders.DownloadRequestBuilder;

import player.data.PlayerConfig;
import errors.RemovalException;
import app.util.MediaUtils;

/**
 * Tracks media that has been downloaded.
 */
public class DownloadTracker {

    /**
     * Listens for changes in the tracked downloads.
     */
    public interface DownloadTrackerListener {

        /**
         * Called from the manager listener with the manager's error, which may be null, and from
         * notifyInitialState with null.
         */
        void onDownloadChanged(DownloadTask download, Exception error);

        /**
         * Called after the entry has already been dropped from the URI cache.
         */
        void onDownloadRemoved(DownloadTask download);

        /**
         * Called by notifyError with the media id and a pending task that carries the error code
         * and details.
         */
        void onDownloadError(String downloadId, DownloadTask download);

        /**
         * Called at the end of every getDownloads call with the ids it returned; the set may be
         * empty.
         */
        void onDownloadIdsListed(Set<String> downloadIds);
    }

    /**
     * The application context, taken in the constructor, so the tracker holds no activity or
     * service context.
     */
    public final Context appContext;
    public final HttpDataSource.Factory helperFactory;
    /**
     * Copy-on-write lets callbacks iterate the set while listeners are added or removed; adding
     * the same listener twice keeps one entry.
     */
    public final CopyOnWriteArraySet<DownloadTracker.DownloadTrackerListener> listeners;
    /**
     * Keyed by the request URI, so a newer Download for the same URI replaces the older one.
     */
    public final HashMap<Uri, Download> downloads;
    public final DownloadIndex downloadIndex;
    /**
     * Default parameters from DownloadHelper; downloadAssets works on a copy from buildUpon, so
     * this value stays as built.
     */
    public final DefaultTrackSelector.Parameters trackSelectorFactory;
    /**
     * Bound to the main looper, so runnables posted by notifyInitialState run on the UI thread.
     */
    public final Handler handler;
    /**
     * When true, onPrepared fetches an offline licence through LoadSpecTask and
     * startDownloadService attaches it as the key set id. The metadata stores the negated value
     * under saved_offline.
     */
    public boolean fetchPosters = true;
    /**
     * When true, each notifyInitialState call reposts a DispatchRunnable one second later.
     */
    public boolean scheduled;
    public DownloadRequestHandler helper;
    public final SessionRegistry tracker;
    /**
     * Registered with the DownloadManager in the constructor; it keeps the URI cache in step with
     * the manager and fans each event out.
     */
    public final DownloadManager.Listener downloadListener = new DownloadManager.Listener() {
        @Override
        public void onDownloadChanged(DownloadManager manager, Download download, Exception error) {
            // The cache is updated before listeners run, so one that reads downloads already sees
            // the new state.
            downloads.put(download.request.uri, download);
            for (DownloadTracker.DownloadTrackerListener listener : listeners) {
                listener.onDownloadChanged(DownloadTask.fromResponse(download), error);
            }
            // Reads helper once, so the null check and the field access use the same handler even
            // if the field is replaced meanwhile.
            DownloadRequestHandler current = helper;
            tracker.onDownloadStateChanged(appContext, download, "downloadChanged",
                    current != null ? current.downloadRequest : null);
        }

        @Override
        public void onDownloadRemoved(DownloadManager manager, Download download) {
            // Removed by the same request URI key that onDownloadChanged stores under.
            downloads.remove(download.request.uri);
            for (DownloadTracker.DownloadTrackerListener listener : listeners) {
                listener.onDownloadRemoved(DownloadTask.fromResponse(download));
            }
            tracker.onDownloadStateChanged(appContext, download, "downloadRemoved", null);
        }





    };

    public DownloadTracker(Context context, HttpDataSource.Factory helperFactory, DownloadManager source) {
        appContext = context.getApplicationContext();
        this.helperFactory = helperFactory;
        listeners = new CopyOnWriteArraySet<>();
        downloads = new HashMap<>();
        downloadIndex = source.getDownloadIndex();
        trackSelectorFactory = DownloadHelper.getDefaultTrackSelectorParameters(context);
        handler = new Handler(Looper.getMainLooper());
        // Creates the shared SessionRegistry on first use; later trackers reuse the same instance.
        if (SessionRegistry.instance == null) {
            SessionRegistry.instance = new SessionRegistry();
        }
        tracker = SessionRegistry.instance;
        // The listener is added last, after every field is set, so no callback can reach a
        // half-built tracker.
        source.addListener(downloadListener);
    }

    /**
     * Returns tasks filtered three ways: stateFilter holds public states, converted by
     * DownloadTask.toInternalState, and a null or empty filter passes every state;
     * task.savedOffline must equal requestFilter; and a null mediaIds passes every id.
     */
    public List<DownloadTask> getDownloads(String[] mediaIds, int[] stateFilter, boolean requestFilter) {
        // A null filter becomes a zero-length array. It is passed to the index query as is, and
        // the loop below treats length 0 as "no state filter".
        int[] usedStateFilter = new int[stateFilter != null ? stateFilter.length : 0];
        if (stateFilter != null) {
            for (int i = 0; i < stateFilter.length; ++i) {
                usedStateFilter[i] = DownloadTask.toInternalState(stateFilter[i]);
            }
        }
        try {
            // Rows read here are merged into the shared cache. The list below is built from the
            // whole cache and keeps only downloads whose state matches stateFilter, if one is
            // given.
            DownloadCursor iter = downloadIndex.getDownloads(usedStateFilter);
            try {
                while (iter.moveToNext()) {
                    Download download = iter.getDownload();
                    downloads.put(download.request.uri, download);
                }
            } finally {
                iter.close();
            }
        } catch (IOException e) {
            // On an IOException the cache as it stands is still filtered and returned, so
            // downloads seen earlier by the listener still appear.
            Log.w("DownloadTracker", "Failed to query downloads", e);
        }
        List<DownloadTask> downloadList = new ArrayList<>();
        Set<String> downloadIds = new HashSet<>();
        for (Map.Entry<Uri, Download> entry : downloads.entrySet()) {
            // Example: with usedStateFilter [3], a cached download in state 2 is skipped; with an
            // empty array every state passes.
            if (usedStateFilter.length > 0 && !Ints.contains(usedStateFilter, entry.getValue().state)) {
                continue;
            }
            DownloadTask task = DownloadTask.fromResponse(entry.getValue());
            // The match is exact: requestFilter true keeps only tasks with savedOffline true, and
            // false keeps only those with false.
            if (task.savedOffline != requestFilter) {
                continue;
            }
            if (mediaIds == null || Arrays.asList(mediaIds).contains(task.info.id)) {
                downloadList.add(task);
                downloadIds.add(task.info.id);
            }
        }
        // Listeners are told every time, even when the returned list is empty.
        if (listeners != null) {
            for (DownloadTracker.DownloadTrackerListener listener : listeners) {
                listener.onDownloadIdsListed(downloadIds);
            }
        }
        return downloadList;
    }

    /**
     * Two stages. First it deletes the poster and caption files named in the JSON data of the
     * first cached download whose media id matches. Then it looks up the index by that id and
     * removes the download. An IOException from the index lookup propagates to the caller.
     */
    public void removeDownload(final String mediaId) throws IOException {
        // get hold of download request bytes by looking at current download list
        for (Map.Entry<Uri, Download> entry : downloads.entrySet()) {
            DownloadRequest request = entry.getValue().request;
            // toMediaItem uses the request id as the media id, so this matches the id that
            // startDownloadService passed to getDownloadRequest.
            if (!request.toMediaItem().mediaId.equals(mediaId)) {
                continue;
            }

            try {
                // request.data holds the UTF-8 JSON written by startDownloadService. When no
                // poster was set, org.json dropped the posterPath key on put(null), so getString
                // throws, the exception is caught and the caption step still runs.
                JSONObject data = new JSONObject(
                        new String(request.data, Charsets.UTF_8));
                File file = new File(data.getString("posterPath"));
                boolean ret = file.delete();
                if (ret) {
                    String.format("Poster for mediaId %s is deleted", mediaId);
                }
            } catch (JSONException e) {
                Log.getStackTraceString(e);
            }

            // read the caption paths from the request data and delete the caption files
            List<String> captionPaths = new ArrayList<>();
            // Parsed again separately, so a missing posterPath does not stop caption deletion; a
            // missing captions array means no caption file is deleted.
            try {
                JSONObject data = new JSONObject(
                        new String(request.data, Charsets.UTF_8));
                JSONArray arr = data.getJSONArray("captions");
                for (int i = 0; i < arr.length(); i++) {
                    String captionPath = arr.getJSONObject(i).getString("caption_path");
                    captionPaths.add(captionPath);
                }
            } catch (JSONException e) {
                Log.getStackTraceString(e);
            }
            // File.delete returns false for a path that no longer exists, and nothing else
            // happens, so a repeated removal is harmless here.
            for (String captionPath : captionPaths) {
                File file = new File(captionPath);
                boolean ret = file.delete();
                if (ret) {
                    String.format("Caption %s for mediaId %s is deleted", Uri.parse(captionPath).getLastPathSegment(), mediaId);
                }
            }
            // Only the first matching cache entry has its side files deleted.
            break;
        }
        // A null result means the index has no such download; the side files may already have been
        // deleted above.
        Download exoDownload = downloadIndex.getDownload(mediaId);
        if (exoDownload == null) {
            return;
        }

        DownloadTask task = DownloadTask.fromResponse(exoDownload);
        String location = task.folder;
        // A substring test on the path string: any folder whose path contains the offline
        // directory path goes straight to the manager.
        if (location != null && location.contains(VideoPlayerManager.getOfflineDirectory(appContext).getAbsolutePath())) {
            DownloadManager mediaDrmSource = VideoPlayerManager.getDownloadManager(appContext);
            // The manager then reports onDownloadRemoved, which clears the cache entry and
            // notifies listeners.
            mediaDrmSource.removeDownload(mediaId);
            return;
        }
        // Downloads kept outside the offline directory are removed through the download service.
        new Handler(Looper.getMainLooper()).post(() -> DownloadService.sendRemoveDownload(
                appContext, VdoDownloadService.class, mediaId, false));
    }

    /**
     * Replays every current download from the manager to the listeners with a null error, without
     * touching the cache. When scheduled is set, it clears every pending message on the handler
     * (null token) and posts one DispatchRunnable after 1000 ms, so repeated calls leave at most
     * one pending.
     */
    public final void notifyInitialState() {
        DownloadManager mediaDrmSource = VideoPlayerManager.getDownloadManager(appContext);
        for (Download download : mediaDrmSource.getCurrentDownloads()) {
            for (DownloadTracker.DownloadTrackerListener listener : listeners) {
                listener.onDownloadChanged(DownloadTask.fromResponse(download), null);
            }
        }
        if (scheduled) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new DispatchRunnable(this), 1000L);
        }
    }

    /**
     * Initiates download of media-assets.
     */
    public final class DownloadRequestHandler implements DownloadHelper.Callback, FileDownloader.DownloadListener {
        public final DownloadTracker owner = DownloadTracker.this;
        /**
         * Fetches the poster, scrub and caption files; the constructor makes this handler its
         * listener.
         */
        public FileDownloader assetRegistry;
        public final DownloadListener downloadRequest;
        /**
         * Set in onPrepared by buildDownloadRequest and read by downloadAssets and notifyError; it
         * stays null if that build throws first.
         */
        public DownloadSpec request;
        /**
         * Filled by LoadSpecTask before downloadAssets runs, because startDownloadService reads it
         * as the key set id.
         */
        public byte[] drmData;
        /**
         * Comes from the licence response and is added to the metadata only when non-null.
         */
        public String annotationCode;

        public DownloadRequestHandler(DownloadHelper downloadHelper, DownloadListener downloadRequest) {
            this.assetRegistry = new FileDownloader();
            this.downloadRequest = downloadRequest;
            // A DownloadHelper can serve only one handler; preparing it a second time fails.
            downloadHelper.prepare(this);
            assetRegistry.listener = this;
        }

        @Override
        public void onPrepared(DownloadHelper source) {
            // Find the first format that carries DRM init data.
            Format format;
            int period = 0;
            search:
            while (true) {
                // Re-read on every pass; zero periods give format null at once.
                int periodCount = source.getPeriodCount();
                if (period >= periodCount) {
                    // Reached only after every period was scanned without a DRM format, so format
                    // is reset even though the inner loops assigned it.
                    format = null;
                    break;
                }
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = source.getMappedTrackInfo(period);
                for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                    for (int j = 0; j < trackGroups.length; j++) {
                        TrackGroup trackGroup = trackGroups.get(j);
                        for (int k = 0; k < trackGroup.length; k++) {
                            format = trackGroup.getFormat(k);
                            if (format.drmInitData != null) {
                                break search;
                            }
                        }
                    }
                }
                period++;
            }
            // Clear content skips the licence fetch and goes straight to downloadAssets. If
            // building the spec throws, nothing is downloaded and the helper is not released.
            if (format == null) {
                try {
                    // Clear content needs no licence; its spec is built here as for protected content.
                    request = buildDownloadRequest(downloadRequest);
                    downloadAssets(source);
                } catch (JSONException e) {
                    Log.getStackTraceString(e);
                }
                return;
            }
            // DRM downloads need API 18 or higher; below that the helper is released and no
            // listener is told.
            if (Util.SDK_INT < 18) {
                Log.e("DownloadTracker", "Downloading DRM protected content is not supported on API versions below 18");
                source.release();
                return;
            }
            DrmInitData drmInitData = format.drmInitData;
            boolean hasStoredSchemeData = false;
            if (drmInitData != null) {
                for (int i = 0; i < drmInitData.schemeDataCount; ++i) {
                    if (drmInitData.get(i).hasData()) {
                        hasStoredSchemeData = true;
                        break;
                    }
                }
            }
            // At least one SchemeData must carry inline data from the manifest; otherwise the
            // helper is released and the method returns without notification.
            if (!hasStoredSchemeData) {
                Log.e("DownloadTracker", "Downloading content where DRM scheme data is not located in the manifest is not supported");
                source.release();
                return;
            }

            // If this throws, request keeps its earlier value, null on the first run, and goes to
            // DownloadRequestBuilder as is.
            try {
                request = buildDownloadRequest(downloadRequest);
            } catch (JSONException e) {
                Log.getStackTraceString(e);
            }
            download.worker.DownloadRequest helperRequest;
            try {
                helperRequest = new DownloadRequestBuilder(request, downloadRequest.selection.content.id).build();
            } catch (JSONException | NullPointerException t) {
                Log.getStackTraceString(t);
                notifyError(1005, -1, "Invalid spec: " + t.getClass().getSimpleName());
                source.release();
                return;
            }

            // Decides between fetching a licence first on a background task and downloading at
            // once.
            if (DownloadTracker.this.fetchPosters) {
                // doInBackground runs off the main thread and onPostExecute on it; the helper
                // stays unreleased until one of the task's paths releases it.
                new LoadSpecTask(appContext, helperRequest, this, source).execute();
            } else {
                try {
                    downloadAssets(source);
                } catch (JSONException e) {
                    Log.getStackTraceString(e);
                }
            }
        }

        @Override
        public void onPrepareError(DownloadHelper source, IOException e) {
            String errorMessage = e instanceof DownloadHelper.LiveContentUnsupportedException ? "Downloading live content unsupported" : "Failed to start download";
            notifyError(1001, -1, errorMessage);
        }

        /**
         * Turns the selected track indices into "dss."-prefixed spec entries. Example: indices [0,
         * 2], where track 0 has type 2 and track 2 has type 1, give tids [tracks[0].id,
         * tracks[2].id], vid [ids[0]] and aud [ids[2]]. Other types are skipped.
         */
        public final DownloadSpec buildDownloadRequest(DownloadListener req) throws JSONException {
            DashResult resp = req.selection.content;

            // downloadOptions
            JSONObject dlopts = new JSONObject();
            JSONArray tids = new JSONArray();
            JSONArray aud = new JSONArray();
            JSONArray vid = new JSONArray();
            int indices[] = req.selection.indices;
            // Each index addresses both resp.tracks and resp.ids, so both arrays must cover every
            // selected index.
            for (int i : indices) {
                Track track = resp.tracks[i];
                switch (track.type) {
                    case 1:
                        tids.put(track.id);
                        aud.put(resp.ids[i]);
                        break;
                    case 2:
                        tids.put(track.id);
                        vid.put(resp.ids[i]);
                        break;
                    default:
                }
            }
            dlopts.put("tids", tids).put("aud", aud).put("vid", vid);

            // downloadSpec
            final String SUFFIX_DLOPTS = "dlopts";
            final String MANFTYPE_DASH = "dash";
            final String SUFFIX_LOC = "loc";
            final String SUFFIX_LICURL = "lic";
            final String SUFFIX_MANFURL = "manf";
            final String SUFFIX_MID = "mid";
            final String SUFFIX_POSTER = "pos";
            final String SUFFIX_META = "meta";
            final String SUFFIX_TYPE = "type";
            final String SUFFIX_LICTOKENPARAMS = "lictokenparams";

            // The location entry is the requested folder plus the media id as a subfolder.
            String loc = req.location + File.separator + resp.id;
            String lic = resp.licenseTokenParams;
            String mid = resp.id;
            String meta = resp.metadata;
            String manf = resp.manifestUrl;
            String licUrl = resp.licenseUrl;
            String dloptsJson = dlopts.toString();

            String type = MANFTYPE_DASH;

            ArrayList<DownloadSpec.SpecEntry> entries = new ArrayList<>();

            JSONObject posterEntries = new JSONObject();

            entries.add(new DownloadSpec.SpecEntry("dss." + SUFFIX_MID, mid));
            entries.add(new DownloadSpec.SpecEntry("dss." + SUFFIX_LOC, loc));
            entries.add(new DownloadSpec.SpecEntry("dss." + SUFFIX_TYPE, type));
            entries.add(new DownloadSpec.SpecEntry("dss." + SUFFIX_META, meta));
            entries.add(new DownloadSpec.SpecEntry("dss." + SUFFIX_MANFURL, manf));
            entries.add(new DownloadSpec.SpecEntry("dss." + SUFFIX_LICURL, licUrl));
            entries.add(new DownloadSpec.SpecEntry("dss." + SUFFIX_LICTOKENPARAMS, lic));
            entries.add(new DownloadSpec.SpecEntry("dss." + SUFFIX_DLOPTS, dloptsJson));
            String poster = resp.posterUrl;
            // At most one poster is stored, under key "h_0"; without one the pos entry is still
            // added, as "{}".
            if (!MediaUtils.isNullOrEmpty(poster)) {
                String singlePoster = "h_" + "0";
                posterEntries.put(singlePoster, poster);
            }
            entries.add(new DownloadSpec.SpecEntry("dss." + SUFFIX_POSTER, posterEntries.toString()));

            return new DownloadSpec(entries);
        }

        /**
         * Always returns the offline directory path followed by the "exoplayer" subfolder.
         */
        public final String getStorageFolder() {

            String storage_folder = null;
            File offlineDir = VideoPlayerManager.getOfflineDirectory(appContext);
            storage_folder = offlineDir + File.separator + "exoplayer";

            return storage_folder;
        }

        /**
         * Builds a details JSON only from what is present: the message when non-empty and
         * httpStatus when above zero. Example: notifyError(1001, -1, "Failed to start download")
         * yields {"message":"Failed to start download"}; with neither part, details stays null.
         */
        public final void notifyError(int errorCode, int httpCode, String message) {

            String details = null;
            try {
                JSONObject jDetail = new JSONObject();
                if (!MediaUtils.isNullOrEmpty(message))
                    jDetail.put("message", message);
                if (httpCode > 0) jDetail.put("httpStatus", httpCode);
                if (jDetail.length() > 0) {
                    details = jDetail.toString();
                }
            } catch (JSONException e) {
                Log.getStackTraceString(e);
            }

            final DashResult src = downloadRequest.selection.content;
            final String mediaId = src.id;
            // The last flag is true when getDownloads finds a download of this id with
            // savedOffline true; that call also re-reads the index and fires onDownloadIdsListed.
            final DownloadTask task = DownloadTask.createPending(
                    src.details, null, errorCode,
                    details, System.currentTimeMillis(),
                    -1L, 0L, 0,
                    null, !getDownloads(new String[]{mediaId}, null, true).isEmpty()
            );
            for (DownloadTracker.DownloadTrackerListener listener : listeners) {
                listener.onDownloadError(mediaId, task);
            }
            SessionRegistry registry = tracker;
            String storageFolder = getStorageFolder();
            // The nested synchronized block on the same registry is re-entrant, so this thread
            // holds one lock and cannot deadlock with itself.
            synchronized (registry) {
                // The session is started before the event is looked up, so the lookup below can
                // find it; the null check covers a registry that stores none.
                registry.startPlaybackSession(appContext, task.info.id, request, downloadRequest, storageFolder);
                try {
                    JSONObject event = new JSONObject();
                    // Copies the pending task's fields into the event under the status, reason,
                    // reasonDescription and lastModifiedTimestamp keys.
                    event.put("status", task.type);
                    event.put("reason", task.length);
                    event.put("reasonDescription", task.tag);
                    event.put("lastModifiedTimestamp", task.timestamp);
                    synchronized (registry) {
                        app.telemetry.PlaybackListener session = registry.sessions.get(task.info.id);
                        if (session != null) {
                            session.addEvent("downloadError", event.toString());
                        }
                    }
                } catch (JSONException e) {
                    Log.getStackTraceString(e);
                }
            }
        }

        /**
         * Download selected media.
         *
         * @param source The helper prepared with the media.
         */
        public final void downloadAssets(DownloadHelper source) throws JSONException {
            DashResult src = downloadRequest.selection.content;

            // A null poster path means no poster download and, because org.json drops null values,
            // no posterPath key in the metadata.
            String poster = MediaUtils.isNullOrEmpty(src.posterUrl) ? null :
                    VideoPlayerManager.getOfflineDirectory(appContext) +
                    File.separator + "posters" + File.separator +
                    Uri.parse(src.posterUrl).getLastPathSegment();

            String storage_folder = getStorageFolder();

            String scrubs = VideoPlayerManager.getOfflineDirectory(appContext) +
                    File.separator + "scrubs" + File.separator +
                    Uri.parse(SdkSettings.trickplayUrl()).getLastPathSegment();

            ArrayList<Pair<String, PlayerConfig.Caption>> captionRequests = new ArrayList<>();
            // Two captions whose URLs end in the same segment map to the same local path.
            for (PlayerConfig.Caption src_caption : src.captions) {
                String captionPath = VideoPlayerManager.getOfflineDirectory(appContext) + File.separator + "captions" + File.separator + Uri.parse(src_caption.url).getLastPathSegment();
                captionRequests.add(new Pair<>(captionPath, src_caption));
            }

            // Download via download service.
            DownloadSpec spec = request;

            boolean saveOffline = fetchPosters;
            JSONObject downloadMetadata = new JSONObject();
            JSONObject specJson = new JSONObject();
            // Flattens the spec entries into one JSON object; if a key repeats, the later entry
            // wins.
            for (DownloadSpec.SpecEntry specEntry : spec.entries) {
                specJson.put(specEntry.key, specEntry.value);
            }
            String dlspec = specJson.toString();
            JSONArray captions = new JSONArray();

            for (Pair<String, PlayerConfig.Caption> entry : captionRequests) {
                JSONObject captionData = new JSONObject();
                captionData.put("caption_path", entry.first);

                PlayerConfig.Caption caption = entry.second;
                JSONObject captionInfo = new JSONObject();
                captionInfo.put("url", caption.url);
                captionInfo.put("lang", caption.lang);
                captionInfo.put("label", caption.label);
                captionInfo.put("isDefault", caption.isDefault);
                captionInfo.put("captionName", caption.captionName);

                captionData.put("caption_info", captionInfo);

                captions.put(captionData);
            }

            try {
                // add title, poster, dlspec and local storage folder to metadata
                downloadMetadata.put("title", src.details.title)
                        .put("posterPath", poster)
                        .put("dlspec", dlspec)
                        .put("localStorageFolder", storage_folder)
                        .put("saved_offline", !saveOffline)
                        .put("scrub_path", scrubs)
                        .put("captions", captions);
                if (annotationCode != null) {
                    downloadMetadata.put("annotationCode", annotationCode);
                }
            } catch (JSONException e) {
                Log.getStackTraceString(e);
            }
            // With no periods there is nothing to override, so the service starts at once and no
            // side files are fetched.
            int periodCount = source.getPeriodCount();
            if (periodCount == 0) {
                startDownloadService(source, src.id, downloadMetadata);
                return;
            }

            int periodIndex = 0;

            // Only period 0 is cleared and overridden.
            source.clearTrackSelections(periodIndex);

            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = source.getMappedTrackInfo(periodIndex);

            DefaultTrackSelector.Parameters.Builder builder = trackSelectorFactory.buildUpon();

            Context applicationContext = appContext;
            // Used only to gather per-group overrides; only those overrides are copied into the
            // DefaultTrackSelector builder below.
            TrackSelectionParameters.Builder params = new TrackSelectionParameters.Builder(applicationContext);
            params.setViewportSizeToPhysicalDisplaySize(applicationContext, true);
            for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                for (int j = 0; j < trackGroups.length; ++j) {
                    TrackGroup trackGroup = trackGroups.get(j);

                    ArrayList<Integer> tracks = new ArrayList<>();
                    // Every WebVTT track is kept. Other tracks are kept when their numeric format
                    // id equals a selected index. Example: indices [3] and a group with ids "1"
                    // and "3" give tracks [1].
                    for (int k = 0; k < trackGroup.length; ++k) {
                        Format format = trackGroup.getFormat(k);
                        // special case: add all WebVTT text tracks
                        if (format.sampleMimeType != null && format.sampleMimeType.equals("text/vtt")) {
                            tracks.add(k);
                            continue;
                        }

                        for (int id : downloadRequest.selection.indices) {
                            // A non-null format id must be numeric, or parseInt throws
                            // NumberFormatException. An id listed twice in indices adds the same
                            // track twice.
                            if (format.id != null && id == Integer.parseInt(format.id)) {
                                tracks.add(k);
                            }
                        }
                    }

                    // A group with no match gets an override with an empty track list. Overrides
                    // are keyed by track group, so each group contributes one.
                    TrackSelectionOverride override = new TrackSelectionOverride(trackGroup, tracks);
                    params.addOverride(override);
                }

            }

            for (TrackSelectionOverride param : params.build().overrides.values()) {
                builder.addOverride(param);
            }

            DefaultTrackSelector.Parameters currentTrackSelection = builder.build();
            try {
                // A runtime failure is rethrown as IllegalStateException. It is not a
                // JSONException, so the callers' catch blocks do not take it.
                source.addTrackSelection(periodIndex, currentTrackSelection);
            } catch (RuntimeException e) {
                throw new IllegalStateException(e);
            }

            // The media download starts before the side files, whatever their outcome.
            // startDownloadService releases the helper, so source must not be used after this
            // line.
            startDownloadService(source, src.id, downloadMetadata);

            // start download of posters
            if (poster != null) {
                assetRegistry.download(src.posterUrl, poster, src.id);
            }

            // The scrub file is fetched on every download that reaches this point.
            assetRegistry.download(SdkSettings.trickplayUrl(), scrubs, src.id);

            for (Pair<String, PlayerConfig.Caption> entry : captionRequests) {
                String filePath = entry.first;
                PlayerConfig.Caption caption = entry.second;
                assetRegistry.download(caption.url, filePath, src.id);
            }
        }

        /**
         * The metadata JSON, encoded as UTF-8, becomes the request data that removeDownload later
         * reads back.
         */
        public final void startDownloadService(DownloadHelper source, String mediaId, JSONObject metaData) {
            byte[] metaDataBytes = metaData.toString().getBytes(Charsets.UTF_8);
            // The helper builds the request from the item and the selected tracks' stream keys.
            DownloadRequest request = source.getDownloadRequest(mediaId, metaDataBytes);

            // When the offline license was fetched, attach the drm data.
            if (DownloadTracker.this.fetchPosters) {
                // drmData is set from the licence response only on the LoadSpecTask path; on the
                // clear-content path it is still null here.
                request = request.copyWithKeySetId(drmData);
            }

            // Starts the download service with an add-download intent, stop reason 0 and
            // foreground false.
            appContext.startService(
                    DownloadService.buildAddDownloadIntent(appContext, VdoDownloadService.class, request, 0, false));
            // Releasing the helper ends its use, so callers must not touch it after this method
            // returns.
            source.release();
        }
    }

    /**
     * Fetches and processes the offline licence off the main thread, then continues the handler's
     * download on the main thread. It holds the handler and helper strongly and the context
     * weakly.
     */
    public static final class LoadSpecTask extends AsyncTask<Void, Void, Void> {

        public final download.worker.DownloadRequest spec;
        public final DownloadRequestHandler helper;
        public final DownloadHelper downloadHelper;

        public WeakReference<Context> contextRef;
        public byte[] fetchedData;
        public OfflineException error = null;
        public String annotationCode = null;

        public LoadSpecTask(Context context,
                            download.worker.DownloadRequest spec,
                            DownloadRequestHandler helper,
                            DownloadHelper helper2) {
            this.contextRef = new WeakReference<>(context);
            this.spec = spec;
            this.helper = helper;
            this.downloadHelper = helper2;
        }

        @Override
        public Void doInBackground(Void... params) {
            // May be null if the context has been collected; it is passed on unchanged.
            Context context = contextRef.get();
            try {
                // The requestLicense response is fed into processLicense, which returns the key
                // set bytes and an annotation code. Only OfflineException is caught here.
                Pair response = OfflineLicenseManager.processLicense(context, spec, OfflineLicenseManager.requestLicense(context, spec));
                fetchedData = (byte[]) response.first;
                annotationCode = (String) response.second;
            } catch (OfflineException e) {
                error = e;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // On error the handler reports it and the helper is released, so nothing is left
            // prepared.
            if (error != null) {
                helper.notifyError(error.errorCode, error.subCode, error.detail);
                downloadHelper.release();
            } else {
                // Without an error but with null data, nothing more happens and the helper is not
                // released.
                if (fetchedData != null) {
                    // Set before downloadAssets because startDownloadService reads drmData when it
                    // builds the request.
                    helper.drmData = fetchedData;
                    helper.annotationCode = annotationCode;
                    try {
                        helper.downloadAssets(downloadHelper);
                    } catch (JSONException e) {
                        Log.getStackTraceString(e);
                    }
                }
                // The context reference is cleared only on this non-error path.
                this.contextRef = null;
            }
        }
    }
}
