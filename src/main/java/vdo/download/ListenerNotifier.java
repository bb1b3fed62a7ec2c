/*
 * Delivers one download event to each listener in the manager's list when run: onDownloadQueued
 * with the key and task if fullUpdate is set, otherwise onDownloadRemoved with the key alone.
 */
package vdo.download;

public final class ListenerNotifier implements Runnable {

    public final DownloadTask item;
    /**
     * When false, item is never passed on.
     */
    public final boolean fullUpdate;
    public final String key;
    public final VdoDownloadManager manager;

    public ListenerNotifier(VdoDownloadManager manager, boolean fullUpdate, String key, DownloadTask item) {
        this.manager = manager;
        this.fullUpdate = fullUpdate;
        this.key = key;
        this.item = item;
    }

    @Override
    public final void run() {
        VdoDownloadManager manager = this.manager;
        boolean fullUpdate = this.fullUpdate;
        String key = this.key;
        DownloadTask item = this.item;

        for (VdoDownloadManager.DownloadListener listener : manager.listeners) {
            if (fullUpdate) {
                listener.onDownloadQueued(key, item);
            } else {
                listener.onDownloadRemoved(key);
            }
        }
    }
}
