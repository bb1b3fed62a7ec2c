package vdo.download;

import model.DownloadRequest;

public final class DownloadListener {

    public final DownloadRequest session;
    public final String title;

    /**
     * Only the session and title are kept from these arguments.
     */
    public DownloadListener(DownloadRequest session, String title, String episodeId, boolean enabled, String extra, String label, Callback cb) {
        this.session = session;
        this.title = title;
    }
}
