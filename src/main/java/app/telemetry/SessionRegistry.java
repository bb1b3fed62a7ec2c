/*
 * Keeps one offline telemetry session per media id and feeds it download progress.
 * onDownloadStateChanged first creates a session through startPlaybackSession if needed, using the
 * token parameters stored with the download. It then records the download's state as an event. On
 * removal it closes the session and deletes its stored rows. All of this runs while holding the
 * registry lock, and the map is a plain HashMap.
 */
package app.telemetry;

import android.content.Context;
import android.util.Log;

import vdo.download.DownloadListener;
import vdo.download.DownloadTask;
import com.google.android.exoplayer2.offline.Download;
import download.worker.DownloadSpec;
import download.worker.OfflineDatabase;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionRegistry {

    /**
     * Keyed by media id; an entry stays from session creation until its download is removed.
     */
    public final Map<String, PlaybackListener> sessions = new HashMap<>();
    public static SessionRegistry instance;

    public void onDownloadStateChanged(Context context, Download downloadItem, String action, DownloadListener listener) {
        synchronized (this) {
            // Runs first so the event below has a session to land in; it does nothing when a
            // session already exists.
            startPlaybackSession(context, downloadItem.request.id, DownloadSpec.fromResponse(downloadItem), listener, DownloadTask.fromResponse(downloadItem).folder);
            //Update reporter state based on download status
            DownloadTask task = DownloadTask.fromResponse(downloadItem);
            JSONObject event = new JSONObject();
            try {
                // Task fields go out under other key names: type as status, startOffset as total
                // size, endOffset as bytes downloaded, priority as percent and timestamp as last
                // modified.
                event.put("status", task.type).put("totalSizeBytes", task.startOffset).put("bytesDownloaded", task.endOffset).put("downloadPercent", task.priority).put("lastModifiedTimestamp", task.timestamp);
                String TAG = LogTag.TAG;
                synchronized (this) {
                    // Looked up by the task's info id, while creation and removal use the request
                    // id; the event is dropped when no session is stored under this key.
                    PlaybackListener session = sessions.get(task.info.id);
                    if (session != null) {
                        session.addEvent(action, event.toString());
                    }
                }
                // Removal closes the session, which flushes its pending patch, then drops it from
                // the map and deletes the media's rows from the sessions table even when no
                // session was held.
                if (action.equals("downloadRemoved")) { //close the reporter
                    String mediaId = downloadItem.request.id;
                    if (sessions.containsKey(mediaId)) {
                        PlaybackListener session = sessions.get(mediaId);
                        Objects.requireNonNull(session).close();
                        sessions.remove(mediaId);
                    }
                    OfflineDatabase database = OfflineDatabase.getInstance(context);
                    Objects.requireNonNull(database).deleteRows("sessions", "mediaId = ?", new String[]{mediaId});
                }
            } catch (JSONException e) {
                Log.getStackTraceString(e);
            }
        }

    }

    /**
     * Creates a session only when none exists for the id and the spec carries the license-token
     * parameter. That parameter is a JSON object whose playbackInfo and otp become a license body
     * with no signature and the offline source type. Missing keys, bad JSON or a failed reporter
     * are logged and leave the map unchanged, so a later call tries again.
     */
    public final void startPlaybackSession(Context context, String mediaId, DownloadSpec spec, DownloadListener listener, String sessionTag) {
        if (!sessions.containsKey(mediaId) && spec != null) {
            String downloadTokenParam = spec.getValue("dss.lictokenparams");
            if (downloadTokenParam != null) {
                try {
                    JSONObject offlineToken = new JSONObject(downloadTokenParam);
                    String token = offlineToken.getString("playbackInfo");
                    String otp = offlineToken.getString("otp");
                    String viewerId = RequestUtils.getOrCreateViewerId(context);

                    try {
                        JSONObject licenseBody = RequestUtils.buildLicenseBody(token, otp, null, false);
                        OfflineSession session = new OfflineSession(context, licenseBody,
                                mediaId, null,
                                RequestUtils.getAppIdentifier(context), viewerId, listener, sessionTag);
                        sessions.put(mediaId, session);
                    }  catch (PlaybackListener.ReporterException e) {
                        Log.getStackTraceString(e);
                    }
                } catch (JSONException e) {
                    Log.getStackTraceString(e);
                }
            }
        }
    }

}
