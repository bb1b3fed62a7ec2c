/*
 * Fetches download options for a video in two stages. load saves its inputs in fields, stops any
 * earlier ManifestFetcher, creates a new one and posts a MetaRequestTask to the main thread; that
 * task starts the fetch with responseHandler as its callback. On success the handler stops any
 * running DashLoader and fills a new one with the saved playback info, baseUrl, the manifest, the
 * listener and a Handler on the current looper. It then posts a DispatchRunnable to the loader's
 * worker, while failures become an ErrorResult for the listener. Each load overwrites the shared
 * fields, so a later response sees the newest inputs.
 */
package vdo.download;

import android.os.Handler;
import android.os.Looper;

import download.worker.DashLoader;

import errors.ErrorResult;

import player.data.ErrorMessages;
import player.data.ManifestFetcher;

import app.util.MediaUtils;
import app.work.DispatchRunnable;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import download.worker.DashResult;

public final class DownloadOptionsProvider {
    public DownloadOptionsListener callback;

    public ManifestFetcher.Callback responseHandler;

    public String playbackInfoJson;

    public String extra;

    public ManifestFetcher client;

    public DashLoader loaderThread;

    public String baseUrl;

    public DownloadOptionsProvider() {
        responseHandler = new ManifestFetcher.Callback() {
            @Override
            public void onSuccess(Object request, int statusCode, String manifest) {
                // Clearing the old loader's callback under its lock before quitting its worker
                // leaves it no listener to report to once it is replaced.
                if (loaderThread != null) {
                    synchronized (loaderThread) {
                        loaderThread.callback = null;
                        loaderThread.workerThread.quit();
                    }
                }

                loaderThread = new DashLoader();
                DashLoader loader = loaderThread;
                String playbackInfo = playbackInfoJson;
                String token = baseUrl;
                Handler handler = new Handler(Looper.myLooper());
                DownloadOptionsListener listener = callback;

                // Setup and post happen under the loader's own lock, the same lock a later
                // response takes to cancel it, so cancelling cannot interleave with setup.
                synchronized (loader) {
                    loader.resultHandler = handler;
                    loader.playbackInfo = playbackInfo;
                    loader.otp = token;
                    loader.signature = null;
                    loader.manifest = manifest;
                    loader.callback = listener;
                    loader.workerHandler.post(new DispatchRunnable(loader));
                }

            }

            @Override
            public void onError(Object request, int statusCode, String message, Throwable cause) {
                int code;
                // Status ranges are checked before the cause. A 404 gives 5127 even with an
                // IOException cause, while status 0 gives 5129 with an IOException cause and 5126
                // with any other cause.
                if (statusCode >= 400 && statusCode < 500) {
                    code = 5127;
                } else if (statusCode >= 500 && statusCode < 600) {
                    code = 5128;
                } else if (cause instanceof IOException) {
                    code = 5129;
                } else {
                    code = 5126;
                }

                ErrorResult result = new ErrorResult(code, ErrorMessages.getErrorMessage(code), statusCode);
                DownloadOptionsListener listener = callback;
                if (listener != null) {
                    listener.onError(result);
                }

            }
        };
    }

    public void load(String baseUrl, String playbackInfoJson, String extra, DownloadOptionsListener callback) {
        String videoId;
        // All four fields are assigned before the video ID is checked, so a call that throws
        // IllegalArgumentException still replaces the earlier inputs.
        this.baseUrl = baseUrl;
        this.playbackInfoJson = playbackInfoJson;
        this.callback = callback;
        this.extra = extra;

        try {
            videoId = MediaUtils.extractVideoId(playbackInfoJson);
        } catch (IllegalArgumentException |
                 UnsupportedEncodingException |
                 JSONException e) {
            throw new IllegalArgumentException("Invalid playbackInfo");
        }

        String token = this.extra;

        ManifestFetcher previous = client;
        // Under the earlier fetcher's lock, its listener is detached and its worker thread quit
        // before a new fetcher takes its place.
        if (previous != null) {
            synchronized (previous) {
                previous.listener = null;
                previous.workerThread.quit();
            }
        }
        this.client = new ManifestFetcher();
        Handler handler = new Handler(Looper.getMainLooper());
        MetaRequestTask task = new MetaRequestTask(this, videoId, token);
        // MetaRequestTask reads client only when it runs, so a second load before then makes it
        // start the newer fetcher.
        handler.post(task);
    }

    public interface DownloadOptionsListener {
        void onError(ErrorResult result);
        void onSuccess(DashResult options);
    }
}
