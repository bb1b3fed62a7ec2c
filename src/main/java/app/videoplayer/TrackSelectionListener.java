/*
 * Click listener for a track-choice dialog. index is the position each click is compared against,
 * and trackGroups holds the options, in the order the dialog shows them. Picking a different
 * position selects that option's track as the sole entry in a new array. Picking the same position
 * only logs.
 */
package app.videoplayer;

import android.content.DialogInterface;
import android.util.Log;

import com.ralronia.aegis.ui.view.VdoPlayerControlView;
import track.Track;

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
      // Without a player nothing is applied, but the dialog is still dismissed.
      if (playerView.vdoPlayer != null) {
         if (index != which) {
            // which indexes trackGroups directly, so the dialog items must line up with the array.
            // For example, a click on item 2 uses trackGroups[2].
            Track selectedTrack = trackGroups[which].track;
            Log.i("VdoPlayerControlView", "selected track index: " + which + ", " + selectedTrack.toString());
            playerView.vdoPlayer.selectTracks(new Track[]{selectedTrack});
         } else {
            Log.i("VdoPlayerControlView", "track selection unchanged");
         }
      }

      // Reached on every path, including when there is no player, so the dialog always closes
      // after a click.
      dialog.dismiss();
   }
}
