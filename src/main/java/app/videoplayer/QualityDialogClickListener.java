package app.videoplayer;

import android.content.DialogInterface;

import learn.programming.courses.ui.videoplayer.VdoPlayerControlView;
import player.LocalPlayer;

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
        LocalPlayer localPlayer = this.$this_with.localPlayer;
        if (localPlayer != null) {
            // which indexes VdoPlayerControlView.qualities, so the dialog items must keep that
            // order. Without a player, the dialog only closes.
            localPlayer.setQuality(VdoPlayerControlView.qualities[which]);
        }
        dialog.dismiss();
    }
}
