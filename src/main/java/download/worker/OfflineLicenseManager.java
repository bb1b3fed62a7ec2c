package download.worker;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.Base64;
import android.util.Pair;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.android.exoplayer2.source.dash.DashUtil;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

import org.json.JSONException;

import app.offline.VideoPlayerManager;

/**
 * Gets the offline (persistent) Widevine licence of a download: requestLicense reads the DRM init
 * data from the manifest (urls[0]), processLicense fetches the licence from the licence URL
 * (urls[1], which already carries the token) and returns the key set id. Failures are error 1040.
 * For the download service an instance does this once per download row: shouldHandle while the
 * row has no keyId, handle stores the key set id (Base64) and the annotation code.
 */
public final class OfflineLicenseManager {
    public final Context context;
    public final OfflineDatabase database;
    public final DownloadRequest request;

    public OfflineLicenseManager(Context context, OfflineDatabase database, DownloadRequest request) {
        this.context = context;
        this.database = database;
        this.request = request;
    }

    public boolean shouldHandle() throws OfflineException {
        try {
            return database.getKeyId(request.downloadId) == null;
        } catch (SQLiteException e) {
            throw new OfflineException(1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), e);
        }
    }

    public void handle() throws OfflineException {
        Pair<byte[], String> license = processLicense(context, request, requestLicense(context, request));
        try {
            ContentValues values = new ContentValues();
            values.put("keyId", Base64.encodeToString(license.first, Base64.DEFAULT));
            database.updateRow(values, "offline_vdos", request.downloadId);
            if (license.second != null) {
                database.setAnnotationCode(license.second, request.downloadId);
            }
        } catch (SQLiteException | JSONException e) {
            throw new OfflineException(1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), e);
        }
    }

    public static Format requestLicense(Context context, DownloadRequest spec) throws OfflineException {
        try {
            DataSource dataSource = VideoPlayerManager.getHttpFactory().createDataSource();
            DashManifest manifest = DashUtil.loadManifest(dataSource, Uri.parse(spec.urls.get(0)));
            Format format = DashUtil.loadFormatWithDrmInitData(dataSource, manifest.getPeriod(0));
            if (format == null || format.drmInitData == null) {
                throw new OfflineException(1040, -1, "No DRM init data in manifest", null);
            }
            return format;
        } catch (IOException e) {
            throw new OfflineException(1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), e);
        }
    }

    /** Returns the key set id and the annotation code (none from a plain licence response). */
    public static Pair<byte[], String> processLicense(Context context, DownloadRequest spec, Format format)
            throws OfflineException {
        OfflineLicenseHelper helper = OfflineLicenseHelper.newWidevineInstance(spec.urls.get(1),
                VideoPlayerManager.getHttpFactory(), new DrmSessionEventListener.EventDispatcher());
        try {
            return new Pair<>(helper.downloadLicense(format), null);
        } catch (DrmSession.DrmSessionException e) {
            throw new OfflineException(1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), e);
        } finally {
            helper.release();
        }
    }
}
