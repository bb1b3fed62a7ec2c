/*
 * Fetches a URL's body with an HTTP GET on a private background thread and reports the result on
 * the thread that started the request. start records the caller's looper, the url, the token and
 * the listener, then posts a DispatchRunnable built from this fetcher to the worker handler. fetch
 * runs the request. A 200 response has its body posted through a SuccessNotifier, while any other
 * status or an I/O failure goes through notifyError, which posts an ErrorNotifier. All of these
 * share the fields set by start, so a later start replaces what an earlier request stored.
 */
package player.data;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.ErrorNotifier;
import notifiers.SuccessNotifier;
import app.work.DispatchRunnable;

public final class ManifestFetcher {

    @SuppressWarnings("UnusedDeclaration")
    public interface Callback {
        void onSuccess(Object token, int status, String content);

        void onError(Object token, int status, String content, Throwable error);
    }

    /**
     * These fields are written by start and read later during the fetch and by the posted
     * notifiers, so each call to start overwrites the values of any previous request.
     */
    public Callback listener = null;
    public String url;
    public Handler callbackHandler;
    public Object token;
    /**
     * Started in the constructor, so each fetcher owns one background looper, and posted requests
     * run on it one at a time in post order.
     */
    public final HandlerThread workerThread = new HandlerThread("MF");
    public final Handler workerHandler;

    public ManifestFetcher() {
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    public synchronized void start(String url, Object token, Callback listener) {
        // Results are posted back to the looper of the thread calling start, so start must be
        // called on a thread that has a Looper, such as the main thread.
        callbackHandler = new Handler(Looper.myLooper());
        this.url = url;
        this.token = token;
        this.listener = listener;
        workerHandler.post(new DispatchRunnable(this));
    }

    public final void fetch() {
        // Stays -1 if the connection fails before a response code is read, and that -1 is what the
        // error callback then receives.
        int status = -1;
        Throwable thr = null;
        String content;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                content = readStream(connection.getInputStream());
                try {
                    new JSONObject(content).toString(2);
                } catch (JSONException | NullPointerException ignored) {
                }
                callbackHandler.post(new SuccessNotifier(this, status, content));
                return;
            } else {
                InputStream errorStream = connection.getErrorStream();
                // A non-200 status is reported with the server's error body when one exists, null
                // otherwise, and with no Throwable.
                notifyError(status, errorStream == null ? null : readStream(errorStream), null);
                return;
            }
        } catch (IOException | IllegalArgumentException e) {
            thr = e;
        }
        Log.getStackTraceString(thr);
        notifyError(status, null, thr);
    }

    public final String readStream(InputStream stream) throws IOException {
        // Appends lines without separators, so a body of "a\nb" comes back as "ab". The reader is
        // closed in finally even if a read throws, and bytes are decoded with the platform default
        // charset.
        BufferedReader rd = new BufferedReader(new InputStreamReader(stream));
        StringBuilder response = new StringBuilder();
        String line;
        try {
            while ((line = rd.readLine()) != null) response.append(line);
        } finally {
            rd.close();
        }
        return response.toString();
    }

    public final void notifyError(int code, String content, Throwable thr) {
        // Posting to the caller's handler makes error reports arrive on the same thread as success
        // reports.
        callbackHandler.post(new ErrorNotifier(this, code, content, thr));
    }
}
