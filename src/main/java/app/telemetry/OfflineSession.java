/*
 * Telemetry session for downloaded media that reuses SessionReporter's batching. At start it posts
 * a dispatch task instead of sending a create request, and it uses a client that marks requests as
 * download traffic. It also keeps the offline database, download listener and session tag given at
 * construction.
 */
package app.telemetry;

import android.content.Context;

import vdo.download.DownloadListener;
import app.work.DispatchRunnable;
import download.worker.OfflineDatabase;
import org.json.JSONObject;

public class OfflineSession extends SessionReporter {

    public final OfflineDatabase database;
    public final DownloadListener downloadInfo;
    public final String sessionTag;

    public OfflineSession(Context context, JSONObject licenseBody, String mediaId, JSONObject widevineInfo, String appName, String viewerId, DownloadListener listener, String sessionTag) throws PlaybackListener.ReporterException {
        super(context, licenseBody, mediaId, null, appName, viewerId);
        this.database = OfflineDatabase.getInstance(context);
        this.downloadInfo = listener;
        this.sessionTag = sessionTag;
    }

    @Override
    public void start() {
        // SessionReporter's constructor calls start(), so this override runs before database,
        // downloadInfo and sessionTag are assigned; the dispatch is posted 50 ms later on the
        // handler thread.
        startHandlerThread();
        this.network = new DownloadNetworkClient(); // download needs different headers
        handler.postDelayed(new DispatchRunnable(this), 50);
    }

}
