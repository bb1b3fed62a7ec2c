/*
 * Injects OnBoardingActivity when its context becomes available, by casting the activity component
 * to OnBoardingInjector. The injected flag stops later callbacks from injecting again.
 */
package app.onboarding;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import learn.programming.courses.ui.onboarding.OnBoardingActivity;

public class OnBoardingContextListener implements OnContextAvailableListener {

    public final OnBoardingActivityBase activity;

    @Override
    public void onContextAvailable(Context context) {
        if (!activity.injected) {
            // The flag is set before the inject call, so it stays set even if injection throws.
            activity.injected = true;
            ((OnBoardingInjector) activity.generatedComponent()).injectOnBoardingActivity((OnBoardingActivity) activity);
        }
    }

    public OnBoardingContextListener(OnBoardingActivityBase activity) {
        this.activity = activity;
    }
}
