/*
 * Registered by AboutUsHiltActivity's constructor. On the first context event it casts the
 * generated component to AboutUsInjector and injects the activity, so the activity must be an
 * AboutUsActivity.
 */
package app.ui.hilt;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import learn.programming.courses.ui.AboutUsActivity;

/**
 * Injects the activity once, when its context first becomes available.
 */
public class AboutUsInjectionCallback implements OnContextAvailableListener {
    public final AboutUsHiltActivity activity;

    public AboutUsInjectionCallback(AboutUsHiltActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        if (!this.activity.injected) {
            // The flag is raised before injecting, so any later callback skips the injection.
            this.activity.injected = true;
            ((AboutUsInjector) this.activity.generatedComponent()).injectAboutUs((AboutUsActivity) this.activity);
        }
    }
}
