/*
 * Runs offline video downloads as a bound Android service. onCreate starts a worker HandlerThread
 * and posts pollTask, a DispatchRunnable built around this service. processQueue takes one pending
 * or queued spec from OfflineDatabase, and startDownload passes it through a fixed chain of
 * stages. Failures go through reportFailure, which records them in the database. Events reach
 * listeners through an ErrorNotifier posted on the main looper. Clients register listeners through
 * DownloadBinder under the shared lock.
 */
package com.ralronia.aegis.offline;

import precheck.DownloadInfo;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import app.callbacks.MultiCallback;
import app.callback.ErrorNotifier;
import app.util.MediaUtils;
import app.work.DispatchRunnable;

import download.worker.DownloadEventListener;
import download.worker.DownloadListenerSource;
import download.worker.DownloadRequest;
import download.worker.DownloadSpec;
import download.worker.DownloadTask;
import download.worker.OfflineDatabase;
import download.worker.OfflineException;
import download.worker.DownloadScheduler;
import download.worker.OfflineLicenseManager;
import download.worker.DownloadState;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArraySet;

import media.DownloadSource;

import org.json.JSONException;
import org.json.JSONObject;

import builders.DownloadRequestBuilder;

public class VdoDlService extends Service {

  public static final int NO_FLAGS = 0;
  public HandlerThread workerThread;
  public Handler workerHandler;
  public Handler mainHandler;

  /**
   * Opened lazily by processQueue or startDownload on first use; volatile so a value set on one
   * thread is seen by the others.
   */
  public volatile OfflineDatabase database;
  /**
   * Guards changes to listeners made from the binder methods and from onDestroy.
   */
  public final Object lock = new Object();
  public Runnable pollTask = new DispatchRunnable(this);
  public final DownloadBinder binder = new DownloadBinder();
  public final CopyOnWriteArraySet<DownloadEventListener> listeners =
      new CopyOnWriteArraySet<DownloadEventListener>();

  @Override
  public void onCreate() {

    super.onCreate();
    workerThread = new HandlerThread("VdoDlService");
    workerThread.start();
    workerHandler = new Handler(workerThread.getLooper());
    mainHandler = new Handler(
        Looper.getMainLooper());
    // Starts the polling loop on the worker thread; schedulePoll depends on workerHandler, which
    // is null until this method runs.
    workerHandler.post(pollTask);
  }

  @Override
  public IBinder onBind(Intent intent) {

    return binder;
  }

  @Override
  public void onDestroy() {

    super.onDestroy();
    // Pending polls and all other posted work are dropped before the looper quits, so no queued
    // pass starts after the service is destroyed.
    workerHandler.removeCallbacks(pollTask);
    workerHandler.removeCallbacksAndMessages(null);
    workerThread.quit();
    synchronized (lock) {
      listeners.clear();
    }
  }

