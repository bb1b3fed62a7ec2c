/*
 * Gathers the download tasks that match a TrackSelection's indices and posts them to a
 * TasksCallback through the given Handler, wrapped in a TaskDispatcher. Mode 0 merges rows from
 * the OfflineDatabase with the DownloadTracker's downloads, queried with false. Any other mode
 * uses only the tracker's downloads, queried with true. The lookups run on whichever thread calls
 * run; only the callback is moved to the handler's thread.
 */
package vdo.download;

import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.util.Log;

import app.offline.DownloadTracker;
import app.tasks.TaskDispatcher;
import app.util.MediaUtils;
import download.worker.OfflineDatabase;

import java.util.ArrayList;
import java.util.List;

public final class QueryTask implements Runnable {
    /**
     * 0 selects the database-plus-tracker path; every other value takes the default branch.
     */
    public final int mode;

    public final Handler handler;

    public final VdoDownloadManager.TrackSelection request;

    public final VdoDownloadManager.TasksCallback resultCallback;

    public QueryTask(VdoDownloadManager dataSource, VdoDownloadManager.TrackSelection request, Handler handler, VdoDownloadManager.TasksCallback callback, int mode) {
        this.mode = mode;
        this.dataSource = dataSource;
        this.request = request;
        this.handler = handler;
        this.resultCallback = callback;
    }

    public final VdoDownloadManager dataSource;

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                VdoDownloadManager owner = dataSource;
                VdoDownloadManager.TrackSelection request = this.request;
                Handler handler = this.handler;
                VdoDownloadManager.TasksCallback callback = resultCallback;
                OfflineDatabase database = OfflineDatabase.getInstance(owner.context);
                List tasks = null;

                // A SQLiteException or IllegalStateException from the database leaves an empty
                // ArrayList, so the tracker's downloads are still delivered.
                try {
                    tasks = database.getDownloads(null, request.indices);
                } catch (SQLiteException |
                         IllegalStateException e) {
                    Log.getStackTraceString(e);
                    char[] hexDigits = MediaUtils.HEX_DIGITS;
                    tasks = new ArrayList();
                }

                DownloadTracker manager = owner.downloadManager;
                // Database rows come first, then tracker results, and a task found in both sources
                // appears twice.
                tasks.addAll(manager.getDownloads(null, request.indices, false));
                handler.post(new TaskDispatcher(callback, tasks));
                return;
            }
            default: {
                VdoDownloadManager owner = dataSource;
                VdoDownloadManager.TrackSelection request = this.request;
                Handler handler = this.handler;
                VdoDownloadManager.TasksCallback callback = resultCallback;
                DownloadTracker manager = owner.downloadManager;
                List collected = manager.getDownloads(null, request.indices, true);
                // The callback receives a new ArrayList rather than the list object that
                // getDownloads returned.
                collected = new ArrayList(collected);
                handler.post(new TaskDispatcher(callback, collected));
            }
        }
    }

}
