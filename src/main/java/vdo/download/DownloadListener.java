package vdo.download;

import model.DownloadRequest;

public final class DownloadListener {

    public final DownloadRequest selection;
    public final String location;

    /**
     * Only the track selection and the storage location are kept from these arguments.
     */
    public DownloadListener(DownloadRequest selection, String location, String episodeId, boolean enabled, String extra, String label, VdoDownloadManager.DownloadListener cb) {
        this.selection = selection;
        this.location = location;
    }
}
