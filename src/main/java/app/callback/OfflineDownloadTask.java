package app.callback;

import app.videoplayer.DownloadOptionsCallback;
import learn.programming.courses.ui.videoplayer.PlayerActivity;
import vdo.download.DownloadOptionsProvider;

/**
 * Posted to a download thread for one video of a module download: loads its download options with
 * the offline token; DownloadOptionsCallback then queues the chosen video track.
 */
public final class OfflineDownloadTask implements Runnable {
    public final String otp;
    public final String playbackInfo;
    public final PlayerActivity activity;
    public final int position;

    public OfflineDownloadTask(String otp, String playbackInfo, PlayerActivity activity, int position) {
        this.otp = otp;
        this.playbackInfo = playbackInfo;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        new DownloadOptionsProvider().load(otp, playbackInfo, null, new DownloadOptionsCallback(activity, position));
    }
}
