package notifiers;

import player.data.ManifestFetcher;

/**
 * Hands a successful fetch to the fetcher's listener on the caller's looper. A listener cleared in
 * the meantime (the session was released) gets nothing.
 */
public final class SuccessNotifier implements Runnable {
    public final ManifestFetcher fetcher;
    public final int status;
    public final String content;

    public SuccessNotifier(ManifestFetcher fetcher, int status, String content) {
        this.fetcher = fetcher;
        this.status = status;
        this.content = content;
    }

    @Override
    public void run() {
        ManifestFetcher.Callback listener = fetcher.listener;
        if (listener != null) {
            listener.onSuccess(fetcher.token, status, content);
        }
    }
}
