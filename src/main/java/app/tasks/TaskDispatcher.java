/*
 * Bundles a deferred action as a Runnable: each constructor stores a kind code with a target
 * object and a payload, and run() switches on the code to cast them back and do the matching step.
 * The actions cover searching a caption file over HTTP, completing a TaskCompletionSource from a
 * Callable, passing loader, provisioning and playback results to listeners, applying watermark
 * overlays, bulk removal of offline downloads, and resuming a control view's playback. Some
 * branches chain: the subtitle search posts new instances of kind 17 or 16 to the main looper to
 * deliver its results or its error. The fields are final, and the branches that lock do so on the
 * target object before reading its listener.
 */
package app.tasks;

import android.content.ContentValues;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralronia.aegis.player.PlayerHost;
import com.ralronia.aegis.player.VdoPlayerController;
import com.ralronia.aegis.player.VdoPlayerSupportFragment;
import com.ralronia.aegis.ui.view.VdoPlayerControlView;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.CookieManager;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArraySet;

import vdo.download.DownloadOptionsProvider;
import vdo.download.ListenerNotifier;
import vdo.download.DownloadTask;
import vdo.download.VdoDownloadManager;
import drm.ProvisionResult;
import errors.ErrorDetails;
import errors.ErrorResult;
import download.worker.DashResult;
import player.data.ErrorMessages;
import download.worker.DashLoader;
import download.worker.OfflineDatabase;
import overlay.TextOverlay;
import app.playback.BasePlayer;
import app.playback.HlsPlayer;
import app.playback.PlaybackError;
import app.playback.SourceLoader;
import app.playback.SpecPreparer;
import app.playback.VideoPlayer;
import playback.LocalPlayer;
import playback.PlaybackInfo;
import provisioning.Provisioner;
import app.offline.DownloadTracker;
import app.util.MediaUtils;
import playerui.SubtitleErrorPresenter;
import playerui.SubtitleSearchAdapter;
import subtitles.SubtitleSearchCallback;
import subtitles.SubtitleSearchResult;
import app.work.DispatchRunnable;

import org.json.JSONException;

/**
 * Runnable that performs one of several deferred actions; {@code kind} selects which one.
 */
@SuppressWarnings({"JavadocReference", "unchecked", "rawtypes"})
public final class TaskDispatcher implements Runnable {

    // Selects the branch in run(). Only the constructors set it, so each value is tied to one pair
    // of argument types, and any value without its own case runs the kind 26 branch.
    public final int kind;
    // The object acted on or notified; its runtime type depends on kind, and run() casts it
    // without checking.
    public final Object target;
    public final Object payload;

    // Kind 3 downloads the caption file at url and searches its cues for query. The player is not
    // kept; the callback becomes the target.
    public TaskDispatcher(BasePlayer player, String url, SubtitleSearchCallback callback, String query) {
        kind = 3;
        target = callback;
        // Packed as {url, query}; run() reads index 0 as the caption URL and index 1 as the search
        // text.
        payload = new String[]{url, query};
    }

    // Kind 6 runs the callable on whatever thread executes this runnable and completes the task
    // source with its value or its exception.
    public TaskDispatcher(TaskCompletionSource taskSource, Callable task) {
        kind = 6;
        target = taskSource;
        payload = task;
    }

    public TaskDispatcher(DashLoader executor, DashResult options) {
        kind = 11;
        target = executor;
        payload = options;
    }

    public TaskDispatcher(DashLoader executor, ErrorResult errorResult) {
        kind = 10;
        target = executor;
        payload = errorResult;
    }

    public TaskDispatcher(SpecPreparer preparer, Exception e) {
        kind = 12;
        target = preparer;
        payload = e;
    }

    public TaskDispatcher(VideoPlayer player, VideoPlayer.PlaybackSession session) {
        kind = 13;
        target = player;
        payload = session;
    }

    public TaskDispatcher(VideoPlayer player, ErrorResult errorResult) {
        kind = 14;
        target = player;
        payload = errorResult;
    }

    public TaskDispatcher(BasePlayer player, TextOverlay[] watermarks) {
        kind = 15;
        target = player;
        payload = watermarks;
    }

