package app.ui.hilt;

import android.content.Context;

import learn.programming.courses.ui.AboutUsActivity;

/**
 * Injects the activity once, when its context first becomes available.
 */
public class AboutUsInjectionCallback implements c.b_2 {
    public final AboutUsHiltActivity activity;

    public AboutUsInjectionCallback(AboutUsHiltActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Context context) {
        // The flag is set before injecting, so later calls to a skip injection. It stays set even
        // if the injection throws.
        if (!this.activity.injected) {
            this.activity.injected = true;
            ((AboutUsInjector) this.activity.g()).injectAboutUs((AboutUsActivity) this.activity);
        }
    }
}
