/*
 * Tracks offline video downloads: it starts DASH downloads with Widevine DRM, deletes finished
 * ones, and passes download events on to registered DownloadListeners. Events come from two
 * sources: a bound download service, through serviceCallback, and the shared DownloadTracker,
 * through managerListener. Both fan out over the same listener set. The first addListener binds
 * the service and hooks the tracker, and removing the last listener undoes both. Queries and
 * removals run in post order on a worker HandlerThread, and a second thread handles deletion work.
 * getInstance shares one lazily created instance.
 */
package vdo.download;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.ralronia.aegis.offline.VdoDlService;
import com.ralronia.aegis.offline.exoplayer.VdoDownloadService;

import app.offline.DownloadTracker;
import app.offline.VideoPlayerManager;
import app.tasks.TaskDispatcher;
import app.util.MediaUtils;
import app.work.DispatchRunnable;
import download.worker.DashResult;
import download.worker.DownloadEventListener;
import download.worker.DownloadListenerSource;
import download.worker.OfflineDatabase;






import track.Track;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class VdoDownloadManager {

    /**
     * Set lazily by getInstance under the class lock; instances built directly through the
     * constructor are not stored here.
     */
    public static VdoDownloadManager instance;

    /**
     * Taken from VideoPlayerManager during construction; its listeners, downloads, scheduled,
     * helper and handler fields are read and written directly by this class.
     */
    public DownloadTracker downloadManager;
    /**
     * The application context, so binding, system services and service starts never hold on to an
     * Activity.
     */
    public Context context;

    /**
     * Copy-on-write, so the callback loops can iterate while listeners are added or removed on
     * other threads; adding the same listener twice has no effect.
     */
    public final CopyOnWriteArraySet<DownloadListener> listeners;

    /**
     * Set as soon as bindService is called, before the connection arrives, so a second addListener
     * does not bind again.
     */
    public volatile boolean serviceBound = false;

    /**
     * Registered on the service in onServiceConnected and unregistered in removeListener; each
     * event goes to every listener in the set.
     */
    public DownloadEventListener serviceCallback = new DownloadEventListener() {
        @Override
        public void onEntryAdded(String id, DownloadTask task) {
            for (DownloadListener listener : listeners) {
                listener.onDownloadCompleted(id, task);
            }
        }

        @Override
        public void onEntryUpdated(String id, DownloadTask task) {
            for (DownloadListener listener : listeners) {
                listener.onDownloadUpdated(id, task);
            }
        }

        @Override
        public void onEntryRemoved(String id, DownloadTask task) {
            for (DownloadListener listener : listeners) {
                listener.onDownloadUpdated(id, task);
            }
        }

        @Override
        public void onEntryDeleted(String id, DownloadTask task) {
            for (DownloadListener listener : listeners) {
                listener.onDownloadProgress(id, task);
            }
        }
    };

    /**
     * Null until the binding connects, and again after a disconnect or removeListener; callers
     * must check it.
     */
    public DownloadListenerSource service = null;

    /**
     * True while managerListener is registered on the tracker, which keeps it from being added
     * twice.
     */
    public volatile boolean listening = false;

    public interface TasksCallback {
        void onTasksLoaded(List<DownloadTask> lastKnownTasks);
    }

    public final Handler mainHandler;
    /**
     * A single worker thread runs queries and removals one at a time, in the order they were
     * posted.
     */
    public final Handler workerHandler;
    /**
     * Deletion work has its own thread so it never waits behind queries on the worker thread.
     */
    public final Handler deleteHandler;

    public final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast needs the binder returned by VdoDlService to implement
            // DownloadListenerSource; any other binder throws ClassCastException here.
            VdoDownloadManager.this.service = (DownloadListenerSource) service;
            VdoDownloadManager.this.service.addListener(serviceCallback);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is cleared and serviceBound stays true, so the existing
            // BIND_AUTO_CREATE binding is left to reconnect instead of addListener binding again.
            VdoDownloadManager.this.service = null;
        }
    };

    public static final class TrackSelection {
        public int[] indices = null;
    }

    public VdoDownloadManager(Context context, String customCacheDir) {
        this.context = context.getApplicationContext();
        listeners = new CopyOnWriteArraySet<DownloadListener>();
        new LinkedList<>();
        new LinkedList<>();

        mainHandler = new Handler(Looper.getMainLooper());
        HandlerThread workerThread = new HandlerThread("VdoDownloadManager");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        HandlerThread deleteThread = new HandlerThread("VdoDownloadManager" + "-DEL");
        deleteThread.start();
        deleteHandler = new Handler(deleteThread.getLooper());

        synchronized (VideoPlayerManager.class) {
            // The cache directory is stored before initialize is called, so it is already in place
            // when initialization runs.
            VideoPlayerManager.customCacheDir = customCacheDir;
        }
        DownloadTracker tracker;
        synchronized (VideoPlayerManager.class) {
            VideoPlayerManager.initialize(this.context);
            tracker = VideoPlayerManager.downloadTracker;
        }
        downloadManager = tracker;
        // Posted once per instance, so it runs on the delete thread after construction finishes.
        deleteHandler.post(new DispatchRunnable(this));
    }

    /**
     * Always passes a null cache directory; the context is used only by the call that creates the
     * instance.
     */
    public static VdoDownloadManager getInstance(Context context) {
        synchronized (VdoDownloadManager.class) {
            if (instance == null) {
                instance = new VdoDownloadManager(context, null);
            }
            return instance;
        }
    }

    public void queryTasks(final VdoDownloadManager.TrackSelection selection, final TasksCallback callback) {
        // A Handler with no looper argument belongs to the calling thread, so the callback comes
        // back on the caller's thread. A caller thread without a Looper throws RuntimeException
        // here.
        final Handler mainHandler = new Handler();
        workerHandler.post(new QueryTask(this, selection, mainHandler, callback, 0));
    }

    /**
     * Runs on the worker thread after any queries already posted; an empty argument list is still
     * posted.
     */
    public void removeDownloads(String... mediaIds) {
        workerHandler.post(new TaskDispatcher(this, mediaIds));
    }

    /**
     * Removes children depth first, because File.delete fails on a directory that is not empty;
     * failed deletes are ignored.
     */
    public final void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * Removal works in a fixed order. The key set id and license URL are read first, because the
     * row holding them is deleted later. Then the DownloadManager entries, the files, the database
     * row and finally the offline license are removed. Each step catches its own errors, so one
     * failure does not stop the later steps.
     */
    public final void deleteDownload(OfflineDatabase offlineDatabase, String mediaId) {
        byte[] keyId = null;
        String license = null;
        try {
            String keyIdB64 = offlineDatabase.getKeyId(mediaId);
            if (keyIdB64 != null && !keyIdB64.isEmpty()) {
                // The key set id is stored in Base64 and decoded back to the raw bytes that the
                // license release needs.
                keyId = Base64.decode(keyIdB64, Base64.DEFAULT);
            }
            license = offlineDatabase.getLicenseUri(mediaId);
        } catch (JSONException | SQLiteException  | IllegalStateException | IllegalArgumentException e) {
            Log.getStackTraceString(e);
        }

        final Collection<Long> downloadIds = new HashSet<Long>();
        String dmsIdJson = offlineDatabase.getIdentifiers(mediaId);
        if (!MediaUtils.isNullOrEmpty(dmsIdJson)) {
            try {
                downloadIds.addAll(parseDownloadIds(dmsIdJson));
            } catch (JSONException e) {
                Log.getStackTraceString(e);
            }

            // DownloadManager.remove takes a long array, so the set is copied out; duplicate ids
            // were already merged by the set.
            final long[] ids = new long[downloadIds.size()];
            int index = 0;
            for (long downloadId : downloadIds) {
                ids[index++] = downloadId;
            }

            if (ids.length != 0) {
                DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                dm.remove(ids);
            }
        }

        try {
            final OfflineDatabase.QueryParams queryParams
                    = new OfflineDatabase.QueryParams("offline_vdos",
                    "filePath",
                    "mediaId = ?",
                    new String[] {mediaId}, null, null, null);
            String filePath = offlineDatabase.queryString(queryParams);
            // A stored path that does not contain the media id is left on disk.
            if (!MediaUtils.isNullOrEmpty(filePath) && !MediaUtils.isNullOrEmpty(mediaId) && filePath.contains(mediaId)) {
                File possibleFile = new File(filePath);
                deleteRecursively(possibleFile);
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }

        try {
            // The row is deleted only after every value needed from it has been read.
            offlineDatabase.deleteRows("offline_vdos", "mediaId = ?", new String[] {mediaId});
        } catch (SQLiteException | IllegalStateException e) {
            Log.getStackTraceString(e);
        }

        // The license is released only when both a non-empty key set id and a license URL were
        // found.
        if (keyId != null && keyId.length != 0 && !MediaUtils.isNullOrEmpty(license)) {
            try {
                restoreKeys(keyId, license);
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }
        }
    }

    /**
     * Builds a Widevine OfflineLicenseHelper against the license URL and releases the offline key
     * set. The finally block frees the helper's DRM resources even when the release request fails.
     */
    public final void restoreKeys(byte[] offlineKeySetId, String licenseUrl) {
        final DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
        dataSourceFactory.setUserAgent("VdoDownloadManager");
        OfflineLicenseHelper licenseHelper = OfflineLicenseHelper.newWidevineInstance(licenseUrl, dataSourceFactory,
                new DrmSessionEventListener.EventDispatcher());
        try {
            // releases the stored keys
            licenseHelper.releaseLicense(offlineKeySetId);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        } finally {
            licenseHelper.release();
        }
    }

    /**
     * Collects every system download id from a JSON object. For example,
     * {"dmsIds":{"manf":12,"pos":[13,14],"aud":[15],"vid":[-1,16]}} gives {12,13,14,15,16}.
     * Negative ids are dropped and repeats collapse. A missing "dmsIds" object throws
     * JSONException.
     */
    public final HashSet<Long> parseDownloadIds(String downloadIdJson) throws JSONException {
        HashSet<Long> downloadIds = new HashSet<Long>();
        if (MediaUtils.isNullOrEmpty(downloadIdJson)) {
            return downloadIds;
        }
        final List<Long> idsFromJson = new ArrayList<Long>();

        final JSONObject json = new JSONObject(downloadIdJson);
        JSONObject dmsIds = json.getJSONObject("dmsIds");

        // A missing "manf" becomes -1, which the filter at the end drops.
        long manfdId = dmsIds.optLong("manf", -1L);
        idsFromJson.add(manfdId);

        JSONArray posIds = dmsIds.optJSONArray("pos");
        if (posIds != null) {
            for (int i = 0; i < posIds.length(); i++) {
                idsFromJson.add(posIds.getLong(i));
            }
        }

        final JSONArray audioIds = dmsIds.optJSONArray("aud");
        if (audioIds != null) {
            for (int i = 0; i < audioIds.length(); i++) {
                idsFromJson.add(audioIds.getLong(i));
            }
        }

        final JSONArray videoIds = dmsIds.optJSONArray("vid");
        if (videoIds != null) {
            for (int i = 0; i < videoIds.length(); i++) {
                idsFromJson.add(videoIds.getLong(i));
            }
        }

        for (long downloadId : idsFromJson) {
            if (downloadId >= 0) {
                downloadIds.add(downloadId);
            }
        }
        return downloadIds;
    }

    public interface DownloadListener {

        void onDownloadCompleted(String mediaId, DownloadTask report);

        void onDownloadQueued(String id, DownloadTask report);

        void onDownloadRemoved(String id);

        void onDownloadProgress(String id, DownloadTask report);

        void onDownloadUpdated(String mediaId, DownloadTask report);
    }

    /**
     * The first call binds the service and hooks managerListener onto the tracker; later calls
     * only add to the set.
     */
    public void addListener(DownloadListener listener) {
        listeners.add(listener);

        if (!serviceBound) {
            Intent intent = new Intent(context, VdoDlService.class);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            // The flag is set whatever bindService returns.
            serviceBound = true;
        }

        if (!listeners.isEmpty() && !listening) {
            downloadManager.listeners.add(managerListener);
            // scheduled is shared with removeListener, so the tracker's initial state is reported
            // only once until the last listener is removed.
            if (!downloadManager.scheduled) {
                downloadManager.scheduled = true;
                downloadManager.notifyInitialState();
            }
            listening = true;
        }
    }

    /**
     * ids holds media ids already reported. A first change for an id reaches listeners as queued,
     * and later changes reach them as completed or updated.
     */
    public final DownloadTracker.DownloadTrackerListener managerListener = new DownloadTracker.DownloadTrackerListener() {

        public final Set<String> ids = new HashSet<String>();

        @Override
        public void onDownloadError(String mediaId, DownloadTask task) {
            for (DownloadListener l : listeners) {
                l.onDownloadProgress(task.info.mediaId, task);
            }
        }

        @Override
        public void onDownloadChanged(DownloadTask download, Exception ev) {
            // For example, the first change for "m1" calls onDownloadQueued; a later change with
            // type 5 calls onDownloadCompleted.
            if (ids.contains(download.info.mediaId)) {
                for (DownloadListener l : listeners) {
                    // status 5: download completed
                    if (download.type == 5) {
                        l.onDownloadCompleted(download.info.mediaId, download);
                    } else {
                        l.onDownloadUpdated(download.info.mediaId, download);
                    }
                }
            } else {
                for (DownloadListener l : listeners) {
                    l.onDownloadQueued(download.info.mediaId, download);
                    ids.add(download.info.mediaId);
                }
            }
        }

        @Override
        public void onDownloadRemoved(DownloadTask download) {
            for (DownloadListener l : listeners) {
                l.onDownloadRemoved(download.info.mediaId);
            }
            // Dropping the id means a later change for the same media is reported as queued again.
            ids.remove(download.info.mediaId);
        }

        @Override
        public void onDownloadIdsListed(Set<String> current_list) {
            // Ids listed by the tracker count as already seen, so their next change is not
            // reported as queued.
            ids.addAll(current_list);
        }
    };

    /**
     * Needs exactly two selected indices, one of a track of type 1 and one of type 2. For example,
     * {0,3} with types 1 and 2 passes, while {0,1} with both of type 1 throws. Any existing
     * download for the same manifest is then removed, and the tracker receives a request handler
     * built around a new DownloadHelper.
     */
    public void startDownload(final vdo.download.DownloadListener request) {
        if (request.selection.indices.length != 2) {
            throw new IllegalArgumentException("Only 1 audio + 1 video track allowed");
        }

        boolean found_aud = false;
        boolean found_vid = false;

        for (int i : request.selection.indices) {

            int trackType = request.selection.content.tracks[i].type;
            if (trackType == 1) {
                found_aud = true;
            }
            if (trackType == 2) {
                found_vid = true;
            }
        }

        if (!found_aud || !found_vid) {
            throw new IllegalArgumentException("Only 1 audio + 1 video track allowed");
        }

        try {
            DownloadService.start(context, VdoDownloadService.class);
        } catch (IllegalStateException e) {
            // DownloadService.start throws IllegalStateException when the system refuses a
            // background service start, so the service is started in the foreground instead.
            DownloadService.startForeground(context, VdoDownloadService.class);
        }

        Context applicationContext = context.getApplicationContext();
        // Asynchronous codec queueing is forced on and extension renderers are turned off in the
        // renderers the DownloadHelper is built with.
        DefaultRenderersFactory default_renderers = new DefaultRenderersFactory(applicationContext);
        default_renderers.forceEnableMediaCodecAsynchronousQueueing();
        default_renderers.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);

        DashResult dashResult = request.selection.content;
        String licenseUrl = dashResult.licenseUrl;
        String mediaId = dashResult.id;
        Objects.requireNonNull(mediaId);
        String manifestUrl = dashResult.manifestUrl;
        // Uses the Widevine scheme with the content's license URL for the DRM configuration.
        MediaItem.Builder itemBuilder = new MediaItem.Builder().setMediaId(mediaId)
                .setUri(manifestUrl == null ? null : Uri.parse(manifestUrl));
        itemBuilder.setDrmConfiguration(new MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                .setLicenseUri(licenseUrl).build());
        final MediaItem item = itemBuilder.build();

        downloadManager.fetchPosters = true;

        HashMap<Uri, Download> downloads = downloadManager.downloads;
        // A null manifest URL leaves the item without a local configuration, so startDownload fails
        // here with NullPointerException.
        MediaItem.LocalConfiguration localConfiguration = item.localConfiguration;
        Objects.requireNonNull(localConfiguration);
        final Download download_item = downloads.get(localConfiguration.uri);
        // An existing entry for the same manifest URI is removed first unless its state is 4; a
        // failed removal is only logged.
        if (download_item != null && download_item.state != 4) {
            try {
                downloadManager.removeDownload(download_item.request.id);
            } catch (IOException e) {
                Log.getStackTraceString(e);
            }
        }

        final DownloadHelper downloadHelper = DownloadHelper.forMediaItem(downloadManager.appContext, item,
                default_renderers, downloadManager.helperFactory);
        // The tracker's inner DownloadRequestHandler, built around the helper and the original
        // request, is stored as the tracker's current helper.
        downloadManager.helper = downloadManager.new DownloadRequestHandler(downloadHelper, request);
    }

    /**
     * Teardown happens only once the set is empty. It unregisters from the service and unbinds,
     * unhooks managerListener from the tracker, and, if the tracker has no other listeners, clears
     * every pending message on the tracker's handler. A later addListener starts the whole cycle
     * again.
     */
    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);

        if (listeners.isEmpty()) {
            if (serviceBound) {
                if (service != null) {
                    service.removeListener(serviceCallback);
                    service = null;
                }
                context.unbindService(serviceConnection);
                serviceBound = false;
            }
            if (managerListener != null) {
                downloadManager.listeners.remove(managerListener);
            }
            // A null token makes removeCallbacksAndMessages clear every pending callback and
            // message on the tracker's handler.
            if (downloadManager.scheduled && downloadManager.listeners.isEmpty()) {
                downloadManager.scheduled = false;
                downloadManager.handler.removeCallbacksAndMessages(null);
            }

            listening = false;
        }
    }
}
