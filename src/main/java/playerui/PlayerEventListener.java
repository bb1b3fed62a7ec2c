package playerui;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

import kotlin.jvm.internal.Intrinsics;

/**
 * Player listener that only prints player errors; every other callback keeps the listener's
 * default.
 */
public final class PlayerEventListener implements Player.Listener {
    @Override
    public void onPlayerError(PlaybackException error) {
        Intrinsics.checkNotNullParameter(error, "error");
        error.printStackTrace();
    }
}
