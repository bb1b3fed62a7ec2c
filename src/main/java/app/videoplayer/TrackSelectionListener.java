package app.videoplayer;

import android.content.DialogInterface;
import android.util.Log;

import learn.programming.courses.ui.videoplayer.VdoPlayerControlView;

/**
 * Applies a choice from the track dialog. index is treated as the entry already selected, so
 * picking it again changes nothing.
 */
public final class TrackSelectionListener implements DialogInterface.OnClickListener {
   public final VdoPlayerControlView playerView;
   public final int index;
   public final VdoPlayerControlView.TrackOption[] trackGroups;

   public TrackSelectionListener(VdoPlayerControlView playerView, int index, VdoPlayerControlView.TrackOption[] trackGroups) {
      this.playerView = playerView;
      this.index = index;
      this.trackGroups = trackGroups;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      VdoPlayerControlView playerView = this.playerView;
      int index = this.index;
      VdoPlayerControlView.TrackOption[] trackGroups = this.trackGroups;
      // Without a track selector nothing is applied, but the dialog is still dismissed.
      if (playerView.trackSelector != null) {
         if (index != which) {
            // which indexes trackGroups directly, so the dialog must list its items in the same
            // order as trackGroups.
            sf.b_2 selectedTrack = trackGroups[which].track;
            Log.i("VdoPlayerControlView", "selected track index: " + which + ", " + selectedTrack.toString());
            playerView.trackSelector.e(new sf.b_2[]{selectedTrack});
         } else {
            Log.i("VdoPlayerControlView", "track selection unchanged");
         }
      }

      dialog.dismiss();
   }
}
