/*
 * Formats the saved position as minutes and seconds in the dialog message. Both buttons act
 * directly on the given Player.
 */
package resume;

import android.app.AlertDialog;
import android.content.Context;

import com.google.android.exoplayer2.Player;

import java.util.Locale;

/**
 * Asks whether to resume at the saved position: yes seeks there, no starts from the beginning;
 * either way playback then starts.
 */
public final class ResumePrompt {
    public final Context context;
    public final Player player;

    public ResumePrompt(Context context, Player player) {
        this.context = context;
        this.player = player;
    }

    public void show(int positionMs) {
        // Integer division drops the milliseconds, so 125400 ms gives 125 s, shown as "02:05".
        // Minutes are not capped, so one hour shows as "60:00".
        int seconds = positionMs / 1000;
        String time = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        // No cancel listener is set, so a dialog dismissed without a button leaves the player as
        // it was.
        new AlertDialog.Builder(context)
                .setMessage("Resume from " + time + "?")
                .setPositiveButton("Resume", (dialog, which) -> {
                    player.seekTo(positionMs);
                    player.setPlayWhenReady(true);
                })
                .setNegativeButton("Start over", (dialog, which) -> {
                    player.seekTo(0);
                    player.setPlayWhenReady(true);
                })
                .show();
    }
}
