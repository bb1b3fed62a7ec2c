package app.videoplayer;

import android.content.Context;

import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity;

/**
 * Registered by PhitronPlayerActivityBase's constructor. The activity must also be a
 * PhitronPlayerActivity, or the cast below fails.
 */
public class PhitronPlayerActivityInjector implements c.b_2 {
    public final PhitronPlayerActivityBase activity;

    public PhitronPlayerActivityInjector(PhitronPlayerActivityBase activity) {
        this.activity = activity;
    }

    // Injects the activity's members once, when its context becomes available.
    @Override public void a(Context context) {
        PhitronPlayerActivityBase activity =
                this.activity;
        // The flag is set before injecting, so repeated callbacks inject at most once.
        if (!activity.injected) {
            activity.injected = true;
            ((PhitronPlayerActivityEntryPoint)activity.g())
                    .injectPhitronPlayerActivity(((PhitronPlayerActivity)activity));
        }
    }
}
