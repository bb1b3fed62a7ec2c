/*
 * Downloads one URL to a local file on an AsyncTask and, on success, reports the matching download
 * to the download tracker. download() starts a new DownloadTask. Its doInBackground streams the
 * URL into destinationPath plus ".tmp", renames that file to destinationPath, and sets the task's
 * failed flag on any caught error. onPostExecute then treats the outer listener as a
 * DownloadTracker.DownloadRequestHandler, finds the owner's Download whose media id equals
 * downloadId, and passes it to the tracker's listeners and to its tracker.
 */
package app.offline;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import app.util.MediaUtils;

import com.google.android.exoplayer2.offline.Download;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Objects;


public class FileDownloader {

    public interface DownloadListener {

    }

    /**
     * Read when each task finishes, not when it starts; when set, it must be a
     * DownloadTracker.DownloadRequestHandler, because onPostExecute casts it to that type.
     */
    public DownloadListener listener;

    public class DownloadTask extends AsyncTask<Void, Void, Void> {

        public final String sourceUrl;
        public final String destinationPath;
        public final String downloadId;
        /**
         * Written on the background thread and read in onPostExecute, which AsyncTask runs on the
         * main thread after doInBackground returns.
         */
        private boolean failed;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... arg) {
            URL url;
            try {
                url = new URL(sourceUrl);
            } catch (MalformedURLException e) {
                Log.e("FileDownloadHelper", "malformed url error", e);
                // No file is created, and onPostExecute tells no listener.
                failed = true;
                return null;
            }

            try (InputStream input = url.openStream()) {
                try (DataInputStream dis = new DataInputStream(input)) {
                    byte[] buffer = new byte[1024];
                    int length;
                    // The data goes to a sibling temp name, e.g. /x/a.pdf becomes /x/a.pdf.tmp, so
                    // a file at destinationPath only appears after the whole stream is written.
                    File fileToSave = new File(destinationPath + ".tmp");
                    File parent = fileToSave.getParentFile();
                    // destinationPath must have a parent directory, which requireNonNull enforces;
                    // the directory tree is created here when it is missing.
                    if (!Objects.requireNonNull(parent).exists() && !fileToSave.getParentFile().mkdirs()) {
                        char[] unused = MediaUtils.HEX_DIGITS;
                    }
                    // If the temp file already exists, createNewFile returns false and the
                    // FileOutputStream below overwrites it from the start.
                    if (!fileToSave.createNewFile()) {
                        char[] unused = MediaUtils.HEX_DIGITS;
                    }
                    // temp file
                    try (FileOutputStream fos = new FileOutputStream(fileToSave)) {
                        while ((length = dis.read(buffer)) > 0) {
                            fos.write(buffer, 0, length);
                        }
                    }
                    final String absolutePath1 = fileToSave.getAbsolutePath();
                    File fi;
                    // lastIndexOf finds the appended suffix, so /x/a.pdf.tmp maps back to /x/a.pdf
                    // even when an earlier part of the path also contains ".tmp".
                    fi = new File(
                            absolutePath1.subSequence(
                                    0,
                                    absolutePath1.lastIndexOf(".tmp")
                            ).toString()
                    );
                    new File(absolutePath1).renameTo(fi);
                    char[] unused = MediaUtils.HEX_DIGITS;
                }
            } catch (IOException e) {
                // Errors are logged, and onPostExecute then tells no listener.
                Log.e("FileDownloadHelper", "io error" + e.getMessage(), e);
                failed = true;
            } catch (SecurityException e) {
                Log.e("FileDownloadHelper", "security error", e);
                failed = true;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            DownloadListener l = listener;
            if (l != null && !failed) {
                final String idL = this.downloadId;
                final DownloadTracker.DownloadRequestHandler downloadRequestHandler =
                        (DownloadTracker.DownloadRequestHandler) l;
                Download item = null;
                // Linear scan of the owner's downloads for the first entry whose request's media
                // id equals downloadId; with no match, item stays null and nobody is notified.
                for (Map.Entry<Uri, Download> entry : downloadRequestHandler.owner.downloads.entrySet()) {
                    if (entry.getValue().request.toMediaItem().mediaId.equals(idL)) {
                        item = entry.getValue();
                        break;
                    }
                }
                final DownloadTracker dt = downloadRequestHandler.owner;
                final Download itemFinal = item;
                if (item != null) {
                    // Each tracker listener gets the Download converted by
                    // vdo.download.DownloadTask.fromResponse, and then the tracker itself gets a
                    // "downloadChanged" state event with the app context.
                    for (DownloadTracker.DownloadTrackerListener dataTrigger : dt.listeners) {
                        dataTrigger.onDownloadChanged(vdo.download.DownloadTask.fromResponse(itemFinal), null);
                    }
                }
                if (item != null) {
                    dt.tracker.onDownloadStateChanged(
                            dt.appContext,
                            itemFinal,
                            "downloadChanged",
                            null
                    );
                }
            }
        }

        public DownloadTask(final String sourceUrl, final String destinationPath, final String downloadId) {
            this.sourceUrl = sourceUrl;
            this.destinationPath = destinationPath;
            this.downloadId = downloadId;
        }
    }

    /**
     * Each call starts its own task, and tasks share only the listener field; AsyncTask.execute
     * runs tasks one after another on a shared background thread.
     */
    public void download(final String sourceUrl, final String destinationPath,
                         final String id) {
        new DownloadTask(
                sourceUrl,
                destinationPath,
                id
        ).execute();
    }

}
