/*
 * A Runnable whose two constructors pack their arguments into the same five fields. kind tells run
 * how to read them back: kind 0 as a manifest fetch failure, kind 1 as a download event. Nothing
 * is delivered until run is called.
 */
package app.callback;

import com.ralronia.aegis.offline.VdoDlService;

import download.worker.DownloadEventListener;
import player.data.ManifestFetcher;
import vdo.download.DownloadTask;

/**
 * Posted to a handler: tells a ManifestFetcher's listener that the fetch failed (kind 0), or
 * tells every listener of the download service about one download event (kind 1; event 1 added,
 * 2 updated, 3 removed, 4 deleted).
 */
public final class ErrorNotifier implements Runnable {
    /**
     * Set only by the constructors to 0 or 1. run casts target and value by it, so their types
     * depend on kind.
     */
    public final int kind;
    public final Object target;
    public final int code;
    public final String text;
    public final Object value;

    public ErrorNotifier(ManifestFetcher fetcher, int status, String content, Throwable error) {
        kind = 0;
        target = fetcher;
        code = status;
        text = content;
        value = error;
    }

    public ErrorNotifier(VdoDlService service, int event, String mediaId, DownloadTask status) {
        kind = 1;
        target = service;
        // The event code picks the listener method in run.
        code = event;
        text = mediaId;
        value = status;
    }

    @Override
    public void run() {
        if (kind == 0) {
            ManifestFetcher fetcher = (ManifestFetcher) target;
            ManifestFetcher.Callback listener = fetcher.listener;
            // With no listener set, the failure is dropped.
            if (listener != null) {
                // The fetcher's listener and token are read when run executes, not when this task
                // was built.
                listener.onError(fetcher.token, code, text, (Throwable) value);
            }
            return;
        }
        DownloadTask status = (DownloadTask) value;
        // Every listener registered on the service when run executes receives the same media id
        // and task.
        for (DownloadEventListener listener : ((VdoDlService) target).listeners) {
            switch (code) {
                case 1:
                    listener.onEntryAdded(text, status);
                    break;
                case 2:
                    listener.onEntryUpdated(text, status);
                    break;
                case 3:
                    listener.onEntryRemoved(text, status);
                    break;
                // Any code other than 1, 2 or 3 is reported as a deletion.
                default:
                    listener.onEntryDeleted(text, status);
                    break;
            }
        }
    }
}
