/*
 * Context-available listener added by PlayerActivityBase's constructor. On the first callback it
 * casts the activity's generated component to PlayerCallback and passes the activity, cast to
 * PlayerActivity, to onPlayerReady.
 */
package app.videoplayer;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import learn.programming.courses.ui.videoplayer.PlayerActivity;

public class PlayerActivityInjector implements OnContextAvailableListener {
    public final PlayerActivityBase activity;

    public PlayerActivityInjector(PlayerActivityBase activity) {
        this.activity = activity;
    }

    // Injects the activity's members once, when its context becomes available.
    @Override public void onContextAvailable(Context context) {
        PlayerActivityBase activity =
                this.activity;
        if (!activity.injected) {
            // The flag is set before the call, so a second context callback skips it even if the
            // first call throws.
            activity.injected = true;
            ((PlayerCallback)activity.generatedComponent())
                    .onPlayerReady(((PlayerActivity)activity));
        }
    }
}
