/*
 * Handles ExoPlayer DRM callbacks, turning every path into a MediaDrmCallbackException whose cause
 * describes the request type, error code and HTTP status. In wrapped mode a key request becomes a
 * JSON body with a "token" built from wrapParams, a device attestation statement and the raw DRM
 * request bytes. It is POSTed by postLicenseRequest, and the Base64 "license" field of the reply
 * is decoded into the returned key response. LicenseException.retryable is read by
 * LicenseRetryPolicy, so an error code from the server decides whether ExoPlayer retries.
 */
package app.playback;

import android.net.Uri;
import android.util.Base64;

import app.callbacks.MultiCallback;
import app.util.MediaUtils;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.KeysExpiredException;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Assertions;

import playback.PlaybackInfo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provisioning is always delegated. Key requests go to the delegate, or, when wrapRequests is set,
 * are posted as JSON to licenseUrl. Every failure is rethrown as a MediaDrmCallbackException that carries a
 * LicenseException.
 */
public class LicenseRequester implements MediaDrmCallback {

    public interface LicenseCallback {

    }

    public static final class LicenseRetryPolicy extends DefaultLoadErrorHandlingPolicy {
        // License requests rejected with a server error code are not retried
        @Override
        public long getRetryDelayMsFor(LoadErrorHandlingPolicy.LoadErrorInfo info) {
            IOException e = info.exception;
            // Only a LicenseException with a positive errorCode takes the constant; all other
            // errors keep the default policy's delay. A positive code can come only from the JSON
            // body of a 403 reply in postLicenseRequest.
            return e instanceof LicenseException && !((LicenseException) e).retryable ?
                    -9223372036854775807L : super.getRetryDelayMsFor(info);
        }
    }
    public static class LicenseException extends IOException {

        public final int responseCode;
        public final int errorCode;
        public final RequestType errorType;
        public final String detailMessage;
        public final boolean retryable;

        public LicenseException(RequestType errorType, int errorCode, String detailMessage,
                                int responseCode, Throwable cause) {
            super(cause);
            this.errorType = errorType;
            this.errorCode = errorCode;
            this.detailMessage = detailMessage;
            this.responseCode = responseCode;
            // Any code of 0 or below counts as retryable. The two-argument constructor passes -1,
            // so every wrapped transport or parse error is retryable.
            this.retryable = errorCode <= 0;
        }

        public LicenseException(RequestType errorType, Throwable cause) {
            this(errorType, -1, null, -1, cause);
        }

    }

    public enum RequestType {
        PROVISION, KEY
    }

    public final boolean alwaysFail;
    public final String licenseUrl;
    public final boolean wrapRequests;
    public final PlaybackInfo wrapParams;
    public final DeviceAttestation tokenSource;
    public final MediaDrmCallback delegate;
    public final LicenseCallback callback;

    public LicenseRequester(boolean alwaysFail, boolean wrapRequests, PlaybackInfo wrapParams,
                            DeviceAttestation compatibleDrmInfo, String licenseUrl, MediaDrmCallback defaultDelegate,
                            LicenseCallback callback) {
        // Wrapped mode is checked at construction so that executeKeyRequest can rely on wrapParams
        // and licenseUrl being present.
        if (wrapRequests && (wrapParams == null || MediaUtils.isNullOrEmpty(licenseUrl)))
            throw new IllegalArgumentException("invalid wrapped params");
        this.alwaysFail = alwaysFail;
        this.licenseUrl = licenseUrl;
        this.wrapRequests = wrapRequests;
        this.wrapParams = wrapParams;
        this.tokenSource = compatibleDrmInfo;
        this.delegate = defaultDelegate;
        this.callback = callback;
    }


