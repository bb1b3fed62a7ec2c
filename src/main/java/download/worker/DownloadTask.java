/*
 * Performs one progress check of an offline download made of several Android DownloadManager
 * tasks. updateStatus reads the expected size and the task identifiers from the database, queries
 * DownloadManager for those tasks, sums their bytes with bytesDownloaded and stores a percentage.
 * It then classifies the task statuses: if every task succeeded it calls writeManifest and marks
 * the row, if any task failed it calls postStatus, and otherwise it returns to wait for the next
 * poll. Each outcome reaches the listener on the main thread through a StatusPoster wrapping this
 * task.
 */
package download.worker;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;
import parser.ManifestParser;
import app.util.MediaUtils;

public class DownloadTask {
    public final DownloadRequest request;
    public final Context context;
    public final OfflineDatabase database;
    public final Listener listener;

    public DownloadTask(final Context context, final OfflineDatabase database, final DownloadRequest request,
                        final Listener listener) {
        this.context = context;
        this.database = database;
        this.request = request;
        this.listener = listener;
    }

    /** One poll of the download's tasks; the service calls it on each of its polls. */
    public void start() throws OfflineException {
        updateStatus();
    }

    /**
     * Sums bytes_so_far over the given ids by rescanning the cursor from its first row for each
     * id, so row order does not matter and cost grows with ids times rows. An id with no row adds
     * nothing and a repeated id is counted twice. An empty cursor or a missing column ends in
     * IllegalStateException, which updateStatus turns into an OfflineException.
     */
    public final long bytesDownloaded(final long[] idList, final Cursor cursor) {
        long total = 0;
        for(final long id : idList) {
            if(!cursor.moveToFirst()) {
                throw new IllegalStateException("DownloadManager cursor empty");
            }
            long tasks = -1;
            while(true) {
                try {
                    final long value = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    if(value == id) {
                        tasks = cursor.getLong(cursor.getColumnIndexOrThrow("bytes_so_far"));
                        break;
                    }
                }
                catch(final IllegalArgumentException e) {
                    throw new IllegalStateException(e);
                }
                if(!cursor.moveToNext()) {
                    break;
                }
            }
            if(tasks >= 0) {
                total += tasks;
            }
        }
        return total;
    }

