/*
 * Static helpers that turn player outcomes into calls on a telemetry session. Plain events go out
 * with an empty payload. Both error kinds pass through logError, which sets the session's error
 * and also records an event with a JSON payload. Playback statistics are flattened into one JSON
 * object sent as a string. No state is kept between calls.
 */
package analytics;

import com.google.android.exoplayer2.analytics.PlaybackStats;

import org.json.JSONException;
import org.json.JSONObject;

import app.playback.PlaybackError;
import app.telemetry.PlaybackListener;

/**
 * Writes player events, errors and the end-of-playback statistics to a telemetry session.
 */
public final class CoroutineHelpers {

    public static void logEvent(PlaybackListener session, String event) {
        // Events with no data carry an empty payload string instead of JSON.
        session.addEvent(event, "");
    }

    public static void logStartError(PlaybackListener session, String tag, JSONObject deviceInfo, PlaybackError error)
            throws JSONException {
        // Start and playback errors build the same payload and differ only in the event name.
        logError(session, "startError", tag, deviceInfo, error);
    }

    public static void logPlaybackError(PlaybackListener session, String tag, JSONObject deviceInfo, PlaybackError error)
            throws JSONException {
        logError(session, "playbackError", tag, deviceInfo, error);
    }

    public static void logPlaybackStats(PlaybackListener session, PlaybackStats stats) throws JSONException {
        JSONObject data = new JSONObject();
        // Play, pause and rebuffer times are totals over the session. Join time and video bitrate
        // are means.
        data.put("playTimeMs", stats.getTotalPlayTimeMs());
        data.put("pauseTimeMs", stats.getTotalPausedTimeMs());
        data.put("rebufferTimeMs", stats.getTotalRebufferTimeMs());
        data.put("rebufferCount", stats.totalRebufferCount);
        data.put("seekCount", stats.totalSeekCount);
        data.put("joinTimeMs", stats.getMeanJoinTimeMs());
        data.put("videoBitrate", stats.getMeanVideoFormatBitrate());
        data.put("droppedFrames", stats.totalDroppedFrames);
        session.addEvent("playbackStats", data.toString());
    }

    public static void logError(PlaybackListener session, String event, String tag, JSONObject deviceInfo,
                                PlaybackError error) throws JSONException {
        JSONObject info = new JSONObject();
        info.put("tag", tag);
        // Device info is nested as an object under device and is left out when null.
        if (deviceInfo != null) {
            info.put("device", deviceInfo);
        }
        // put with a null value removes the key, so a null url or message leaves no entry.
        if (error.errorDetails != null) {
            info.put("errorType", error.errorDetails.errorType);
            info.put("httpStatusCode", error.errorDetails.httpStatusCode);
            info.put("url", error.errorDetails.url);
            info.put("message", error.errorDetails.message);
        }
        // At this call info has no code entry yet; the code is passed as a string argument
        // instead.
        session.setError(info, String.valueOf(error.errorCode), error.errorMessage);
        // put returns the same JSONObject, so the event payload is info plus a code entry holding
        // the numeric code.
        session.addEvent(event, info.put("code", error.errorCode).toString());
    }
}
