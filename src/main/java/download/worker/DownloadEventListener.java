/*
 * Callbacks a DownloadListenerSource invokes with a key and its DownloadTask when an entry is
 * added, updated, removed or deleted.
 */
package download.worker;

import vdo.download.DownloadTask;

/**
 * DownloadEventListeners listen for events from a DownloadListenerSource
 */
public interface DownloadEventListener {

    void onEntryAdded(String key, DownloadTask task);

    void onEntryUpdated(String key, DownloadTask task);

    void onEntryRemoved(String key, DownloadTask task);

    void onEntryDeleted(String key, DownloadTask task);
}
