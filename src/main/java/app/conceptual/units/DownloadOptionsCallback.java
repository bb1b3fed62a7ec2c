package app.conceptual.units;

import android.util.Log;
import android.widget.Toast;

import app.errors.ErrorResult;
import kotlin.jvm.internal.Intrinsics;
import app.offline.DownloadOptions;
import app.source.DownloadSource;
import app.videoplayer.TrackSelectionDialog;

import learn.programming.courses.ui.home.conceptual.player.ConceptualPlayerFragment;

import vdo.download.DownloadOptionsProvider;

public final class DownloadOptionsCallback implements DownloadOptionsProvider.DownloadOptionsListener {
    public final ConceptualPlayerFragment fragment;

    public DownloadOptionsCallback(ConceptualPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOptionsError(ErrorResult errDesc) {
        Intrinsics.checkNotNullParameter(errDesc, "errDesc");
        String txt = "onOptionsNotReceived : " + errDesc;
        Toast.makeText(this.fragment.j0(), txt, 1).show();
    }

    @Override
    public void onOptionsReceived(DownloadOptions options) {
        Intrinsics.checkNotNullParameter(options, "options");
        ConceptualPlayerFragment host = this.fragment;
        // The source must be a DownloadSource, or the cast throws. Its size is shown in the track
        // dialog.
        long size = ((DownloadSource) options.source).size;
        (new TrackSelectionDialog(options, size, host.playbackInfo, 2)).show(host.j0());
        Log.i("allmodule options", "" + options);
    }
}
