/*
 * Implemented by ActivityComponentImpl, which sets the activity's userPreferences field.
 */
package app.onboarding;

import learn.programming.courses.ui.onboarding.OnBoardingActivity;

public interface OnBoardingInjector  {

    void injectOnBoardingActivity(OnBoardingActivity onBoardingActivity);

}
