package app.tasks;

import android.content.ContentValues;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.ralronia.aegis.player.VdoPlayerSupportFragment;
import com.ralronia.aegis.ui.view.VdoPlayerControlView;

import java.io.IOException;
import java.net.CookieManager;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArraySet;

import diagnostics.ErrorDetails;
import vdo.download.DownloadOptionsProvider;
import download.DownloadRemovedNotifier;
import vdo.download.DownloadTask;
import vdo.download.VdoDownloadManager;
import drm.ProvisionResult;
import errors.ErrorResult;
import index.DownloadCursor;
import index.DownloadIndex;
import index.DownloadItem;
import media.DownloadOptions;
import player.data.ErrorMessages;
import network.NetworkState;
import offline.DownloadOptionsLoader;
import download.worker.OfflineDatabase;
import overlay.TextOverlay;
import app.playback.BasePlayer;
import app.playback.HlsPlayer;
import app.playback.PlaybackError;
import app.playback.SourceLoader;
import app.playback.SpecPreparer;
import app.playback.VideoPlayer;
import player.LocalPlayer;
import player.PlaybackInfo;
import provisioning.Provisioner;
import rpc.CloseStatus;
import rpc.UnitLockCoroutine;
import subtitle.SubtitleTarget;
import tasks.Checks;
import tasks.TaskSource;
import app.offline.DownloadTracker;
import app.util.MediaUtils;
import playerui.SubtitleErrorPresenter;
import playerui.SubtitleSearchAdapter;
import app.work.CountingExecutor;
import app.work.DispatchRunnable;
import work.Logger;
import work.SemaphoreExecutor;
import work.TimedTask;

import org.json.JSONException;

/**
 * Runnable that performs one of several deferred actions; {@code kind} selects which one.
 */
@SuppressWarnings({"JavadocReference", "unchecked", "rawtypes"})
public final class TaskDispatcher implements Runnable {

    // Set once by the constructor and never changed. Each constructor's parameter types match the
    // casts its branch in run() makes, so target and payload always hold what that branch expects.
    public final int kind;
    public final Object target;
    public final Object payload;

    public TaskDispatcher(RemoteStream.Observer owner, Object data) {
        kind = 0;
        target = owner;
        payload = data;
    }

    public TaskDispatcher(RemoteStream.Observer owner, UnitLockCoroutine headers) {
        this.kind = 1;
        target = owner;
        payload = headers;
    }

    public TaskDispatcher(RemoteStream.Observer owner, CloseStatus status) {

        this.kind = 2;
        target = owner;
        payload = status;
    }

    public TaskDispatcher(RemoteStore owner, ReachabilityEvent.Reachability reachability) {
        kind = 5;
        target = owner;
        payload = reachability;
    }

    public TaskDispatcher(CountingExecutor executor, Runnable command) {
        kind = 7;
        target = executor;
        payload = command;
    }

    public TaskDispatcher(TimedTask timedTask, Runnable command) {
        kind = 8;
        target = timedTask;
        payload = command;
    }

    public TaskDispatcher(TaskSource taskSource, Callable task) {
        kind = 6;
        target = taskSource;
        payload = task;
    }

    public TaskDispatcher(SemaphoreExecutor executor, Runnable command) {
        kind = 9;
        target = executor;
        payload = command;
    }

    public TaskDispatcher(DownloadOptionsLoader executor, DownloadOptions options) {
        kind = 11;
        target = executor;
        payload = options;
    }

