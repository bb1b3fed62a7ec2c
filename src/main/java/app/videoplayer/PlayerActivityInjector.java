package app.videoplayer;

import android.content.Context;

import learn.programming.courses.ui.videoplayer.PlayerActivity;

/**
 * Unlike the other injectors, this one casts the component to PlayerCallback and hands it the
 * activity through onPlayerReady.
 */
public class PlayerActivityInjector implements c.b_2 {
    public final PlayerActivityBase activity;

    public PlayerActivityInjector(PlayerActivityBase activity) {
        this.activity = activity;
    }

    // Injects the activity's members once, when its context becomes available.
    @Override public void a(Context context) {
        PlayerActivityBase activity =
                this.activity;
        // The flag is set first, so onPlayerReady runs at most once per activity.
        if (!activity.injected) {
            activity.injected = true;
            ((PlayerCallback)activity.g())
                    .onPlayerReady(((PlayerActivity)activity));
        }
    }
}
