/*
 * Registration pair that attaches and detaches DownloadEventListeners on an event source.
 */
package download.worker;

/**
 * Accepts DownloadEventListeners.
 */
public interface DownloadListenerSource {

    void addListener(DownloadEventListener listener);

    void removeListener(DownloadEventListener listener);
}
