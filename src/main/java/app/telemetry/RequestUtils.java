/*
 * Static helpers that assemble what a SessionReporter needs: the license request body, a
 * screen-size object, an app identifier and a viewer id kept across launches. createSession
 * gathers these and constructs the reporter, whose constructor starts it at once.
 */
package app.telemetry;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestUtils {

    /**
     * Screen size comes from the display's real size, including system bars. Any failure there
     * leaves the screen object empty rather than stopping session creation.
     */
    public static SessionReporter createSession(Context context, String mediaId, String token,
                                                String otp, String signature, boolean withMediaKeySession,
                                                String viewerId) throws PlaybackListener.ReporterException {
        JSONObject licenseBody = buildLicenseBody(token, otp, signature, withMediaKeySession);
        JSONObject screen = new JSONObject();
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            screen.put("screen", new JSONObject().put("height", point.y).put("width", point.x));

        } catch (Exception e) { // ignore screen errors
        }
        String agent = getAppIdentifier(context);
        return new SessionReporter(context, licenseBody, mediaId, screen, agent, viewerId);
    }

    /**
     * Returns the stored id when it is 32 characters long. Otherwise, or when none is stored, it
     * makes one from a random UUID with its four dashes removed (36 - 4 = 32 hex characters) and
     * saves it.
     */
    public static String getOrCreateViewerId(Context context) {
        Objects.requireNonNull(context, "Context cannot be null");
        SharedPreferences prefs = context.getSharedPreferences("com_ralronia_aegis", Context.MODE_PRIVATE);
        String key = "clipstat_viewer";
        String id = prefs.getString(key, null);
        if (id == null || id.length() != 32) { // create new id
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }

    /**
     * A null context or package name gives the NA placeholder; for example, com.example.app
     * becomes android:com.example.app.
     */
    public static String getAppIdentifier(Context context) {
        if (context == null) {
            return "android:NA";
        }
        String agent = context.getPackageName();
        if (agent == null) {
            agent = "NA";
        }
        return "android:" + agent;
    }

    /**
     * true gives the streaming source type and false gives offline. A null argument leaves its key
     * out, because org.json's put removes a key set to null. A JSONException is only logged, so
     * the object may come back partly filled.
     */
    public static JSONObject buildLicenseBody(String token, String otp, String signature, boolean withMediaKeySession) {
        JSONObject data = new JSONObject();
        try {
            String sourceType = withMediaKeySession ? "streaming" : "offline";
            data.put("playbackInfo", token).put("otp", otp).put("signature", signature).put("sourceType", sourceType);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return data;
    }

    /**
     * Marker type with no methods; the network code casts instances to MultiCallback to deliver
     * the response.
     */
    public interface ResponseCallback {
    }
}
