/*
 * Batches playback telemetry for one session and uploads it as JSON Patch arrays. start() opens a
 * handler thread and a NetworkClient, then sends the license body as a create request whose reply
 * goes to a callback. setSessionId stores a session id and derives the update endpoint from it.
 * Setters fill pending fields under the instance lock, and flushPending turns them into one patch,
 * clears them and posts it, but only once a session id exists. heartbeatTask repeats the flush
 * every 5 seconds until close() stops it, flushes a last time and quits both threads.
 */
package app.telemetry;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Pair;

import app.callbacks.MultiCallback;
import app.coverage.CoverageCalculator;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionReporter extends PlaybackListener {

    /**
     * Set only by setSessionId: the base telemetry URL, then update/, then the id; flushPending
     * posts to it.
     */
    public String endpointUrl;
    public String tech, userId;
    /**
     * Pending patch values: each non-null one becomes an add operation on the next flush and is
     * reset to null afterwards.
     */
    public String[] tags;
    public JSONObject mediaInfo, widevineInfo, errorInfo;

    /**
     * Typed as the interface, but sendCreate, flushPending and close cast it to NetworkClient to
     * reach its handler and thread; close() sets it to null.
     */
    public NetworkClient2 network;
    public volatile HandlerThread handlerThread;
    public Handler handler;

    public CoverageCalculator coverageTracker;
    /**
     * Set once the whole coverage array has been sent; later flushes send only replace operations
     * on changed indices.
     */
    public boolean coverageSent = false;

    /**
     * volatile so the setters' checks made outside the lock see close() without delay.
     */
    public volatile boolean closed = false;

    /**
     * Pending lists emptied by each flush; the coverage map holds index to new value, so several
     * updates to one index collapse to the last.
     */
    public final ArrayList<JSONObject> heartbeats = new ArrayList<>();
    public final ArrayList<JSONObject> events = new ArrayList<>();
    public final ArrayList<JSONObject> traces = new ArrayList<>();
    public final Map<Integer, Integer> coverage = new HashMap<>();

    /**
     * Flushes under the instance lock and reposts itself on handler 5 seconds later unless closed;
     * the finally block keeps the cycle going even when a flush throws.
     */
    public final Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            try {
                synchronized (SessionReporter.this) {
                    flushPending();
                }
            } catch (Exception e) {
                Log.getStackTraceString(e);
            } finally {
                if (!closed) {
                    handler.postDelayed(this, 5000);
                }
            }
        }
    };

    @Override
    public synchronized void close() {
        String TAG = LogTag.TAG;
        if (closed) {
            return;
        }
        closed = true;
        try {
            handler.removeCallbacks(heartbeatTask);
            flushPending();
            ((NetworkClient) network).networkThread.quitSafely();
            handlerThread.quitSafely();
        } catch (Exception e) {
            Log.getStackTraceString(e);
        } finally {
            network = null;
        }

    }

    /**
     * Posts a create request (message 1) to the network thread and returns at once; the result
     * arrives later through the callback. Any Throwable, checked ones included, is rethrown
     * unchanged through rethrow.
     */
    public void sendCreate(String body, RequestUtils.ResponseCallback callback) throws IOException {
        try {
            URL url = new URL(telemetryUrl());
            NetworkClient.UploadRequest msgObject = new NetworkClient.UploadRequest(url, body, callback);
            ((NetworkClient) network).handler.obtainMessage(1, msgObject).sendToTarget();
            return;
        } catch (Throwable th) {
            // start() turns an IOException into ReporterException.
            throw rethrow(th);
        }
    }


    /**
     * Builds operations in a fixed order: widevine, media, tech, user, tags, error, then each
     * event, trace and beat appended with /-, then coverage. It returns null when nothing is
     * pending, so no empty request goes out. For example, one event plus a tech gives [add /tech,
     * add /events/-].
     */
    public final String buildPatchBody() throws JSONException {
        JSONArray patchArray = new JSONArray();
        if (widevineInfo != null) {
            JSONObject method = JsonPatchBuilder.patchOperation("op", "add", "path", "/device/cdm/widevine")
                    .put("value", widevineInfo);
            patchArray.put(method);
        }

        if (mediaInfo != null) {
            JSONObject method = JsonPatchBuilder.patchOperation("op", "add", "path", "/media")
                    .put("value", mediaInfo);
            patchArray.put(method);
        }

        if (tech != null) {
            JSONObject method = JsonPatchBuilder.patchOperation("op", "add", "path", "/tech")
                    .put("value", tech);
            patchArray.put(method);
        }

        if (userId != null) {
            JSONObject method = JsonPatchBuilder.patchOperation("op", "add", "path", "/userId")
                    .put("value", userId);
            patchArray.put(method);
        }

        if (tags != null) {
            JSONArray tagsJson = new JSONArray();
            for (String id : tags) {
                tagsJson.put(id);
            }
            JSONObject method = JsonPatchBuilder.patchOperation("op", "add", "path", "/tags")
                    .put("value", tagsJson);
            patchArray.put(method);
        }

        if (errorInfo != null) {
            JSONObject method = JsonPatchBuilder.patchOperation("op", "add", "path", "/error")
                    .put("value", errorInfo);
            patchArray.put(method);
        }

        if (!events.isEmpty()) {
            for (JSONObject event : events) {
                JSONObject method = JsonPatchBuilder.patchOperation("op", "add", "path", "/events/-")
                        .put("value", event);
                patchArray.put(method);
            }
        }

        if (!traces.isEmpty()) {
            for (JSONObject trace : traces) {
                JSONObject method = JsonPatchBuilder.patchOperation("op", "add", "path", "/traces/-")
                        .put("value", trace);
                patchArray.put(method);
            }
        }

        if (!heartbeats.isEmpty()) {
            for (JSONObject beat : heartbeats) {
                JSONObject method = JsonPatchBuilder.patchOperation("op", "add", "path", "/beats/-")
                        .put("value", beat);
                patchArray.put(method);
            }
        }

        if (!coverage.isEmpty()) {
            // The first flush that has pending coverage adds the whole array from the tracker,
            // declared with length 20. Every flush then replaces the changed indices; for example,
            // pending {3:1} yields a replace on /coverage/coveredArray/3 with value 1.
            if (!coverageSent) { // add coverage object of fixed length
                int[] arr = coverageTracker.coveredIndices;
                JSONArray arrJson = new JSONArray();
                for (int val : arr) {
                    arrJson.put(val);
                }
                JSONObject empty = new JSONObject().put("length", 20).put("coveredArray", arrJson);
                JSONObject method = JsonPatchBuilder.patchOperation("op", "add", "path", "/coverage")
                        .put("value", empty);
                patchArray.put(method);
                coverageSent = true;
            }
            for (Map.Entry<Integer, Integer> item : coverage.entrySet()) {
                int key = item.getKey();
                int value = item.getValue();
                JSONObject method = new JSONObject().put("op", "replace")
                        .put("path", "/coverage/coveredArray/" + key).put("value", value);
                patchArray.put(method);
            }
        }

        if (patchArray.length() == 0) {
            return null;
        }
        return patchArray.toString();
    }

    /**
     * Returns without touching pending data until a session id exists, so early events pile up and
     * go out with the first flush after setSessionId. Building and clearing share one locked
     * block, so nothing added in between is lost or sent twice. If building throws, the clearing
     * is skipped and the data stays for the next try.
     */
    public final void flushPending() {
        if (this.sessionId == null) {
            return; // the session may not have been created yet.
        }
        String body;
        String TAG = LogTag.TAG;
        try {
            synchronized (this) {
                body = buildPatchBody();
                // dereference old objects
                widevineInfo = null;
                tech = null;
                userId = null;
                tags = null;
                mediaInfo = null;
                errorInfo = null;
                events.clear();
                traces.clear();
                heartbeats.clear();
                coverage.clear();
            }
        } catch (JSONException e) {
            Log.getStackTraceString(e);
            return;
        }
        if (body == null) {
            return; // nothing found to patch
        }
        try {
            // Posted as message 2 with no callback; a malformed endpoint surfaces as
            // MalformedURLException, an IOException, and is only logged.
            URL update = new URL(endpointUrl);
            NetworkClient.UploadRequest msgObject = new NetworkClient.UploadRequest(update, body, null);
            ((NetworkClient) network).handler.obtainMessage(2, msgObject).sendToTarget();
        } catch (IOException e) {
            Log.getStackTraceString(e);
        }
    }

    //----------------------------------------------------------------
    // Setters for telemetry reporting
    //----------------------------------------------------------------

    @Override
    public void trackCoverage(int second) {
        if (closed) {
            return;
        }
        // Seconds that arrive before setMediaInfo has created the tracker are dropped.
        if (coverageTracker == null) {
            return; // set initially using setMediaInfo
        }
        synchronized (this) {
            // The tracker turns the second into an (index, value) pair; a later second landing on
            // the same index overwrites the pending value.
            Pair<Integer, Integer> p = coverageTracker.getCoverage(second);
            coverage.put(p.first, p.second);
        }
    }

    @Override
    public void addHeartbeat(String data) {
        String TAG = LogTag.TAG;
        synchronized (this) {
            // close() holds the same lock, so a beat is either queued before the final flush or
            // dropped.
            if (closed) {
                return;
            }
                JSONObject beat;
                try {
                    // data must be the text of a JSON object; anything else is logged and dropped.
                    beat = new JSONObject(data);
                } catch (JSONException e) {
                    Log.getStackTraceString(e);
                    return;
                }
                synchronized (this) {
                    heartbeats.add(beat);
                }
        }
    }

    @Override
    public void addEvent(String name, String data) {
        String TAG = LogTag.TAG;
        synchronized (this) {
            if (closed) {
                return;
            }
            JSONObject event = new JSONObject();
            try {
                // time is taken when the event is added, not when it is flushed; a null data
                // leaves out the payload key.
                event.put("name", name).put("time", currentTime());
                if (data != null) {
                    event.put("payload", data);
                }
            } catch (JSONException e) {
                Log.getStackTraceString(e);
                return;
            }
            synchronized (this) {
                events.add(event);
            }
        }
    }

    @Override
    public void setMediaInfo(String mediaId, String title, int durationSeconds, String[] mimeTypes) {
        if (closed) {
            return;
        }
        JSONArray techs = new JSONArray();
        if (mimeTypes != null) {
            for (String t : mimeTypes) {
                techs.put(t);
            }
        }
        JSONObject info = new JSONObject();
        try {
            info.put("id", mediaId).put("title", title).put("duration", durationSeconds).put("tech", techs);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
            return;
        }
        synchronized (this) {
            mediaInfo = info;
            coverageTracker = new CoverageCalculator(durationSeconds);
        }
    }

    @Override
    public void setUser(String userId, String[] tags) {
        if (closed) {
            return;
        }
        synchronized (this) {
            // Null arguments keep the earlier pending value rather than clearing it.
            if (userId != null) {
                this.userId = userId;
            }
            if (tags != null) {
                this.tags = tags;
            }
        }
    }

    @Override
    public void setWidevineInfo(JSONObject info) {
        if (closed) {
            return;
        }
        synchronized (this) {
            widevineInfo = info;
        }
    }

    @Override
    public void setError(JSONObject info, String errorCode, String errorMessage) {
        if (closed) {
            return;
        }
        // The error is recorded twice: as an event named by the code and as the object sent at
        // /error.
        JSONObject event = new JSONObject();
        try {
            event.put("name", errorCode).put("time", currentTime());
            if (errorMessage != null) {
                event.put("payload", errorMessage);
            }
        } catch (JSONException e) {
            Log.getStackTraceString(e);
            return;
        }
        synchronized (this) {
            events.add(event);
            errorInfo = info;
        }
    }

    @Override
    public void setTech(String tech) {
        if (closed) {
            return;
        }
        synchronized (this) {
            mediaId = tech;
            this.tech = tech;
        }
    }

    /**
     * Must run before anything posts to handler; start() and OfflineSession's override both call
     * it first.
     */
    public void startHandlerThread() {
        handlerThread = new HandlerThread("DefaultSH");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public synchronized void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        // For example, id abc gives the telemetry base URL followed by update/abc.
        this.endpointUrl = telemetryUrl() + "update/" + this.sessionId;
    }

    /**
     * The telemetry host is one setting, the system property "aegis.telemetry.url" (default: the
     * SDK's servers on loopback, as in SdkSettings).
     */
    public static String telemetryUrl() {
        return System.getProperty("aegis.telemetry.url", "http://127.0.0.1:8082/api/v2/");
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        // T is inferred as RuntimeException at the call site and erased, so the cast is unchecked
        // and the original throwable propagates as it is. The declared return is never reached but
        // lets callers write throw rethrow(x).
        throw (T) x;
    }

    /**
     * The handler thread and network client are created before the create message is sent. An
     * IOException from sendCreate becomes ReporterException; other exceptions are rethrown as
     * runtime exceptions.
     */
    public void start() throws ReporterException {
        startHandlerThread();
        try {
            this.network = new NetworkClient();
            String TAG = LogTag.TAG;
            sendCreate(licenseBody.toString(), new MultiCallback(this));
        } catch (Exception e) {
            // sendCreate passes on URL errors
            if (e instanceof IOException) {
                throw new ReporterException("Error creating default csh", (IOException) e);
            }
            throw (RuntimeException) e;
        }
    }

    public SessionReporter(Context context, JSONObject licenseBody, String mediaId, JSONObject widevineInfo, String appName, String viewerId) throws ReporterException {
        super(context, licenseBody, mediaId, widevineInfo, appName, viewerId);
        // Starting here means a subclass's start() override runs before the subclass assigns its
        // own fields.
        start();
    }

}
