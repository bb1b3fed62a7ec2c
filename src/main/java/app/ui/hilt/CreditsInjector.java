package app.ui.hilt;

import learn.programming.courses.ui.CreditsActivity;

/**
 * Type the component from generatedComponent() is cast to, so CreditsInjectionCallback can inject the activity
 * once.
 */
public interface CreditsInjector {
    void injectCredits(CreditsActivity creditsActivity);
}
