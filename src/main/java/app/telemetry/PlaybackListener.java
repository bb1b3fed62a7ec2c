package app.telemetry;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of a telemetry session: holds what the create request sends and the id the server gives,
 * and declares the calls the player makes while it plays.
 */
public abstract class PlaybackListener {

    public final Context context;
    public final JSONObject licenseBody;
    public String mediaId;
    public String sessionId;
    public final long startTimeMs = System.currentTimeMillis();

    public PlaybackListener(Context context, JSONObject licenseBody, String mediaId, JSONObject deviceInfo,
                            String appName, String viewerId) {
        this.context = context;
        this.licenseBody = licenseBody;
        this.mediaId = mediaId;
        // The create request carries the device, the app and the viewer along with the licence body.
        try {
            licenseBody.put("mediaId", mediaId).put("agent", appName).put("viewerId", viewerId);
            if (deviceInfo != null) {
                licenseBody.put("device", deviceInfo);
            }
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
    }

    /** Seconds since the session was created. */
    public double currentTime() {
        return (System.currentTimeMillis() - startTimeMs) / 1000.0;
    }

    public int getSessionTime() {
        return (int) currentTime();
    }

    public abstract void close();

    public abstract void trackCoverage(int second);

    public abstract void addHeartbeat(String data);

    public abstract void addEvent(String name, String data);

    public abstract void setMediaInfo(String mediaId, String title, int durationSeconds, String[] mimeTypes);

    public abstract void setUser(String userId, String[] tags);

    public abstract void setWidevineInfo(JSONObject info);

    public abstract void setError(JSONObject info, String errorCode, String errorMessage);

    public abstract void setTech(String tech);

    public static class ReporterException extends Exception {
        public ReporterException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