    public TaskDispatcher(DownloadOptionsLoader executor, ErrorResult errorResult) {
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

    // The argument order is reversed here: the exception becomes the target and the presenter the
    // payload. Case 16 in run() reads them that way.
    public TaskDispatcher(Exception exc, SubtitleTarget presenter) {
        kind = 16;
        target = exc;
        payload = presenter;
    }

    public TaskDispatcher(SubtitleTarget presenter, List results) {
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

    public TaskDispatcher(VdoPlayerSupportFragment.a callback, LocalPlayer localPlayer) {
        kind = 24;
        target = callback;
        payload = localPlayer;
    }

    public TaskDispatcher(VdoPlayerSupportFragment.a callback, ErrorResult error) {
        kind = 25;
        target = callback;
        payload = error;
    }

    // Kind 27 has no case label. run() handles it in the default branch.
    public TaskDispatcher(learn.programming.courses.ui.videoplayer.VdoPlayerControlView controlView, PlaybackInfo params) {
        kind = 27;
        target = controlView;
        payload = params;
    }

    public TaskDispatcher(VdoPlayerControlView controlView, PlaybackInfo params) {
        kind = 26;
        target = controlView;
                payload = params;
    }

    // Runs the action chosen by kind on the calling thread. Exceptions not caught in a branch
    // propagate to the caller. Case 6 always rethrows its failures.
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                RemoteStream.Observer streamObserver = (RemoteStream.Observer) target;
                Object response = payload;
                String simpleName = streamObserver.owner.getClass().getSimpleName();
                // The owner's identity hash is logged in hex, so lines from the same stream
                // instance can be matched even when its toString changes.
                Logger.log(1, simpleName, "(%x) Stream received: %s", Integer.valueOf(System.identityHashCode(streamObserver.owner)), response);
                streamObserver.owner.onStreamReceived(response);
                return;
            case 1:
                RemoteStream.Observer streamObserver2 = (RemoteStream.Observer) target;
                UnitLockCoroutine headers = (UnitLockCoroutine) payload;
                Objects.requireNonNull(streamObserver2);
                HashMap hashMap = new HashMap();
                // With no headers this stays empty, the filter loop never runs and nothing is
                // logged.
                Set<String> names = Collections.emptySet();
                if (!headers.isEmpty()) {
                    // Each name is decoded byte by byte with a zero high byte. Every byte becomes
                    // one char in the range 0 to 255, with no charset decoding.
                    HashSet hashSet = new HashSet(headers.count);
                    for (int i2 = 0; i2 < headers.count; i2++) {
                        hashSet.add(new String(headers.getBytes(i2), 0));
                    }
                    names = Collections.unmodifiableSet(hashSet);
                }
                for (String name : names) {
                    HashSet allowedHeaders = (HashSet) DownloadInfo.allowedHeaders;
                    Locale locale2 = Locale.ENGLISH;
                    // The name is lowercased with Locale.ENGLISH so the match does not depend on
                    // the device locale. The map keeps the name in its original case.
                    if (allowedHeaders.contains(name.toLowerCase(locale2))) {
                        hashMap.put(name, (String) headers.get(UnitLockCoroutine.Header.of(name, UnitLockCoroutine.ENCODING)));
                    }
                }
                // Matching headers are only logged, never passed to the owner. A stream with no
                // allowed headers produces no log line.
                if (!hashMap.isEmpty()) {
                    Logger.log(1, streamObserver2.owner.getClass().getSimpleName(), "(%x) Stream received headers: %s", Integer.valueOf(System.identityHashCode(streamObserver2.owner)), hashMap);
                    return;
                }
                return;
            case 2:
                RemoteStream.Observer streamObserver3 = (RemoteStream.Observer) target;
                CloseStatus status = (CloseStatus) payload;
                Objects.requireNonNull(streamObserver3);
                if (status.isOk()) {
                    Logger.log(1, streamObserver3.owner.getClass().getSimpleName(), "(%x) Stream closed.", Integer.valueOf(System.identityHashCode(streamObserver3.owner)));
                } else {
                    Logger.log(2, streamObserver3.owner.getClass().getSimpleName(), "(%x) Stream closed with status: %s.", Integer.valueOf(System.identityHashCode(streamObserver3.owner)), status);
                }
                RemoteStream stream = streamObserver3.owner;
                // Throws if the stream was never started, before any close is attempted.
                Checks.checkState(stream.isStarted(), "Can't handle server close on non-started stream!");
                // The stream is closed in the Error state even when the status is OK.
                stream.close(StreamStatus.Error, status);
                return;
            case 5:
                RemoteStore reconnector = (RemoteStore) target;
                ReachabilityEvent.Reachability reachability = (ReachabilityEvent.Reachability) payload;
                // For example, REACHABLE while the known type is OFFLINE restarts the streams.
                // REACHABLE while ONLINE does not. Nothing restarts while networkEnabled is false.
                Objects.requireNonNull(reconnector);
                // Restart only when the new reachability contradicts the known online state
                if ((!reachability.equals(ReachabilityEvent.Reachability.REACHABLE) || !reconnector.networkInfo.type.equals(NetworkState.ONLINE))
                        && (!reachability.equals(ReachabilityEvent.Reachability.UNREACHABLE) || !reconnector.networkInfo.type.equals(NetworkState.OFFLINE))
                        && reconnector.networkEnabled) {
                    Logger.log(1, "RemoteStore", "Restarting streams for network reachability change.");
                    reconnector.restartStreams();
                }
                return;
            case 6:
                TaskSource taskSource = (TaskSource) target;
                Callable work = (Callable) payload;
                try {
                    // The result is stored only when call() returns normally.
                    taskSource.task.setResult(work.call());
                    return;
                } catch (Exception e2) {
                    // The task is failed before the rethrow, so waiters on it complete even though
                    // this run() ends with an exception.
                    taskSource.task.setException(e2);
                    throw new RuntimeException(e2);
                }
            case 7:
                CountingExecutor countingExecutor = (CountingExecutor) target;
                Runnable command = (Runnable) payload;
                Objects.requireNonNull(countingExecutor);
                command.run();
                // The release comes after run(), so the permit stays held for the whole command.
                countingExecutor.permits.release();
                return;
            case 8:
                TimedTask timedTask = (TimedTask) target;
                Runnable command2 = (Runnable) payload;
                Objects.requireNonNull(timedTask);
                // Wall-clock milliseconds since the epoch, recorded just before the command
                // starts.
                timedTask.startTime = new Date().getTime();
                command2.run();
                return;
            case 9:
                SemaphoreExecutor semaphoreExecutor = (SemaphoreExecutor) target;
                Runnable task2 = (Runnable) payload;
                Objects.requireNonNull(semaphoreExecutor);
                task2.run();
                semaphoreExecutor.semaphore.release();
                return;
            case 10:
                DownloadOptionsLoader downloadOptionsLoader = (DownloadOptionsLoader) target;
                ErrorResult errorResult = (ErrorResult) payload;
                // The callback is read and invoked while holding the loader's monitor, so code
                // synchronizing on the loader cannot swap it mid-call. A null callback drops the
                // error.
                synchronized (downloadOptionsLoader) {
                    DownloadOptionsProvider.DownloadOptionsListener cb = downloadOptionsLoader.callback;
                    if (cb != null) {
                        cb.onError(errorResult);
                    }
                    return;
                }
            case 11:
                DownloadOptionsLoader downloadOptionsLoader1 = (DownloadOptionsLoader) target;
                DownloadOptions downloadOptions = (DownloadOptions) payload;
                // Same locking as case 10. A null callback drops the options.
                synchronized (downloadOptionsLoader1) {
                    DownloadOptionsProvider.DownloadOptionsListener cb = downloadOptionsLoader1.callback;
                    if (cb != null) {
                        cb.onOptions(downloadOptions);
                    }
                    return;
                }
            case 12:
                SpecPreparer specPreparer = (SpecPreparer) target;
                Exception metadataError = (Exception) payload;
                // Once the preparer has finished, a late error is dropped.
                if (!specPreparer.finished) {
                    // A null error gives 4102, a JSONException gives 3101 and any other exception
                    // gives 5125.
                    int errorCode = metadataError == null ? 4102 : metadataError instanceof JSONException ? 3101 : 5125;
                    // A null error is recorded under the name "NoOfflineMeta" with a null message.
                    ErrorDetails cause = new ErrorDetails(metadataError != null ? metadataError.getClass().getSimpleName() : "NoOfflineMeta", -1, null, metadataError != null ? metadataError.getMessage() : null);
                    PlaybackError error = new PlaybackError(errorCode, ErrorMessages.getErrorMessage(errorCode), cause);
                    specPreparer.notifyError(error, null);
                    return;
                }
                return;
            case 13:
                VideoPlayer videoPlayer = (VideoPlayer) target;
                VideoPlayer.PlaybackSession session = (VideoPlayer.PlaybackSession) payload;
                for (LocalPlayer.Listener listener : videoPlayer.listeners) {
                    listener.onSpecLoaded(session.spec);
                }
                return;
            case 14:
                VideoPlayer videoPlayer2 = (VideoPlayer) target;
                ErrorResult errorResult2 = (ErrorResult) payload;
                for (LocalPlayer.Listener listener2 : videoPlayer2.listeners) {
                    // The spec comes from the player's session at run time, not from when this
                    // task was created.
                    listener2.onError(videoPlayer2.session.spec, errorResult2);
                }
                return;
            case 15:
                BasePlayer basePlayer = (BasePlayer) target;
                TextOverlay[] watermarks = (TextOverlay[]) payload;
                // The watermarks are dropped when no source has loaded yet or when controller.M is
                // true.
                SourceLoader.ReadyCallback loadedSpec = basePlayer.loadedSource;
                if (loadedSpec != null) {
                    // This assumes the loaded source is an instance of b_2.b. Any other
                    // implementation throws ClassCastException.
                    com.ralronia.aegis.player.b_2 controller = ((com.ralronia.aegis.player.b_2.b) loadedSpec).this$0;
                    if (controller.M) {
                        char[] cArr = MediaUtils.HEX_DIGITS;
                        return;
                    } else {
                        controller.F.setWms(watermarks);
                        return;
                    }
                } else {
                    return;
                }
            case 16:
                Exception exc = (Exception) target;
                SubtitleErrorPresenter presenter2 = (SubtitleErrorPresenter) payload;
                // UnknownHostException maps to 1, MalformedURLException to 4 and every other
                // exception to 2.
                presenter2.showError(exc instanceof UnknownHostException ? 1 : exc instanceof MalformedURLException ? 4 : 2);
                return;
            case 17:
                SubtitleTarget subtitleTarget = (SubtitleTarget) target;
                List results = (List) payload;
                // Only works when the target is a SubtitleErrorPresenter. Anything else throws
                // ClassCastException.
                SubtitleErrorPresenter presenter3 = (SubtitleErrorPresenter) subtitleTarget;
                // 8 is View.GONE.
                presenter3.subtitleText.setVisibility(8);
                SubtitleSearchAdapter adapter = presenter3.adapter;
                // The old results are cleared and the new ones added before a single change
                // notification, so the adapter never shows a mix.
                adapter.results.clear();
                adapter.results.addAll(results);
                adapter.notifier.notifyChanged();
                return;
            case 18:
                HlsPlayer hlsPlayer = (HlsPlayer) target;
                SourceLoader.LoadRequest loadRequest = (SourceLoader.LoadRequest) payload;
                CookieManager cookieManager = HlsPlayer.cookieManager;
                Objects.requireNonNull(hlsPlayer);
                try {
                    // IOException and JSONException are turned into message 1 on the player's
                    // handler and handled on that handler's thread. Any other exception propagates
                    // out of run().
                    hlsPlayer.fetchMetadata(loadRequest.mediaItem.url);
                    return;
                } catch (IOException e3) {
                    Log.getStackTraceString(e3);
                    char[] cArr2 = MediaUtils.HEX_DIGITS;
                    String errorMessage = ErrorMessages.getErrorMessage(5124);
                    ErrorDetails errorDetails = new ErrorDetails("IOException", -1, null, e3.getMessage());
                    // IO failures are reported with code 5124.
                    hlsPlayer.handler.obtainMessage(1, new PlaybackError(5124, errorMessage, errorDetails)).sendToTarget();
                    return;
                } catch (JSONException e4) {
                    Log.getStackTraceString(e4);
                    char[] cArr3 = MediaUtils.HEX_DIGITS;
                    String errorMessage2 = ErrorMessages.getErrorMessage(3100);
                    ErrorDetails errorDetails2 = new ErrorDetails("JSONException", -1, null, e4.getMessage());
                    // Parse failures are reported with code 3100.
                    hlsPlayer.handler.obtainMessage(1, new PlaybackError(3100, errorMessage2, errorDetails2)).sendToTarget();
                    return;
                }
            case 19:
                HlsPlayer hlsPlayer2 = (HlsPlayer) target;
                TextOverlay[] watermarks2 = (TextOverlay[]) payload;
                CookieManager defaultCookieManager = HlsPlayer.cookieManager;
                SourceLoader.ReadyCallback readyCallback = hlsPlayer2.loadedSource;
                if (readyCallback != null) {
                    com.ralronia.aegis.player.b_2 controller2 = ((com.ralronia.aegis.player.b_2.b) readyCallback).this$0;
                    if (controller2.M) {
                        char[] cArr4 = MediaUtils.HEX_DIGITS;
                        return;
                    } else {
                        controller2.F.setWms(watermarks2);
                        return;
                    }
                } else {
                    return;
                }
            case 20:
                Provisioner provisioner = (Provisioner) target;
                PlaybackError error2 = (PlaybackError) payload;
                // The listener is read and called under the provisioner's monitor. With no
                // listener, the error is dropped.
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
                // Same locking as case 20. A null listener drops the result.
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
                // A null or empty array only logs a warning. No database, tracker or listener work
                // is done.
                if (mediaIds != null && mediaIds.length != 0) {
                    // Duplicate ids collapse to one and a null entry is removed, so each id is
                    // deleted once.
                    HashSet<String> deleteIds = new HashSet<>(Arrays.asList(mediaIds));
                    deleteIds.remove(null);
                    HashSet<String> successfulDeletes = new HashSet<>();
                    OfflineDatabase database = OfflineDatabase.getInstance(downloadManager.context);
                    // With no database, no rows change and no removal is posted, but the tracker
                    // refresh below still runs.
                    if (deleteIds.size() != 0 && database != null) {
                        for (String id : deleteIds) {
                            try {
                                // A failure to delete the queue row is logged and ignored. The row
                                // is still marked deleted below.
                                database.deleteRows("vdo_queue", "mediaId = ?", new String[]{id});
                            } catch (SQLiteException | IllegalStateException e5) {
                                Log.getStackTraceString(e5);
                                char[] cArr6 = MediaUtils.HEX_DIGITS;
                            }
                            try {
                                ContentValues cv = new ContentValues();
                                cv.put("deleted", 1);
                                // Only ids whose row update reports success get a removal
                                // notification.
                                if (database.updateRow(cv, "offline_vdos", id)) {
                                    successfulDeletes.add(id);
                                }
                            } catch (SQLiteException | IllegalStateException e6) {
                                Log.getStackTraceString(e6);
                                char[] cArr7 = MediaUtils.HEX_DIGITS;
                            }
                        }
                    }
                    // Notifications are posted to the main handler, so they run there after this
                    // task.
                    for (String id2 : successfulDeletes) {
                        Handler handler = downloadManager.mainHandler;
                        DownloadRemovedNotifier downloadRemovedNotifier = new DownloadRemovedNotifier(downloadManager, false, id2, null);
                        handler.post(downloadRemovedNotifier);
                    }
                    // Posted after the removal notifications are queued.
                    downloadManager.deleteHandler.post(new DispatchRunnable(downloadManager));
                    DownloadTracker downloadTrackerListener = downloadManager.downloadManager;
                    Objects.requireNonNull(downloadTrackerListener);
                    HashSet<String> ids = new HashSet<>();
                    int[] downloadStates = new int[0];
                    try {
                        // Entries are put into the existing map keyed by request URI. Existing
                        // entries with the same URI are overwritten and none are cleared first.
                        DownloadCursor loadedDownloads = ((DownloadIndex) downloadTrackerListener.downloadIndex).query(downloadStates);
                        try {
                            while (loadedDownloads.moveToNext()) {
                                DownloadItem download = ((DownloadIndex.CursorWrapper) loadedDownloads).getItem();
                                downloadTrackerListener.downloads.put(download.request.uri, download);
                            }
                        } catch (Throwable th) {
                            try {
                                ((DownloadIndex.CursorWrapper) loadedDownloads).cursor.close();
                            } catch (Throwable th1) {
                                th.addSuppressed(th1);
                            }
                            throw th;
                        }
                        ((DownloadIndex.CursorWrapper) loadedDownloads).cursor.close();
                    } catch (IOException e7) {
                        // On a query failure, the listing below uses whatever the map already
                        // holds.
                        Log.w("DownloadTracker", "Failed to query downloads", e7);
                    }
                    ArrayList<DownloadTask> loadedTasks = new ArrayList<>();
                    for (Map.Entry<Uri, DownloadItem> downloadEntry : downloadTrackerListener.downloads.entrySet()) {
                        DownloadItem item = downloadEntry.getValue();
                        DownloadTask task = DownloadTask.fromItem(item);
                        loadedTasks.add(task);
                        ids.add(task.info.id);
                    }
                    // Listeners receive the ids of every tracked download, including those about
                    // to be removed.
                    CopyOnWriteArraySet<DownloadTracker.DownloadTrackerListener> trackerListeners = downloadTrackerListener.listeners;
                    if (trackerListeners != null) {
                        for (DownloadTracker.DownloadTrackerListener trackerListener : trackerListeners) {
                            trackerListener.onDownloadIdsListed(ids);
                        }
                    }
                    // Only ids the tracker knows about are removed. The loop walks the original
                    // array, so a duplicated id calls removeDownload more than once.
                    for (DownloadTask item2 : loadedTasks) {
                        for (String id3 : mediaIds) {
                            if (item2.info.id.equals(id3)) {
                                try {
                                    // Each failed removal is logged and the loop continues with
                                    // the rest.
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
                tasksCallback.onTasksLoaded(tasks);
                return;
            case 24:
                VdoPlayerSupportFragment.a callback = (VdoPlayerSupportFragment.a) target;
                LocalPlayer localPlayer = (LocalPlayer) payload;
                if (callback.this$0.A0.b()) {
                    char[] cArr9 = MediaUtils.HEX_DIGITS;
                    return;
                }
                for (com.ralronia.aegis.player.a_2.a_3 listener3 : callback.this$0.D0) {
                    // Listeners are called in set order with false as the third argument.
                    listener3.h(callback.this$0, localPlayer, false);
                }
                return;
            case 25:
                VdoPlayerSupportFragment.a callback2 = (VdoPlayerSupportFragment.a) target;
                ErrorResult errorResult3 = (ErrorResult) payload;
                for (com.ralronia.aegis.player.a_2.a_3 listener4 : callback2.this$0.D0) {
                    // Listeners are notified even when callback.this$0.A0.b() is true, unlike case
                    // 24.
                    listener4.v(callback2.this$0, errorResult3);
                }
                return;
            case 26:
                VdoPlayerControlView controlView = (VdoPlayerControlView) target;
                PlaybackInfo params = (PlaybackInfo) payload;
                // 8 is View.GONE and 0, below, is View.VISIBLE.
                controlView.i0.setVisibility(8);
                controlView.j0.setVisibility(8);
                controlView.p0.setVisibility(0);
                LocalPlayer localPlayer2 = controlView.w0;
                // Throws NullPointerException before load if w0 is unset, leaving y0 unchanged.
                Objects.requireNonNull(localPlayer2);
                localPlayer2.load(params);
                // Cleared only after load() returns.
                controlView.y0 = null;
                return;
            // Reached by kind 27. The views are hidden and shown before load, and pendingParams is
            // cleared only after load returns.
            default:
                ((learn.programming.courses.ui.videoplayer.VdoPlayerControlView) target).verticalSeekBar.setVisibility(8);
                ((learn.programming.courses.ui.videoplayer.VdoPlayerControlView) target).lockButton.setVisibility(8);
                ((learn.programming.courses.ui.videoplayer.VdoPlayerControlView) target).backButton.setVisibility(0);
                ((learn.programming.courses.ui.videoplayer.VdoPlayerControlView) target).playbackButton.load((PlaybackInfo) payload);
                ((learn.programming.courses.ui.videoplayer.VdoPlayerControlView) target).pendingParams = null;
                return;
        }
    }
}
