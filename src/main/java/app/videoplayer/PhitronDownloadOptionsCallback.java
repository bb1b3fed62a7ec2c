/*
 * Bridges the download-options fetch to PhitronPlayerActivity: a successful result opens a
 * TrackSelectionDialog with the media duration and the activity's download listener, and a failure
 * shows a long toast with the error text.
 */
package app.videoplayer;

import android.widget.Toast;

import errors.ErrorResult;
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity;
import download.worker.DashResult;
import kotlin.jvm.internal.Intrinsics;
import media.DownloadSource;
import vdo.download.DownloadOptionsProvider;

public final class PhitronDownloadOptionsCallback implements DownloadOptionsProvider.DownloadOptionsListener {
    public final PhitronPlayerActivity activity;

    public PhitronDownloadOptionsCallback(PhitronPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(DashResult options) {
        Intrinsics.checkNotNullParameter(options, "options");
        PhitronPlayerActivity activity = this.activity;
        long duration = ((DownloadSource) options.details).duration;
        // The dialog is shown on the activity and is handed activity.downloadStarterListener, so
        // this class plays no further part once it opens.
        new TrackSelectionDialog(options, duration, activity.downloadStarterListener, 2).show(activity);
    }

    @Override
    public void onError(ErrorResult errDesc) {
        Intrinsics.checkNotNullParameter(errDesc, "errDesc");
        Toast.makeText(this.activity, "onOptionsNotReceived : " + errDesc, 1).show();
    }
}
