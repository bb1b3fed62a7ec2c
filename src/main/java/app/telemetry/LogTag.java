package app.telemetry;

/**
 * Log tag of the telemetry session classes.
 */
public final class LogTag {
    public static final String TAG = "SessionReporter";
}
