package download.worker;

/**
 * The DownloadManager task ids of one offline download, as stored in its dlIdentifiers: the
 * manifest task, the poster task, and the tasks of the audio and video representations. A task
 * not yet enqueued is -1, a list not yet enqueued is empty.
 */
public final class DownloadState {
    public final long mainTaskId;
    public final long posterTaskId;
    public final long[] audioTaskIds;
    public final long[] textTaskIds;

    public DownloadState(long mainTaskId, long posterTaskId, long[] audioTaskIds, long[] textTaskIds) {
        this.mainTaskId = mainTaskId;
        this.posterTaskId = posterTaskId;
        this.audioTaskIds = audioTaskIds;
        this.textTaskIds = textTaskIds;
    }
}