    // Kind 16 stores the exception as target and the callback as payload, the reverse of the other
    // constructors; run() casts the callback to SubtitleErrorPresenter.
    public TaskDispatcher(Exception exc, SubtitleSearchCallback presenter) {
        kind = 16;
        target = exc;
        payload = presenter;
    }

    // Kind 17 carries the search results; run() also casts the callback to SubtitleErrorPresenter
    // to reach its views.
    public TaskDispatcher(SubtitleSearchCallback presenter, List results) {
        kind = 17;
        target = presenter;
        payload = results;
    }

    public TaskDispatcher(HlsPlayer player, SourceLoader.LoadRequest request) {
        kind = 18;
        target = player;
        payload = request;
    }

    public TaskDispatcher(HlsPlayer player, TextOverlay[] watermarks) {
        kind = 19;
        target = player;
        payload = watermarks;
    }

    public TaskDispatcher(Provisioner provisioner, PlaybackError error) {
        kind = 20;
        target = provisioner;
        payload = error;
    }

    public TaskDispatcher(Provisioner provisioner, ProvisionResult result) {
        kind = 21;
        target = provisioner;
        payload = result;
    }

    // Kind 22 removes offline downloads by media id; a null or empty array only logs a warning.
    public TaskDispatcher(VdoDownloadManager downloadManager, String[] mediaIds) {
        kind = 22;
        target = downloadManager;
        payload = mediaIds;
    }

    public TaskDispatcher(VdoDownloadManager.TasksCallback callback, List tasks) {
        kind = 23;
        target = callback;
        payload = tasks;
    }

    public TaskDispatcher(VdoPlayerSupportFragment callback, LocalPlayer localPlayer) {
        kind = 24;
        target = callback;
        payload = localPlayer;
    }

    public TaskDispatcher(VdoPlayerSupportFragment callback, ErrorResult error) {
        kind = 25;
        target = callback;
        payload = error;
    }

