/*
 * Context-available listener added by HomeActivityBase's constructor. On the first callback it
 * casts the activity's generated component to HomeActivityEntryPoint and hands it the activity,
 * cast to HomeActivity.
 */
package app.home2;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import learn.programming.courses.ui.home.HomeActivity;

public class HomeActivityInjector implements OnContextAvailableListener {
    public final HomeActivityBase activity;

    public HomeActivityInjector(HomeActivityBase activity) {
        this.activity = activity;
    }

    // Injects the activity's members once, when its context becomes available.
    @Override public void onContextAvailable(Context context) {
        HomeActivityBase activity =
                this.activity;
        if (!activity.injected) {
            // The flag is set before the injection call, so a later context callback skips
            // injection even if this call throws.
            activity.injected = true;
            ((HomeActivityEntryPoint)activity.generatedComponent())
                    .injectHomeActivity(((HomeActivity)activity));
        }
    }
}
