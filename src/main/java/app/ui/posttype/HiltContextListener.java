/*
 * Runs when the activity's context first becomes available and injects the activity's dependencies
 * through its Hilt component, using the injected flag so the injection happens only once.
 */
package app.ui.posttype;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import learn.programming.courses.ui.posttype.PostTypeActivity;

public class HiltContextListener implements OnContextAvailableListener {
    public final HiltActivity activity;

    public HiltContextListener(HiltActivity hiltActivity) {
        this.activity = hiltActivity;
    }

    @Override
    public void onContextAvailable(Context context) {
        HiltActivity hiltActivity = this.activity;
        if (!hiltActivity.injected) {
            // The flag is set before injecting, and the cast that follows requires the activity to
            // be a PostTypeActivity; any other subclass throws ClassCastException.
            hiltActivity.injected = true;
            ((PostTypeInjector) hiltActivity.generatedComponent()).injectPostTypeActivity((PostTypeActivity) hiltActivity);
        }
    }
}
