/*
 * Sends JSON bodies over HTTP on a dedicated handler thread: callers post a message whose what
 * selects the request and whose obj is an UploadRequest. Message 1 issues a PUT and hands the
 * session id read from the reply to the callback; message 2 issues a POST and reads the reply.
 * Subclasses change headers by overriding configureConnection. Both request methods call it after
 * setting their fixed headers and before writing the body.
 */
package app.telemetry;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import app.callbacks.MultiCallback;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkClient implements NetworkClient2, Handler.Callback {

    /**
     * Started in the constructor; its looper backs handler, so each request runs off the caller's
     * thread, one at a time in the order posted.
     */
    public final HandlerThread networkThread = new HandlerThread("DefaultRH:NetworkThread");
    public final Handler handler;

    public NetworkClient() {
        networkThread.start();
        handler = new Handler(networkThread.getLooper(), this);
    }

    /**
     * Hook for extra request headers, empty here; it runs before the output stream is opened,
     * while request properties can still be set.
     */
    public void configureConnection(HttpURLConnection connection) {
    }

    /**
     * Picks the stream by the first digit of the status, so a 2xx status reads the body and any
     * other status reads the error body. Lines are joined without separators, so a reply spread
     * over several lines loses its newlines.
     */
    public final String readResponse(HttpURLConnection connection) throws IOException {
        StringBuilder responseBuilder = new StringBuilder();
        InputStream inputStream;
        String code = String.valueOf(connection.getResponseCode());
        if (code.startsWith("2")) {
            inputStream = new BufferedInputStream(connection.getInputStream());
        } else {
            inputStream = new BufferedInputStream(connection.getErrorStream());
        }
        BufferedReader responseReader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        while ((line = responseReader.readLine()) != null) {
            responseBuilder.append(line);
        }
        inputStream.close();

        return responseBuilder.toString();
    }

    /**
     * Writes the body, then, only when a callback is given, parses the reply as a JSON object and
     * passes its session string to the callback. A reply that cannot be read, is not JSON or lacks
     * that key leads to a null delivery instead. Exceptions thrown by the callback are logged and
     * swallowed, so the handler thread keeps running.
     */
    public final void sendPutRequest(URL url, String body, RequestUtils.ResponseCallback callback) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("PUT");
        conn.setRequestProperty("Content-Type", "application/json");
        configureConnection(conn);
        OutputStreamWriter streamWriter = new OutputStreamWriter(conn.getOutputStream());
        streamWriter.write(body);
        streamWriter.flush();
        streamWriter.close();
        conn.connect();

        int responseCode = conn.getResponseCode();

        if (callback != null) {
            String message = conn.getResponseMessage();
            String contentType = conn.getContentType();
            String sessionId = null;
            try {
                String raw = readResponse(conn);
                JSONObject json = new JSONObject(raw);
                sessionId = json.getString("session");
            } catch (IOException | JSONException e) {
                Log.getStackTraceString(e);
                try {
                    ((MultiCallback) callback).onResponse(null);
                } catch(Exception e1) {
                    Log.getStackTraceString(e1);
                }
                return;
            }
            try {
                ((MultiCallback) callback).onResponse(sessionId);
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }
        }

    }

    /**
     * Same setup as the PUT path but with POST and no callback; the reply is read only to consume
     * it, and read failures are logged and dropped.
     */
    public final void sendPostRequest(URL url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json");
        configureConnection(conn);
        OutputStreamWriter streamWriter = new OutputStreamWriter(conn.getOutputStream());
        streamWriter.write(body);
        streamWriter.flush();
        streamWriter.close();
        conn.connect();

        int responseCode = conn.getResponseCode();

        String message = conn.getResponseMessage();
        String contentType = conn.getContentType();
        try {
            readResponse(conn);
        } catch (IOException e) {
            Log.getStackTraceString(e);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                UploadRequest creation = (UploadRequest) msg.obj;
                try {
                    // If the request fails before a reply is read, the callback is still answered
                    // with null, so the caller hears of the failure.
                    sendPutRequest(creation.url, creation.body, creation.callback);
                } catch (IOException e) {
                    Log.getStackTraceString(e);
                    if (creation.callback != null) {
                        try {
                            ((MultiCallback) creation.callback).onResponse(null);
                        } catch (Exception e1) {
                            Log.getStackTraceString(e1);
                        }
                    }
                }
                return true;
            case 2:
                UploadRequest update = (UploadRequest) msg.obj;
                try {
                    // Updates carry no callback, so a failure here is only logged.
                    sendPostRequest(update.url, update.body);
                } catch (IOException e) {
                    Log.getStackTraceString(e);
                }
                return true;
        }
        return false;
    }

    /**
     * Message payload with the target, the body and an optional callback; a null callback makes
     * the PUT path skip reply parsing.
     */
    public static class UploadRequest {
        public URL url;
        public String body;
        public RequestUtils.ResponseCallback callback;

        public UploadRequest(URL url, String body, RequestUtils.ResponseCallback callback) {
            this.url = url;
            this.body = body;
            this.callback = callback;
        }
    }

}
