package precheck;

import android.content.ContentValues;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;

import download.worker.DownloadRequest;
import download.worker.DownloadState;
import download.worker.OfflineDatabase;
import download.worker.OfflineException;
import parser.ManifestParser;

/**
 * Checks, before anything is fetched again, whether a download already finished: each of its four
 * parts (manifest, poster, audio, video) that has its DownloadManager tasks recorded counts the
 * latch down (a download without poster counts that part as done), and the trimmed manifest that
 * is written only after all tasks succeeded must exist.
 */
public final class DownloadInfo {
    public final OfflineDatabase database;
    public final CountDownLatch parts;
    public final String mediaId;
    public final DownloadRequest request;

    public DownloadInfo(OfflineDatabase database, CountDownLatch parts, String mediaId, DownloadRequest request)
            throws OfflineException {
        this.database = database;
        this.parts = parts;
        this.mediaId = mediaId;
        this.request = request;
        DownloadState state;
        try {
            state = new ManifestParser(database.getIdentifiers(mediaId)).parse();
        } catch (SQLiteException | JSONException e) {
            throw new OfflineException(1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), e);
        }
        if (state.mainTaskId >= 0L) parts.countDown();
        if (request.secondaryId == null || state.posterTaskId >= 0L) parts.countDown();
        if (state.audioTaskIds.length > 0) parts.countDown();
        if (state.textTaskIds.length > 0) parts.countDown();
    }

    public boolean isComplete() {
        return parts.getCount() == 0L && new File(request.directory, request.tempFileName).exists();
    }

    /** Stores the download as completed (status 5) with its full size. */
    public void finish() throws OfflineException {
        try {
            long size = database.getTotalSize(mediaId);
            database.updateProgress(size, 100, mediaId);
            ContentValues values = new ContentValues();
            values.put("status", 5);
            database.updateRow(values, "offline_vdos", mediaId);
        } catch (SQLiteException e) {
            throw new OfflineException(1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), e);
        }
    }
}