    public TaskDispatcher(VdoPlayerControlView controlView, PlaybackInfo params) {
        kind = 26;
        target = controlView;
                payload = params;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                SubtitleSearchCallback searchCallback = (SubtitleSearchCallback) target;
                String[] request = (String[]) payload;
                // Results and errors go back through new kind 17 or 16 instances posted to the
                // main looper, so the callback runs on the main thread whatever thread ran the
                // search.
                Handler resultHandler = new Handler(Looper.getMainLooper());
                try {
                    // WebVTT: a cue is a timing line "start --> end" followed by text lines up to
                    // a blank line. Cues whose text holds the query (any case) become results.
                    List<SubtitleSearchResult> found = new ArrayList<>();
                    HttpURLConnection connection = (HttpURLConnection) new URL(request[0]).openConnection();
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                        // -1 means no cue is open, so header lines, cue identifiers and note text
                        // that come before a timing line are ignored.
                        long cueStart = -1;
                        StringBuilder cueText = new StringBuilder();
                        String line;
                        // The loop treats end of input like a blank line, so a last cue with no
                        // trailing blank line is still tested. E.g. "00:01.000 --> 00:02.000",
                        // "Hello", "World", then end of input gives one result at 1000 ms with
                        // text "Hello World".
                        do {
                            line = reader.readLine();
                            if (line != null && line.contains("-->")) {
                                // Only the start time before the arrow is kept; the end time and
                                // any cue settings after it are ignored.
                                cueStart = cueTimeMs(line.substring(0, line.indexOf("-->")).trim());
                                cueText.setLength(0);
                            } else if (line == null || line.trim().isEmpty()) {
                                // Both sides are lowercased, so the query "cat" matches "Cat"; an
                                // empty query matches every opened cue.
                                if (cueStart >= 0 && cueText.toString().toLowerCase().contains(request[1].toLowerCase())) {
                                    found.add(new SubtitleSearchResult(cueStart, cueText.toString()));
                                }
                                cueStart = -1;
                            } else if (cueStart >= 0) {
                                // Cue text that spans several lines is joined with single spaces.
                                cueText.append(cueText.length() > 0 ? " " : "").append(line.trim());
                            }
                        } while (line != null);
                    } finally {
                        // Runs after try-with-resources has closed the reader, on success or
                        // failure.
                        connection.disconnect();
                    }
                    resultHandler.post(new TaskDispatcher(searchCallback, found));
                } catch (IOException | RuntimeException e) {
                    resultHandler.post(new TaskDispatcher(e, searchCallback));
                }
                return;
            case 6:
                TaskCompletionSource taskSource = (TaskCompletionSource) target;
                Callable work = (Callable) payload;
                try {
                    // The callable's value, which may be null, becomes the task result.
                    taskSource.setResult(work.call());
                    return;
                } catch (Exception e2) {
                    // The task is failed first, then the exception is rethrown wrapped, so it also
                    // propagates out of run().
                    taskSource.setException(e2);
                    throw new RuntimeException(e2);
                }
            case 10:
                DashLoader downloadOptionsLoader = (DashLoader) target;
                ErrorResult errorResult = (ErrorResult) payload;
                // The loader's monitor is held while the callback is read and called; with a null
                // callback the error is dropped.
                synchronized (downloadOptionsLoader) {
                    DownloadOptionsProvider.DownloadOptionsListener cb = downloadOptionsLoader.callback;
                    if (cb != null) {
                        cb.onError(errorResult);
                    }
                    return;
                }
            case 11:
                DashLoader downloadOptionsLoader1 = (DashLoader) target;
                DashResult downloadOptions = (DashResult) payload;
                // Same locking as kind 10; a success is dropped when no callback is set.
                synchronized (downloadOptionsLoader1) {
                    DownloadOptionsProvider.DownloadOptionsListener cb = downloadOptionsLoader1.callback;
                    if (cb != null) {
                        cb.onSuccess(downloadOptions);
                    }
                    return;
                }
            case 12:
                SpecPreparer specPreparer = (SpecPreparer) target;
                Exception metadataError = (Exception) payload;
                // A preparer that is already finished ignores this late error.
                if (!specPreparer.finished) {
                    // The code comes from the exception: null gives 4102, a JSONException gives
                    // 3101, and any other exception gives 5125.
                    int errorCode = metadataError == null ? 4102 : metadataError instanceof JSONException ? 3101 : 5125;
                    // With no exception the cause is named "NoOfflineMeta" and has a null message;
                    // otherwise it takes the exception's simple class name and message.
                    ErrorDetails cause = new ErrorDetails(metadataError != null ? metadataError.getClass().getSimpleName() : "NoOfflineMeta", -1, null, metadataError != null ? metadataError.getMessage() : null);
                    PlaybackError error = new PlaybackError(errorCode, ErrorMessages.getErrorMessage(errorCode), cause);
                    specPreparer.notifyError(error, null);
                    return;
                }
                return;
            case 13:
                VideoPlayer videoPlayer = (VideoPlayer) target;
                VideoPlayer.PlaybackSession session = (VideoPlayer.PlaybackSession) payload;
                // Each registered listener gets onLoading with the spec of the posted session.
                for (LocalPlayer.PlaybackEventListener listener : videoPlayer.listeners) {
                    listener.onLoading(session.spec);
                }
                return;
            case 14:
                VideoPlayer videoPlayer2 = (VideoPlayer) target;
                ErrorResult errorResult2 = (ErrorResult) payload;
                for (LocalPlayer.PlaybackEventListener listener2 : videoPlayer2.listeners) {
                    // Reports against the player's session field at the time this runs, not a
                    // session posted with the error.
                    listener2.onError(videoPlayer2.session.spec, errorResult2);
                }
                return;
            case 15:
                BasePlayer basePlayer = (BasePlayer) target;
                TextOverlay[] watermarks = (TextOverlay[]) payload;
                // The watermarks are dropped when no source has loaded yet or when the controller is
                // released.
                SourceLoader.ReadyCallback loadedSpec = basePlayer.loadedSource;
                if (loadedSpec != null) {
                    // This assumes the loaded source is a VdoPlayerController.ReadyCallback. Any
                    // other implementation throws ClassCastException.
                    VdoPlayerController controller = ((VdoPlayerController.ReadyCallback) loadedSpec).controller;
                    if (controller.released) {
                        char[] cArr = MediaUtils.HEX_DIGITS;
                        return;
                    } else {
                        controller.watermarkView.setWms(watermarks);
                        return;
                    }
                } else {
                    return;
                }
            case 16:
                Exception exc = (Exception) target;
                SubtitleErrorPresenter presenter2 = (SubtitleErrorPresenter) payload;
                // Maps the failure to a code: UnknownHostException gives 1, MalformedURLException
                // gives 4, and any other exception gives 2.
                presenter2.onError(exc instanceof UnknownHostException ? 1 : exc instanceof MalformedURLException ? 4 : 2);
                return;
            case 17:
                SubtitleSearchCallback subtitleTarget = (SubtitleSearchCallback) target;
                List results = (List) payload;
                SubtitleErrorPresenter presenter3 = (SubtitleErrorPresenter) subtitleTarget;
                // 8 is View.GONE, which hides the subtitle text view while results are shown.
                presenter3.subtitleText.setVisibility(8);
                SubtitleSearchAdapter adapter = presenter3.adapter;
                // The adapter's list is replaced, not appended to, so an empty result list clears
                // earlier results.
                adapter.results.clear();
                adapter.results.addAll(results);
                adapter.notifyDataSetChanged();
                return;
            case 18:
                HlsPlayer hlsPlayer = (HlsPlayer) target;
                SourceLoader.LoadRequest loadRequest = (SourceLoader.LoadRequest) payload;
                CookieManager cookieManager = HlsPlayer.cookieManager;
                Objects.requireNonNull(hlsPlayer);
                try {
                    // Fetches metadata using the media item's otp; failures are not thrown but
                    // posted as PlaybackError messages with what = 1 on the player's handler.
                    hlsPlayer.fetchMetadata(loadRequest.mediaItem.otp);
                    return;
                } catch (IOException e3) {
                    Log.getStackTraceString(e3);
                    char[] cArr2 = MediaUtils.HEX_DIGITS;
                    // I/O failures use code 5124 with the cause named "IOException".
                    String errorMessage = ErrorMessages.getErrorMessage(5124);
                    ErrorDetails errorDetails = new ErrorDetails("IOException", -1, null, e3.getMessage());
                    hlsPlayer.handler.obtainMessage(1, new PlaybackError(5124, errorMessage, errorDetails)).sendToTarget();
                    return;
                } catch (JSONException e4) {
                    Log.getStackTraceString(e4);
                    char[] cArr3 = MediaUtils.HEX_DIGITS;
                    // JSON parse failures use code 3100 with the cause named "JSONException".
                    String errorMessage2 = ErrorMessages.getErrorMessage(3100);
                    ErrorDetails errorDetails2 = new ErrorDetails("JSONException", -1, null, e4.getMessage());
                    hlsPlayer.handler.obtainMessage(1, new PlaybackError(3100, errorMessage2, errorDetails2)).sendToTarget();
                    return;
                }
            case 19:
                HlsPlayer hlsPlayer2 = (HlsPlayer) target;
                TextOverlay[] watermarks2 = (TextOverlay[]) payload;
                CookieManager defaultCookieManager = HlsPlayer.cookieManager;
                // Same as kind 15 but for an HlsPlayer: no loaded source or a released controller
                // drops the watermarks, and a source that is not a
                // VdoPlayerController.ReadyCallback throws ClassCastException.
                SourceLoader.ReadyCallback readyCallback = hlsPlayer2.loadedSource;
                if (readyCallback != null) {
                    VdoPlayerController controller2 = ((VdoPlayerController.ReadyCallback) readyCallback).controller;
                    if (controller2.released) {
                        char[] cArr4 = MediaUtils.HEX_DIGITS;
                        return;
                    } else {
                        controller2.watermarkView.setWms(watermarks2);
                        return;
                    }
                } else {
                    return;
                }
            case 20:
                Provisioner provisioner = (Provisioner) target;
                PlaybackError error2 = (PlaybackError) payload;
                // As with the loader kinds, the provisioner's monitor guards both the listener
                // read and the call; with no listener the error is dropped.
                synchronized (provisioner) {
                    Provisioner.ProvisionListener provisionListener = provisioner.listener;
                    if (provisionListener != null) {
                        provisionListener.onError(error2);
                    }
                    return;
                }
            case 21:
                Provisioner provisioner2 = (Provisioner) target;
                ProvisionResult result = (ProvisionResult) payload;
                // Same locking as kind 20; the result is dropped when no listener is set.
                synchronized (provisioner2) {
                    Provisioner.ProvisionListener provisionListener2 = provisioner2.listener;
                    if (provisionListener2 != null) {
                        provisionListener2.onProvisioned(result);
                    }
                    return;
                }
            case 22:
                VdoDownloadManager downloadManager = (VdoDownloadManager) target;
                String[] mediaIds = (String[]) payload;
                Objects.requireNonNull(downloadManager);
                char[] cArr5 = MediaUtils.HEX_DIGITS;
                if (mediaIds != null && mediaIds.length != 0) {
                    // Copying into a set drops duplicate ids, and the remove call drops a null, so
                    // each id reaches the database once; e.g. {"a", "a", null} becomes {"a"}.
                    HashSet<String> deleteIds = new HashSet<>(Arrays.asList(mediaIds));
                    deleteIds.remove(null);
                    HashSet<String> successfulDeletes = new HashSet<>();
                    OfflineDatabase database = OfflineDatabase.getInstance(downloadManager.context);
                    // If the database is unavailable or every id was null, no rows change and no
                    // removal notices are posted, but the tracker refresh and removals below still
                    // run.
                    if (deleteIds.size() != 0 && database != null) {
                        for (String id : deleteIds) {
                            try {
                                // Queue rows are deleted first; a failure here is logged and the
                                // flagging below is still attempted.
                                database.deleteRows("vdo_queue", "mediaId = ?", new String[]{id});
                            } catch (SQLiteException | IllegalStateException e5) {
                                Log.getStackTraceString(e5);
                                char[] cArr6 = MediaUtils.HEX_DIGITS;
                            }
                            try {
                                ContentValues cv = new ContentValues();
                                // Rows are flagged deleted = 1, not removed; only ids whose update
                                // reports success get a removal notice.
                                cv.put("deleted", 1);
                                if (database.updateRow(cv, "offline_vdos", id)) {
                                    successfulDeletes.add(id);
                                }
                            } catch (SQLiteException | IllegalStateException e6) {
                                Log.getStackTraceString(e6);
                                char[] cArr7 = MediaUtils.HEX_DIGITS;
                            }
                        }
                    }
                    for (String id2 : successfulDeletes) {
                        Handler handler = downloadManager.mainHandler;
                        // Each successfully flagged id gets its own notifier posted to the main
                        // handler.
                        ListenerNotifier downloadRemovedNotifier = new ListenerNotifier(downloadManager, false, id2, null);
                        handler.post(downloadRemovedNotifier);
                    }
                    // Posted to the delete handler whether or not any id was flagged.
                    downloadManager.deleteHandler.post(new DispatchRunnable(downloadManager));
                    DownloadTracker downloadTrackerListener = downloadManager.downloadManager;
                    Objects.requireNonNull(downloadTrackerListener);
                    HashSet<String> ids = new HashSet<>();
                    int[] downloadStates = new int[0];
                    try {
                        DownloadCursor loadedDownloads = downloadTrackerListener.downloadIndex.getDownloads(downloadStates);
                        try {
                            // Each download overwrites the map entry for its request URI, so the
                            // map is refreshed in place and entries whose URIs the index no longer
                            // returns stay.
                            while (loadedDownloads.moveToNext()) {
                                Download download = loadedDownloads.getDownload();
                                downloadTrackerListener.downloads.put(download.request.uri, download);
                            }
                        } catch (Throwable th) {
                            try {
                                loadedDownloads.close();
                            } catch (Throwable th1) {
                                th.addSuppressed(th1);
                            }
                            throw th;
                        }
                        loadedDownloads.close();
                    } catch (IOException e7) {
                        Log.w("DownloadTracker", "Failed to query downloads", e7);
                    }
                    ArrayList<DownloadTask> loadedTasks = new ArrayList<>();
                    for (Map.Entry<Uri, Download> downloadEntry : downloadTrackerListener.downloads.entrySet()) {
                        Download item = downloadEntry.getValue();
                        DownloadTask task = DownloadTask.fromResponse(item);
                        loadedTasks.add(task);
                        // Ids are taken from every entry in the map, not only from the ones being
                        // deleted.
                        ids.add(task.info.id);
                    }
                    CopyOnWriteArraySet<DownloadTracker.DownloadTrackerListener> trackerListeners = downloadTrackerListener.listeners;
                    if (trackerListeners != null) {
                        for (DownloadTracker.DownloadTrackerListener trackerListener : trackerListeners) {
                            // Each tracker listener receives the full id set after the refresh.
                            trackerListener.onDownloadIdsListed(ids);
                        }
                    }
                    for (DownloadTask item2 : loadedTasks) {
                        // Matches against the caller's original array, so ids whose database
                        // update failed are still removed from the tracker, a null entry never
                        // matches, and a repeated id calls removeDownload once per copy.
                        for (String id3 : mediaIds) {
                            if (item2.info.id.equals(id3)) {
                                try {
                                    // A removal failure is logged for that id and the loop goes
                                    // on.
                                    downloadManager.downloadManager.removeDownload(id3);
                                } catch (IOException e8) {
                                    Log.getStackTraceString(e8);
                                    char[] cArr8 = MediaUtils.HEX_DIGITS;
                                }
                            }
                        }
                    }
                } else {
                    Log.w("VdoDownloadManager", "no args provided to remove");
                }
                return;
            case 23:
                VdoDownloadManager.TasksCallback tasksCallback = (VdoDownloadManager.TasksCallback) target;
                List tasks = (List) payload;
                // The list is handed over unchanged.
                tasksCallback.onTasksLoaded(tasks);
                return;
            case 24:
                VdoPlayerSupportFragment callback = (VdoPlayerSupportFragment) target;
                LocalPlayer localPlayer = (LocalPlayer) payload;
                // A fragment that is being removed skips the success notices; otherwise each
                // listener gets the fragment, the player and false.
                if (callback.isRemoving()) {
                    char[] cArr9 = MediaUtils.HEX_DIGITS;
                    return;
                }
                for (PlayerHost.InitializationListener listener3 : callback.listeners) {
                    listener3.onInitializationSuccess(callback, localPlayer, false);
                }
                return;
            case 25:
                VdoPlayerSupportFragment callback2 = (VdoPlayerSupportFragment) target;
                ErrorResult errorResult3 = (ErrorResult) payload;
                for (PlayerHost.InitializationListener listener4 : callback2.listeners) {
                    // Listeners are notified even when the fragment is being removed, unlike case
                    // 24.
                    listener4.onInitializationFailure(callback2, errorResult3);
                }
                return;
            // Kind 27 (the app's copy of the control view) is the SDK control view of kind 26.
            default:
            case 26:
                // Any kind without its own case also lands here, so a target that is not a control
                // view throws ClassCastException on this cast.
                VdoPlayerControlView controlView = (VdoPlayerControlView) target;
                PlaybackInfo params = (PlaybackInfo) payload;
                // 8 and 0 are View.GONE and View.VISIBLE: the error button and error text are
                // hidden and the control panel is shown before loading.
                controlView.errorButton.setVisibility(8);
                controlView.errorTextView.setVisibility(8);
                controlView.controlPanel.setVisibility(0);
                LocalPlayer localPlayer2 = controlView.vdoPlayer;
                // Throws NullPointerException before load if vdoPlayer is unset, leaving pendingInitParams unchanged.
                Objects.requireNonNull(localPlayer2);
                localPlayer2.load(params);
                // Cleared only after load returns, so if load throws, the pending params stay set.
                controlView.pendingInitParams = null;
                return;
        }
    }

    // "hh:mm:ss.mmm" or "mm:ss.mmm" to milliseconds.
    private static long cueTimeMs(String time) {
        // Splits on colons; the last part holds the seconds with their fraction.
        String[] parts = time.split(":");
        // The seconds are scaled and rounded to whole milliseconds: "03.500" gives 3500.
        long ms = Math.round(Double.parseDouble(parts[parts.length - 1]) * 1000);
        // Each earlier part is worth 60 times the one after it. E.g. "01:02:03.500" gives 3500,
        // plus 2 × 60000 = 123500, plus 1 × 3600000 = 3723500.
        for (int i = parts.length - 2, factor = 60000; i >= 0; i--, factor *= 60) {
            ms += Long.parseLong(parts[i]) * factor;
        }
        return ms;
    }
}
