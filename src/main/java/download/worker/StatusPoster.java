package download.worker;

import service.DownloadHandler;
import status.DownloadStatus;

/**
 * Runs on the main looper and hands one status to the task's listener. A statusIndex of 0 means
 * CHANGED, 1 means COMPLETED, and any other value means ERROR.
 */
public final class StatusPoster implements Runnable {
    public final DownloadTask task;
    public final DownloadStatus event;
    public final int statusIndex;


    public StatusPoster(final DownloadTask task, final DownloadStatus event, final int statusIndex) {
        this.statusIndex = statusIndex;
        this.task = task;
        this.event = event;
    }

    @Override
    public final void run() {
        // The listener must be a DownloadHandler, or this cast throws ClassCastException.
        switch(statusIndex) {
            case 0:
                ((DownloadHandler)task.listener).startDownload(task.request.downloadId, DownloadTask.Listener.Status.CHANGED, event);
                break;
            case 1:
                ((DownloadHandler)task.listener).startDownload(task.request.downloadId, DownloadTask.Listener.Status.COMPLETED, event);
                break;
            default:
                ((DownloadHandler)task.listener).startDownload(task.request.downloadId, DownloadTask.Listener.Status.ERROR, event);
                break;
        }
    }
}