    /**
     * Records a failure. The message goes into a JSON details string, with the HTTP status added
     * only when type is positive. The row is marked failed with the error code, and an event with
     * the same code and details is posted with index 2, which StatusPoster maps to ERROR. For
     * example, postStatus(1031, -1, "manifest error") stores {"message":"manifest error"} with no
     * httpStatus key.
     */
    public final void postStatus(final int error, final int type, final String message)
            throws OfflineException {

        final String details;
        try {
            final JSONObject json = new JSONObject();
            json.put("message", message);
            if(type > 0) {
                json.put("httpStatus", type);
            }
            details = json.toString();
        }
        catch(final JSONException e) {
            throw new OfflineException(1001, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), e);
        }
        try {
            database.markFailed(error, details, request.downloadId);
        }
        catch(final SQLiteException e) {
            throw new OfflineException(1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), e);
        }
        final vdo.download.DownloadTask event = vdo.download.DownloadTask.createPending(request.source, request.directory,
                error, details,
                System.currentTimeMillis(), -1L, 0L, 0, null, false);
        new Handler(Looper.getMainLooper()).post(new StatusPoster(this, event, 2));
    }

    public void updateStatus()
            throws OfflineException {
        final long size;
        try {
            size = database.getTotalSize(request.downloadId);
        }
        catch(final SQLiteException | IllegalStateException e) {
            throw new OfflineException(1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), e);
        }

        final String identifiers;
        try {
            identifiers = database.getIdentifiers(request.downloadId);
            // A null or empty identifier string is handled like a read failure and reported
            // through the same OfflineException path.
            if(MediaUtils.isNullOrEmpty(identifiers)) {
                throw new IllegalStateException("empty identifiers");
            }
        }
        catch(final SQLiteException | IllegalStateException e) {
            throw new OfflineException(1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), e);
        }

        final DownloadState state;
        try {
            state = new ManifestParser(identifiers).parse();
        }
        catch(final JSONException e) {
            throw new OfflineException(1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), e);
        }


        // Prepare query
        final List<Long> list = new ArrayList<>();
        list.add(state.mainTaskId);
        // The poster task is queried only when the request has a secondary id and the parsed
        // poster id is positive. Otherwise its bytes and status are left out of both the totals
        // and the completion check.
        if(request.secondaryId != null && state.posterTaskId > 0) {
            list.add(state.posterTaskId);
        }
        for(final long audioTaskId : state.audioTaskIds) {
            list.add(audioTaskId);
        }
        for(final long textTaskId : state.textTaskIds) {
            list.add(textTaskId);
        }

        final long[] ids = new long[list.size()];
        for(int max = 0; max < list.size(); ++max) {
            ids[max] = list.get(max).longValue();
        }

        final Cursor cursor;
        try {
            final Context context = this.context;
            final DownloadManager.Query query = new DownloadManager.Query().setFilterById(ids);
            // The query is filtered to exactly these ids. A thrown RuntimeException or a null
            // cursor ends the poll with an OfflineException before any progress is written.
            cursor = ((DownloadManager)context.getSystemService("download")).query(query);
        }
        catch(final RuntimeException e) {
            throw new OfflineException(1006, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), e);
        }
        if(cursor == null) {
            throw new OfflineException(1006, -1, "DownloadManager cursor null", null);
        }

        long downloaded;
        try {
            downloaded = bytesDownloaded(ids, cursor);
        }
        catch(final IllegalStateException e) {
            // From here on, each error path closes the cursor itself, because the exception leaves
            // the method before the close further down.
            cursor.close();
            final String message = e.getMessage();
            throw new OfflineException(1040, -1, "Downloaded size calculation failed. "
                    + e.getClass().getSimpleName() + (message != null ? ": " + message : ""), e);
        }

        // Computes a percentage of the stored total size and clamps it to 0..100, since the summed
        // bytes can exceed the stored size. For example, size 2000 with 500 bytes gives 25, with
        // 2500 bytes gives 125 clamped to 100, and any size below 1 gives 0 with no division.
        int progress = size < 1 ? 0 : (int)(100d * downloaded / (double)size);
        if(progress < 0) {
            progress = 0;
        }
        else if(progress > 100) {
            progress = 100;
        }
        try {
            database.updateProgress(downloaded, progress, request.downloadId);
        }
        catch(final SQLiteException | IllegalStateException e) {
            cursor.close();
            throw new OfflineException(1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), e);
        }

        // Holds the full output folder path when a subdirectory is set and null otherwise, and is
        // passed to both events.
        final String directory = request.subDirectory != null
                ? request.directory + File.separator + request.subDirectory
                : null;

        final vdo.download.DownloadTask event =
                vdo.download.DownloadTask.createCompleted(request.source, request.directory, System.currentTimeMillis(), size,
                        downloaded, progress, directory, false);

        // This CHANGED event is posted on every poll, before the completion check, so on the main
        // looper's queue it comes ahead of any COMPLETED or ERROR event from the same poll.
        new Handler(Looper.getMainLooper()).post(new StatusPoster(this, event, 0));

        final int    total    = ids.length;
        final int[]  statuses = new int[total];

        // DownloadManager status of every task, -1 when it can't be read
        for(int max = 0; max < total; ++max) {
            final long id       = ids[max];
            // Stays -1 when the cursor is empty, the id has no row or a column is missing. Since
            // -1 is neither failed nor successful, such a task keeps the download from completing.
            int        columnId = -1;
            if(cursor.moveToFirst()) {
                while(true) {
                    try {
                        if(cursor.getLong(cursor.getColumnIndexOrThrow("_id")) == id) {
                            columnId =
                                cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                            break;
                        }
                    }
                    catch(final IllegalArgumentException e) {
                        Log.getStackTraceString(e);
                        final char[] chars = MediaUtils.HEX_DIGITS;
                        break;
                    }

                    if(!cursor.moveToNext()) {
                        break;
                    }
                }
            }
            else {
                final char[] chars = MediaUtils.HEX_DIGITS;
            }
            statuses[max] = columnId;
        }
        cursor.close();


        // Any task failed? (16 = DownloadManager.STATUS_FAILED)
        boolean failed = false;
        for(int i = 0; i < total; ++i) {
            if(statuses[i] == 16) {
                failed = true;
                break;
            }
        }

        // A failed task takes priority, so the download is reported as failed even if every other
        // task has finished.
        if(!failed) {
            // All tasks successful? (8 = DownloadManager.STATUS_SUCCESSFUL)
            boolean complete = true;
            for(int max = 0; max < total; ++max) {
                if(statuses[max] != 8) {
                    complete = false;
                    break;
                }
            }
            if(!complete) {
                final char[] chars = MediaUtils.HEX_DIGITS;
                // At least one task is still neither failed nor successful, so this poll ends here
                // and the next call to start checks again.
                return;
            }
            char[] chars = MediaUtils.HEX_DIGITS;

            try {
                // The manifest is written before the row is updated, so a manifest error marks the
                // row failed through postStatus and returns without throwing.
                writeManifest();
            }
            catch(final IOException e) {
                Log.getStackTraceString(e);
                chars = MediaUtils.HEX_DIGITS;
                postStatus(1031, -1, "manifest error");
                return;
            }

            try {
                final ContentValues values = new ContentValues();
                values.put("status", Integer.valueOf(5));
                database.updateRow(values, "offline_vdos", request.downloadId);
            }
            catch(final SQLiteException e) {
                throw new OfflineException(1040, -1,
                        e.getClass().getSimpleName() + ": " + e.getMessage(), e);
            }

            // The completion event reports size as both total and downloaded bytes with progress
            // 100, whatever bytes were measured. It is posted with index 1, which StatusPoster
            // maps to COMPLETED.
            final vdo.download.DownloadTask completeStatus = new vdo.download.DownloadTask(request.source,
                    request.directory, 5, -1, null, System.currentTimeMillis(),
                    size, size, 100, directory, false);

            // Notify
            new Handler(Looper.getMainLooper()).post(new StatusPoster(this, completeStatus, 1));
        }
        else {
            final char[] chars = MediaUtils.HEX_DIGITS;
            // Notify
            postStatus(1006, -1, "DownloadManager: STATUS_FAILED");
        }
    }

    /**
     * Trims directory/manifestName into directory/tempFileName through ManifestTrimmer using the
     * request's segments. Parser, transformer and number-format errors are wrapped in IOException,
     * so updateStatus catches a single exception type.
     */
    public final void writeManifest()
            throws IOException {
        final String securedInputPath =
                request.directory + File.separator + request.manifestName;
        final String securedOutputPath =
                 request.directory + File.separator + request.tempFileName;

        final ManifestTrimmer trimmer =
                new ManifestTrimmer(securedInputPath, securedOutputPath, request.segments);
        try {
            trimmer.rewrite();
        }
        catch(final IOException | ParserConfigurationException | TransformerException | SAXException |
                NumberFormatException e) {
            throw new IOException(e);
        }
    }

    /**
     * Declares only the status values. StatusPoster casts the listener object to MultiCallback to
     * deliver them.
     */
    public interface Listener {

        enum Status {
            CHANGED,
            COMPLETED,
            ERROR
        }
    }
}
