/*
 * Holds one download's source, folder, state number, sizes, progress and offline flag, and turns
 * ExoPlayer Download objects into this form. fromResponse maps the library's state numbers to this
 * class's numbering, reads title, poster path, folder and saved_offline from the request's JSON
 * data, and caps progress at 100. toInternalState maps states back the other way. createPending
 * and createCompleted build records with the fixed states 6 and 3.
 */
package vdo.download;

import android.util.Log;

import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadRequest;


import org.json.JSONException;
import org.json.JSONObject;

import media.DownloadSource;

import app.util.MediaUtils;
import com.google.common.base.Charsets;

public final class DownloadTask {

    public final int length;

    public final DownloadSource info;

    public final String folder;

    /**
     * State in this class's numbering, filled by fromResponse and turned back into the library's
     * numbering by toInternalState.
     */
    public final int type;

    public final String tag;

    public final long startOffset;

    public final long endOffset;

    public final int priority;

    public final long timestamp;

    /**
     * The only non-final field, so it can change after construction.
     */
    public boolean savedOffline;

    public DownloadTask(DownloadSource info, String folder, int state, int length, String errorCode, long timestamp, long startOffset, long endOffset, int priority, String key, boolean savedOffline) {
        this.info = info;
        this.folder = folder;
        this.type = state;
        this.length = length;
        this.tag = errorCode;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.priority = priority;
        this.timestamp = timestamp;
        this.savedOffline = savedOffline;
    }

    public static DownloadTask fromResponse(Download response) {
        DownloadRequest wrapper = response.request;
        MediaMetadata format = wrapper.toMediaItem().mediaMetadata;
        int internal = response.state;
        int state;
        // Maps 0 to 2, 1 to 4, 2 to 3, 3 to 5, 4 to 6, 5 to 7 and 7 to 8; 6 and any other value
        // give 1.
        switch (internal) {
            case 0:
                state = 2;
                break;
            case 1:
                state = 4;
                break;
            case 2:
                state = 3;
                break;
            case 3:
                state = 5;
                break;
            case 4:
                state = 6;
                break;
            case 5:
                state = 7;
                break;
            case 7:
                state = 8;
                break;
            default:
                state = 1;
        }
        String key = null;
        String hls = null;
        String isDL = null;
        boolean so = false;
        JSONObject root = null;
        try {
            // If the request data is not valid JSON, root stays null, so title, poster path and
            // folder stay null and saved_offline stays false.
            root = new JSONObject(new String(response.request.data, Charsets.UTF_8));
        } catch (JSONException e) {
            Log.getStackTraceString(e);
            char[] hexDigits = MediaUtils.HEX_DIGITS;
        }
        if (root != null) {
            try {
                // getString throws on a missing key, so reading stops at the first absent one.
                // Without posterPath, for example, the title is kept, but the poster path and
                // folder stay null and saved_offline stays false.
                key = root.getString("title");
                hls = root.getString("posterPath");
                isDL = root.getString("localStorageFolder");
                so = root.optBoolean("saved_offline", false);
            } catch (JSONException e) {
                Log.getStackTraceString(e);
                char[] hexDigits = MediaUtils.HEX_DIGITS;
            }
        }

        // a finished download always reports full progress
        int progress = Math.min(Math.round(response.getPercentDownloaded()), 100);
        // Example: 99.6 percent rounds to 100, while 42.3 gives 42 and is raised to 100 only when
        // the library state is 3.
        if (progress < 100 && response.state == 3) {
            progress = 100;
        }

        // The media ID and the metadata title, which may be null, go into the DownloadSource with
        // the parsed title and the content length.
        String assetId = response.request.toMediaItem().mediaId;
        String label = format.title != null ? format.title.toString() : null;
        DownloadSource info = new DownloadSource(2, assetId, key, label, response.contentLength);
        // Length is always 1001 and tag null here; content length goes to startOffset, bytes
        // downloaded to endOffset and progress to priority.
        return new DownloadTask(info, isDL, state, 1001, null, response.startTimeMs, response.contentLength, response.getBytesDownloaded(), progress, hls, so);
    }

    public static DownloadTask createPending(DownloadSource info, String folder, int error, String label, long startOffset, long endOffset, long downloadedBytes, int percent, String title, boolean private_) {
        // Fixed state 6, with error stored as length and label as tag.
        return new DownloadTask(info, folder, 6, error, label, startOffset, endOffset, downloadedBytes, percent, null, private_);
    }

    public static DownloadTask createCompleted(DownloadSource info, String folder, long fileSize, long uploadSize, long timestamp, int priority, String description, boolean locked) {
        return new DownloadTask(info, folder, 3, -1, null, fileSize, uploadSize, timestamp, priority, description, locked);
    }

    /**
     * Undoes the fromResponse mapping: 2 to 0, 4 to 1, 3 to 2, 5 to 3, 7 to 5, 8 to 7 and 6 to 4.
     * Every other value also gives 4, including the 1 that fromResponse uses as its default.
     */
    public static int toInternalState(int state) {
        switch (state) {
            case 2: return 0;
            case 3: return 2;
            default:
                switch (state) {
                    case 5: return 3;
                    case 6:
                    default:
                        switch (state) {
                            case 4: return 1;
                            case 7: return 5;
                            case 8: return 7;
                            default: return 4;
                        }
                }
        }
    }
}
