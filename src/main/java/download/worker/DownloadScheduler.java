/*
 * Enqueues the files of one offline download on the Android DownloadManager and records their task
 * ids. fetchMissing reads the stored ids through getState and the chosen track ids from the row's
 * dlspec, loads the DASH manifest from the first request URL, collects the chosen representations'
 * URLs with selected while summing their size, then calls enqueue only for parts with no stored
 * id, so a repeated call does not start them twice. Each failure is rethrown as OfflineException
 * with its code.
 */
package download.worker;

import android.app.DownloadManager;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.dash.DashUtil;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import parser.ManifestParser;

/**
 * Puts the files of one offline download on the Android DownloadManager: the manifest
 * (urls[0], saved as manifestName), the poster (secondaryId, saved as subDirectory) and the audio
 * and video representations chosen in the spec's dss.dlopts (each saved under its file name), all
 * in the request's directory. The task ids go to the row's dlIdentifiers and the expected size to
 * its totalSize.
 */
public final class DownloadScheduler {
    public final Context context;
    public final OfflineDatabase database;
    public final String mediaId;
    public final DownloadRequest request;

    public DownloadScheduler(Context context, OfflineDatabase database, String mediaId, DownloadRequest request) {
        this.context = context;
        this.database = database;
        this.mediaId = mediaId;
        this.request = request;
    }

    /** The task ids stored so far. */
    public DownloadState getState() throws OfflineException {
        try {
            // getIdentifiers gives the stored identifiers for this mediaId; database and JSON
            // errors both become code 1040.
            return new ManifestParser(database.getIdentifiers(mediaId)).parse();
        } catch (SQLiteException | JSONException e) {
            throw new OfflineException(1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), e);
        }
    }

    /** Enqueues every part that has no task id yet. */
    public void fetchMissing() throws OfflineException {
        DownloadState state = getState();
        JSONObject options;
        try {
            String dlspec = database.queryString(new OfflineDatabase.QueryParams("offline_vdos", "dlspec",
                    "mediaId = ?", new String[]{mediaId}, null, null, null));
            // The NullPointerException catch groups a null along this chain with the database and
            // JSON errors under code 1040.
            options = new JSONObject(DownloadSpec.parse(dlspec).getValue("dss.dlopts"));
        } catch (SQLiteException | JSONException | NullPointerException e) {
            throw new OfflineException(1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), e);
        }

        DashManifest manifest;
        try {
            // The manifest is fetched over HTTP on every call; a failed load is code 1001.
            manifest = DashUtil.loadManifest(new DefaultHttpDataSource.Factory().createDataSource(),
                    Uri.parse(request.urls.get(0)));
        } catch (IOException e) {
            throw new OfflineException(1001, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), e);
        }
        Period period = manifest.getPeriod(0);
        // A one-element array, so both selected calls add into the same total.
        long[] size = {0L};
        // Both lists are built before anything is enqueued, so a missing track type or a
        // multi-file representation aborts with nothing new started.
        List<Uri> audio = selected(period, C.TRACK_TYPE_AUDIO, options.optJSONArray("aud"), manifest.getPeriodDurationMs(0), size);
        List<Uri> video = selected(period, C.TRACK_TYPE_VIDEO, options.optJSONArray("vid"), manifest.getPeriodDurationMs(0), size);

        try {
            // The size is written on every call, even when all parts were already enqueued.
            database.setTotalSize(size[0], mediaId);
            // A negative id means the manifest task was never started; its new id goes to
            // setManufacturerId.
            if (state.mainTaskId < 0L) {
                database.setManufacturerId(enqueue(request.urls.get(0), request.manifestName), mediaId);
            }
            if (request.secondaryId != null && state.posterTaskId < 0L) {
                database.setPositionIds(new long[]{enqueue(request.secondaryId, request.subDirectory)}, mediaId);
            }
            if (state.audioTaskIds.length == 0) {
                database.setAudioIds(enqueueAll(audio), mediaId);
            }
            // The video task ids are kept in textTaskIds, so this guard covers the video list.
            if (state.textTaskIds.length == 0) {
                database.setVideoIds(enqueueAll(video), mediaId);
            }
        } catch (SQLiteException | JSONException e) {
            throw new OfflineException(1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), e);
        }
    }

    /**
     * The file URLs of the representations with the given ids in the period's first adaptation set
     * of trackType; their size (or bitrate times duration when the manifest gives none) is added
     * to size[0]. Only single-file representations can be saved by the DownloadManager.
     */
    public List<Uri> selected(Period period, int trackType, JSONArray ids, long durationMs, long[] size)
            throws OfflineException {
        List<Uri> uris = new ArrayList<>();
        int setIndex = period.getAdaptationSetIndex(trackType);
        // optJSONArray gives null for a missing key, so a spec without this type's list throws
        // 1031; an empty array passes and returns no URLs.
        if (ids == null || setIndex == -1) {
            throw new OfflineException(1031, -1, "no track of type " + trackType + " to download", null);
        }
        try {
            // The outer loop follows the order of the ids, so URLs come back in spec order; an id
            // matching no representation adds nothing, and a repeated id adds its file twice.
            for (int i = 0; i < ids.length(); i++) {
                for (Representation representation : period.adaptationSets.get(setIndex).representations) {
                    if (!ids.getString(i).equals(representation.format.id)) {
                        continue;
                    }
                    if (!(representation instanceof Representation.SingleSegmentRepresentation)) {
                        throw new OfflineException(1031, -1, "representation " + representation.format.id + " is not a single file", null);
                    }
                    Representation.SingleSegmentRepresentation single = (Representation.SingleSegmentRepresentation) representation;
                    uris.add(single.uri);
                    // Without a content length the size is bitrate in bits per second times
                    // milliseconds over 8000: 800,000 times 60,000 over 8000 gives 6,000,000
                    // bytes; an unset bitrate of -1 gives a negative product, floored to 0.
                    size[0] += single.contentLength != C.LENGTH_UNSET ? single.contentLength
                            : Math.max(0L, representation.format.bitrate * durationMs / 8000L);
                }
            }
        } catch (JSONException e) {
            throw new OfflineException(1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), e);
        }
        return uris;
    }

    public long[] enqueueAll(List<Uri> uris) throws OfflineException {
        long[] taskIds = new long[uris.size()];
        for (int i = 0; i < taskIds.length; i++) {
            // Each file is saved under the last path segment of its URL, and taskIds keeps the
            // order of uris.
            taskIds[i] = enqueue(uris.get(i).toString(), uris.get(i).getLastPathSegment());
        }
        return taskIds;
    }

    /** Starts one DownloadManager task saving url as name in the request's directory. */
    public long enqueue(String url, String name) throws OfflineException {
        try {
            File directory = new File(request.directory);
            // Creates the folder and any missing parents before the destination points into it.
            directory.mkdirs();
            DownloadManager.Request task = new DownloadManager.Request(Uri.parse(url))
                    .setTitle(request.title)
                    .setDestinationUri(Uri.fromFile(new File(directory, name)));
            // The request's cookie, if any, goes with every file, manifest and poster included.
            if (request.cookie != null) {
                task.addRequestHeader("Cookie", request.cookie);
            }
            return ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(task);
        } catch (RuntimeException e) {
            throw new OfflineException(1006, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), e);
        }
    }
}
