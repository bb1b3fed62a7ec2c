/*
 * Keeps the SDK's ExoPlayer downloads running as a foreground service. The download manager and
 * the notification helper both come from VideoPlayerManager. ExoPlayer calls
 * getForegroundNotification on each update to rebuild the progress notification from the current
 * downloads.
 */
package com.ralronia.aegis.offline.exoplayer;

import android.app.Notification;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.Scheduler;
import com.ralronia.aegis.R;

import java.util.List;

import app.offline.VideoPlayerManager;

/**
 * Runs the SDK's ExoPlayer downloads in the foreground with a progress notification.
 */
public class VdoDownloadService extends DownloadService {

    public VdoDownloadService() {
        // Notification id 1, the default update interval, channel "download_channel" named by the
        // string resource, and 0 for no channel description.
        super(1, DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL, "download_channel",
                R.string.vdo_download_channel_name, 0);
    }

    @Override
    protected DownloadManager getDownloadManager() {
        return VideoPlayerManager.getDownloadManager(this);
    }

    @Override
    protected Scheduler getScheduler() {
        // With no scheduler, downloads waiting on unmet requirements are not restarted by the
        // system while the service is stopped.
        return null;
    }

    @Override
    protected Notification getForegroundNotification(List<Download> downloads, int notMetRequirements) {
        return VideoPlayerManager.getNotificationHelper(this).buildProgressNotification(this,
                R.drawable.vdo_button_placeholder, null, null, downloads, notMetRequirements);
    }
}
