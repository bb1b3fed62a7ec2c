package model;

import download.worker.DashResult;

/**
 * Which tracks of a video's download options to download: content holds the options, indices the
 * chosen positions in its track list (one audio and one video).
 */
public final class DownloadRequest {
    public final DashResult content;
    public final int[] indices;

    public DownloadRequest(DashResult content, int[] indices) {
        this.content = content;
        this.indices = indices;
    }
}
