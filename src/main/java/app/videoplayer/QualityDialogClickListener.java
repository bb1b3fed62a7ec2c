package app.videoplayer;

import android.content.DialogInterface;

import com.ralronia.aegis.ui.view.VdoPlayerControlView;
import java.util.ArrayList;
import java.util.List;
import playback.LocalPlayer;
import track.Track;

/**
 * Applies the quality chosen in the dialog, then closes the dialog.
 */
public final class QualityDialogClickListener implements DialogInterface.OnClickListener {
    public final VdoPlayerControlView $this_with;

    public QualityDialogClickListener(VdoPlayerControlView $receiver) {
        this.$this_with = $receiver;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LocalPlayer localPlayer = this.$this_with.vdoPlayer;
        if (localPlayer != null) {
            // which indexes the player's video tracks (type 2) in their listed order, so the
            // dialog items must keep that order. Without a player, the dialog only closes.
            List<Track> qualities = new ArrayList<>();
            for (Track track : localPlayer.getAvailableTracks()) {
                if (track.type == 2) {
                    qualities.add(track);
                }
            }
            localPlayer.selectTracks(new Track[]{qualities.get(which)});
        }
        dialog.dismiss();
    }
}
