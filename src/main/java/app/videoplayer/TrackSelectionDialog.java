package app.videoplayer;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.conceptual.units.ClickActionHandler;
import download.worker.DashResult;
import track.Track;

/**
 * Download options dialog: lists the tracks of a video with their estimated size and hands the
 * chosen track indices to the listener when Download is pressed (see ClickActionHandler action 3).
 */
public final class TrackSelectionDialog {

    public interface Listener {
        void onDownloadOptionsSelected(DashResult options, int[] trackIndices);
    }

    public final DashResult options;
    public final long durationMs;
    public final Listener listener;
    public final int maxSelections;
    public final List<Integer> selectedTracks = new ArrayList<>();

    public TrackSelectionDialog(DashResult options, long durationMs, Listener listener, int maxSelections) {
        this.options = options;
        this.durationMs = durationMs;
        this.listener = listener;
        this.maxSelections = maxSelections;
    }

    public void show(Context context) {
        Track[] tracks = options.tracks;
        String[] labels = new String[tracks.length];
        for (int i = 0; i < tracks.length; i++) {
            // bitrate is bits per second, so bytes = bitrate * seconds / 8
            long sizeMb = (long) tracks[i].bitrate * (durationMs / 1000) / 8 / (1024 * 1024);
            labels[i] = tracks[i].toString() + " (" + sizeMb + " MB)";
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Download options")
                .setMultiChoiceItems(labels, null, (DialogInterface d, int which, boolean isChecked) -> {
                    if (isChecked) {
                        selectedTracks.add(which);
                    } else {
                        selectedTracks.remove(Integer.valueOf(which));
                    }
                })
                .setPositiveButton("Download", null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        // Set after show so that an empty selection keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new ClickActionHandler(this, context, dialog));
    }
}
