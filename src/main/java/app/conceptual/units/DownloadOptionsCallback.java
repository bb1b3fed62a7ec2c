/*
 * Receives the result of a download-options request for the conceptual player fragment. On failure
 * it shows a long toast with the error. On success it opens a track selection dialog, and the
 * choice made there goes to the fragment's playerEventsListener.
 */
package app.conceptual.units;

import android.util.Log;
import android.widget.Toast;

import errors.ErrorResult;
import kotlin.jvm.internal.Intrinsics;
import download.worker.DashResult;
import media.DownloadSource;
import app.videoplayer.TrackSelectionDialog;

import learn.programming.courses.ui.home.conceptual.player.ConceptualPlayerFragment;

import vdo.download.DownloadOptionsProvider;

public final class DownloadOptionsCallback implements DownloadOptionsProvider.DownloadOptionsListener {
    public final ConceptualPlayerFragment fragment;

    public DownloadOptionsCallback(ConceptualPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(ErrorResult errDesc) {
        Intrinsics.checkNotNullParameter(errDesc, "errDesc");
        // The error's string form is shown as it is, after the onOptionsNotReceived prefix.
        String txt = "onOptionsNotReceived : " + errDesc;
        // requireContext throws if the fragment has detached by the time the callback arrives.
        Toast.makeText(this.fragment.requireContext(), txt, 1).show();
    }

    @Override
    public void onSuccess(DashResult options) {
        Intrinsics.checkNotNullParameter(options, "options");
        ConceptualPlayerFragment host = this.fragment;
        // The details must be a DownloadSource. Its duration sizes the tracks in the track dialog,
        // and the fragment's download listener receives the choice.
        long duration = ((DownloadSource) options.details).duration;
        (new TrackSelectionDialog(options, duration, host.playerEventsListener, 2)).show(host.requireContext());
        Log.i("allmodule options", "" + options);
    }
}