  /**
   * Handles at most one spec per call and returns either 2000 or 1000. For example, a pending spec
   * that starts without a RuntimeException returns 2000. A queued entry moved into offline_vdos
   * returns 1000. An empty queue with nothing pending returns 2000.
   */
  public final int processQueue() {

    String dlSpecStr;
    String mediaId;

    if (this.database == null) {
      this.database = OfflineDatabase.getInstance(this);
    }

    try {
      // Pending specs take priority; vdo_queue is consulted only when this is null or empty.
      dlSpecStr = this.database.getPendingSpec();
    } catch (SQLiteException e) {
      String stack = Log.getStackTraceString(e);
      return 1000;
    }

    if (dlSpecStr != null && !dlSpecStr.isEmpty()) {
      try {
        DownloadSpec spec = DownloadSpec.parse(dlSpecStr);
        mediaId = spec.getValue("dss.mid");
        try {
          startDownload(spec, mediaId);
          return 2000;
        } catch (RuntimeException e) {
          String stack2 = Log.getStackTraceString(e);
          String location = spec.getValue("dss.loc");
          // Source type 3 with null title and description and a -1 duration, since the spec's meta
          // is not read on this path.
          DownloadSource source = new DownloadSource(3, mediaId, null, null, -1L);
          reportFailure(this.database, mediaId, 1001, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), source, location);
          return 1000;
        }
      } catch (JSONException | NumberFormatException e) {
        String stack = Log.getStackTraceString(e);
        return 2000;
      }
    } else {
      try {
        // Both placeholders bind "0", selecting a row with cancelled = 0 and deleted = 0.
        String[] selectionArgs = {String.valueOf(0), String.valueOf(0)};
        String queuedSpecStr = this.database.queryString(new OfflineDatabase.QueryParams(
            "vdo_queue", "dlspec", "cancelled = ? AND deleted = ?", selectionArgs, null, null, null));
        if (queuedSpecStr != null && !queuedSpecStr.isEmpty()) {
          DownloadSpec spec = DownloadSpec.parse(queuedSpecStr);

          mediaId = spec.getValue("dss.mid");
          // The queue row is deleted before meta is checked, so a JSONException below leaves the
          // entry neither queued nor inserted.
          this.database.deleteRows("vdo_queue", "mediaId = ?", new String[]{mediaId});

          String location = spec.getValue("dss.loc");
          String meta = spec.getValue("dss.meta");
          if (meta == null) {
            throw new JSONException("null not allowed");
          }
          JSONObject jsonObject = new JSONObject(meta);

          String title = jsonObject.getString("title");
          String description = jsonObject.getString("description");
          // The meta duration is scaled by 1000 in long arithmetic, so 90 becomes 90000L.
          long duration = jsonObject.getInt("duration") * 1000L;
          boolean success = this.database.insertDownload(mediaId, location, title, description, queuedSpecStr, duration);
          if (!success) {
            return 1000;
          }

          DownloadSource source = new DownloadSource(3, mediaId, title, description, duration);
          long now = System.currentTimeMillis();
          vdo.download.DownloadTask status = vdo.download.DownloadTask.createCompleted(source, location, now, 0L, 0L, 0, null, false);
          // Event 1 tells listeners the media now has an offline entry, with a completed status
          // built from the meta fields.
          notifyListeners(1, mediaId, status);

          // The recursive delete runs only when the location path includes the media id.
          if (location != null && location.contains(mediaId)) {
            deleteRecursively(new File(location));
          }
          return 1000;
        }
        return 2000;
      } catch (SQLiteException | JSONException | NumberFormatException e) {
        String stack3 = Log.getStackTraceString(e);
        return 1000;
      }
    }
  }

  /**
   * Removing first keeps a single pending pollTask, so two calls leave only the later delay in
   * effect.
   */
  public final void schedulePoll(int delayMs) {

    this.workerHandler.removeCallbacks(this.pollTask);
    this.workerHandler.postDelayed(this.pollTask, (long) delayMs);
  }

  /**
   * Each stage either hands the download off, returns, or reports a failure and returns. The order
   * is: build the request, record a poster when secondaryId is set, skip media removed from
   * vdo_queue or offline_vdos, finish when DownloadInfo is already complete, defer to the license
   * manager when it applies, fetch missing tracks, then start a DownloadTask.
   */
  public final void startDownload(DownloadSpec spec, String mediaId) {

    if (this.database == null) {
      this.database = OfflineDatabase.getInstance(this);
    }

    DownloadRequest request;
    try {
      DownloadRequestBuilder builder = new DownloadRequestBuilder(spec, mediaId);
      request = builder.build();
    } catch (JSONException | NullPointerException e) {
      String stack = Log.getStackTraceString(e);
      DownloadSource source = new DownloadSource(3, mediaId, null, null, -1L);
      reportFailure(this.database, mediaId, 1005, -1, "Invalid spec: " + e.getClass().getSimpleName(), source, null);
      return;
    }

    if (request.secondaryId != null) {
      try {
        this.database.addPoster(request.subDirectory, 0, 0, mediaId);
      } catch (JSONException | SQLiteException e) {
        String stack2 = Log.getStackTraceString(e);
        reportFailure(this.database, mediaId, 1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), request.source, request.directory);
        return;
      }
    }

    try {
      // Removed media returns silently, with no failure recorded or reported.
      if (this.database.isRemoved(mediaId, "vdo_queue")) {
        return;
      }

      if (this.database.isRemoved(mediaId, "offline_vdos")) {
        return;
      }
    } catch (SQLiteException e) {
      String stack3 = Log.getStackTraceString(e);
      reportFailure(this.database, mediaId, 1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), request.source, request.directory);
      return;
    }

    try {
      DownloadInfo info = new DownloadInfo(this.database, new CountDownLatch(4), mediaId, request);
      if (info.isComplete()) {
        info.finish();
        return;
      }
    } catch (OfflineException e) {
      String stack4 = Log.getStackTraceString(e);
      reportFailure(this.database, mediaId, e.errorCode, e.subCode, e.detail, request.source, request.directory);
      return;
    }

    try {
      OfflineLicenseManager olm = new OfflineLicenseManager(this, this.database, request);
      if (olm.shouldHandle()) {
        olm.handle();
        return;
      }
    } catch (OfflineException e) {
      String stack5 = Log.getStackTraceString(e);
      reportFailure(this.database, mediaId, e.errorCode, e.subCode, e.detail, request.source, request.directory);
      return;
    }

    try {
      DownloadScheduler scheduler = new DownloadScheduler(this, this.database, mediaId, request);
      DownloadState dlState = scheduler.getState();
      // && binds tighter than ||, so posterTaskId counts only when secondaryId is set. Empty
      // audio or video task ids always count as incomplete.
      boolean isIncomplete =
          dlState.mainTaskId < 0L || request.secondaryId != null && dlState.posterTaskId < 0L
              || dlState.audioTaskIds.length == 0 || dlState.textTaskIds.length == 0;
      if (isIncomplete) {
        scheduler.fetchMissing();
      }
    } catch (OfflineException e) {
      String stack6 = Log.getStackTraceString(e);
      reportFailure(this.database, mediaId, e.errorCode, e.subCode, e.detail, request.source, request.directory);
      return;
    }

    try {
      DownloadTask task = new DownloadTask(this, this.database, request, new MultiCallback(this));
      task.start();
    } catch (OfflineException e) {
      String stack7 = Log.getStackTraceString(e);
      reportFailure(this.database, mediaId, e.errorCode, e.subCode, e.detail, request.source, request.directory);
    }
  }

  public final void reportFailure(OfflineDatabase database, String mediaId, int errorCode, int httpStatus,
                             String errorDetail, DownloadSource source, String rootDirectory) {
    String infoStr;
    try {
      JSONObject info = new JSONObject();
      if (!MediaUtils.isNullOrEmpty(errorDetail)) {
        info.put("message", errorDetail);
      }

      // Only positive statuses are stored, so a -1 passed by the callers here leaves httpStatus
      // out.
      if (httpStatus > 0) {
        info.put("httpStatus", httpStatus);
      }

      // An empty object becomes null rather than "{}". For example, an empty detail with status -1
      // gives a null infoStr.
      infoStr = info.length() > 0 ? info.toString() : null;
    } catch (JSONException e) {
      String stack2 = Log.getStackTraceString(e);
      infoStr = null;
    }

    try {
      database.markFailed(errorCode, infoStr, mediaId);
    } catch (Exception e) {
      String stack3 = Log.getStackTraceString(e);
    }

    long now = System.currentTimeMillis();
    vdo.download.DownloadTask failedStatus = vdo.download.DownloadTask.createPending(source, rootDirectory, errorCode, infoStr, now, -1L, 0L, 0, null, false);
    notifyListeners(4, mediaId, failedStatus);
  }

  /**
   * Works depth-first, deleting children before their parent, since File.delete does not remove a
   * non-empty directory. A null listFiles result is skipped, and delete results are ignored.
   */
  public final void deleteRecursively(File file) {
    if (file.isDirectory()) {
      File[] children = file.listFiles();
      if (children != null) {
        for (File child : children) {
          deleteRecursively(child);
        }
      }
    }
    file.delete();
  }

  public final void notifyListeners(int event, final String mediaId, final vdo.download.DownloadTask status) {
    // The ErrorNotifier always runs on the main looper, whichever thread reported the event.
    mainHandler.post(new ErrorNotifier(this, event, mediaId, status));
  }

  /**
   * Returned from onBind; its methods ignore null listeners and share the lock used by onDestroy.
   */
  public class DownloadBinder extends Binder implements DownloadListenerSource {

    @Override
    public void addListener(DownloadEventListener listener) {
      if (listener != null) {
        synchronized (lock) {
          listeners.add(listener);
        }
      }
    }

    @Override
    public void removeListener(DownloadEventListener listener) {
      if (listener != null) {
        synchronized (lock) {
          listeners.remove(listener);
        }
      }
    }
  }
}
