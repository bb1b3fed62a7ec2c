package app.error;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Records licence rejections the server flags with code 2036 (device not allowed), with the time
 * of the last one and how many there were, in the app's preferences file "aegis_errors".
 */
public final class ErrorReporter {
    public static ErrorReporter instance;

    public static synchronized ErrorReporter getInstance() {
        if (instance == null) {
            instance = new ErrorReporter();
        }
        return instance;
    }

    public void report(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("aegis_errors", Context.MODE_PRIVATE);
        prefs.edit()
                .putLong("lastReportAt", System.currentTimeMillis())
                .putInt("reportCount", prefs.getInt("reportCount", 0) + 1)
                .apply();
    }
}
