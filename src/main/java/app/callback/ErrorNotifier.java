package app.callback;

import com.ralronia.aegis.offline.VdoDlService;

import download.worker.DownloadEventListener;
import player.data.ManifestFetcher;
import vdo.download.DownloadTask;

/**
 * Runs on the main looper with one of two jobs. For the download service it hands an event to every
 * registered listener: 1 removed, 2 progress, 3 updated (failed), 4 finished. For a manifest fetch
 * it hands the failure to the fetcher's listener, unless that listener was cleared.
 */
public final class ErrorNotifier implements Runnable {
    public final Object source;
    public final int code;
    public final String id;
    public final Object payload;

    public ErrorNotifier(VdoDlService service, int event, String mediaId, DownloadTask status) {
        this.source = service;
        this.code = event;
        this.id = mediaId;
        this.payload = status;
    }

    public ErrorNotifier(ManifestFetcher fetcher, int status, String content, Throwable error) {
        this.source = fetcher;
        this.code = status;
        this.id = content;
        this.payload = error;
    }

    @Override
    public void run() {
        if (source instanceof ManifestFetcher) {
            ManifestFetcher fetcher = (ManifestFetcher) source;
            ManifestFetcher.Callback listener = fetcher.listener;
            if (listener != null) {
                listener.onError(fetcher.token, code, id, (Throwable) payload);
            }
            return;
        }
        DownloadTask status = (DownloadTask) payload;
        for (DownloadEventListener listener : ((VdoDlService) source).listeners) {
            switch (code) {
                case 1:
                    listener.onEntryRemoved(id, status);
                    break;
                case 2:
                    listener.onEntryDeleted(id, status);
                    break;
                case 3:
                    listener.onEntryUpdated(id, status);
                    break;
                default:
                    listener.onEntryAdded(id, status);
            }
        }
    }
}