    /**
     * Builds the exception with an empty URI, no headers and zero duration; all useful detail
     * travels in cause.
     */
    public static MediaDrmCallbackException wrapAsDrmException(Throwable cause) {
        Map<String, String> requestParams = Collections.emptyMap();
        long requestDurationMs = 0;
        Uri uri = Uri.EMPTY;
        Uri responseUri = Uri.EMPTY;
        Map<String, List<String>> responseHeaders = new HashMap<>();
        Assertions.checkStateNotNull(uri, "The uri must be set.");

        DataSpec dataSpec = new DataSpec.Builder().setUri(uri).setHttpRequestHeaders(requestParams).build();
        return new MediaDrmCallbackException(
                dataSpec, responseUri, responseHeaders, requestDurationMs, cause
        );
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException {
        RequestType errorType = RequestType.PROVISION;
        try {
            // Provisioning always uses the delegate, even in wrapped mode.
            return delegate.executeProvisionRequest(uuid, request);
        } catch (MediaDrmCallbackException drmSessionException) {
            LicenseException e = new LicenseException(errorType, drmSessionException);
            // The delegate's request details (data spec, redirect URI, headers, bytes loaded) are
            // kept, and only the cause is replaced with a LicenseException of type PROVISION.
            throw new MediaDrmCallbackException(
                    drmSessionException.dataSpec, drmSessionException.uriAfterRedirects,
                    drmSessionException.responseHeaders, drmSessionException.bytesLoaded,
                    e
            );
        } catch (Exception e) {
            throw wrapAsDrmException(new LicenseException(errorType, e));
        }
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
        // With alwaysFail set, every key request fails before any network work, with a
        // KeysExpiredException as its cause.
        if (alwaysFail) {
            throw wrapAsDrmException(
                new KeysExpiredException()
            );
        }
        try {
            if (!wrapRequests)
                return delegate.executeKeyRequest(uuid, request);
            JSONObject wrapper = new JSONObject();
            String userToken = null;
            if (tokenSource != null) {
                // The attestation statement is preferred and the fallback statement is used only
                // when it is null; with no tokenSource the token is built with a null user token.
                userToken = tokenSource.statement != null
                        ? tokenSource.statement : tokenSource.fallbackStatement;
            }
            wrapper.put("token", MediaUtils.buildLicenseRequest(
                    "wv", wrapParams, userToken, request.getData()
            ));
            String response = postLicenseRequest(wrapper.toString());
            // The raw response string reaches the callback before it is parsed. The callback is
            // cast to MultiCallback, so only that implementation can be passed.
            if (callback != null) {
                ((MultiCallback) callback).onResponse(response);
            }
            JSONObject license = new JSONObject(response);
            // The reply must be JSON whose "license" field holds Base64 (NO_WRAP) key response
            // bytes; a missing field throws JSONException.
            return Base64.decode(license.getString("license"), Base64.NO_WRAP);
        } catch (LicenseException licenseException) {
            throw wrapAsDrmException(licenseException);
        } catch (IOException | JSONException e) {
            throw wrapAsDrmException(new LicenseException(RequestType.KEY, e));
        }
    }

    public String postLicenseRequest(String message)
            throws IOException {
        URL url = new URL(licenseUrl);
        String status;
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json");
        // The body is sent as UTF-8 JSON; the stream is closed before the response is read.
        OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
        out.write(message);
        out.flush();
        out.close();
        conn.connect();
        InputStream rawStream;
        int responseCode = conn.getResponseCode();
        StringBuilder sb = new StringBuilder();
        // The first digit of the status picks the stream: any 2xx reads the normal body, and
        // everything else reads the error body.
        rawStream = (String.valueOf(conn.getResponseCode()).startsWith("2"))
                ? new BufferedInputStream(conn.getInputStream())
                : new BufferedInputStream(conn.getErrorStream());
        BufferedReader in = new BufferedReader(new InputStreamReader(rawStream));
        String buffer;
        while ((buffer = in.readLine()) != null) {
            sb.append(buffer);
        }
        rawStream.close();
        status = sb.toString();
        // Only exactly 200 returns the body; any other code, including other 2xx codes, ends in a
        // LicenseException.
        if (responseCode == 200) {
            return status;
        }
        String errorMessage = null;
        int errorCode = -1;
        Exception cause = null;
        // Only a 403 body is parsed for "code" and "message". For example,
        // {"code":7,"message":"denied"} gives errorCode 7 and retryable false. If parsing fails,
        // the code stays -1 and the error remains retryable.
        if (responseCode == 403) {
            try {
                JSONObject json = new JSONObject(status);
                if (json.has("code"))
                    errorCode = json.getInt("code");
                if (json.has("message"))
                    errorMessage = json.getString("message");
            } catch (JSONException | NullPointerException e) {
                cause = e;
                errorMessage = null;
            }
        }
        throw new LicenseException(RequestType.KEY, errorCode, errorMessage, responseCode, cause);
    }

}
