/*
 * Runnable posted to the main looper that delivers one download event to the task's listener,
 * together with the request's downloadId and a status chosen by statusIndex.
 */
package download.worker;

import app.callbacks.MultiCallback;

public final class StatusPoster implements Runnable {
    public final DownloadTask task;
    public final vdo.download.DownloadTask event;
    public final int statusIndex;


    public StatusPoster(final DownloadTask task, final vdo.download.DownloadTask event, final int statusIndex) {
        this.statusIndex = statusIndex;
        this.task = task;
        this.event = event;
    }

    @Override
    public final void run() {
        // The listener must be a MultiCallback, or this cast throws ClassCastException.
        switch(statusIndex) {
            // Index 0 means CHANGED and 1 means COMPLETED. Any other value, including the 2 passed
            // by postStatus, falls to ERROR.
            case 0:
                ((MultiCallback)task.listener).startDownload(task.request.downloadId, DownloadTask.Listener.Status.CHANGED, event);
                break;
            case 1:
                ((MultiCallback)task.listener).startDownload(task.request.downloadId, DownloadTask.Listener.Status.COMPLETED, event);
                break;
            default:
                ((MultiCallback)task.listener).startDownload(task.request.downloadId, DownloadTask.Listener.Status.ERROR, event);
                break;
        }
    }
}
