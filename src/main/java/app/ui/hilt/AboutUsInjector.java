package app.ui.hilt;

import learn.programming.courses.ui.AboutUsActivity;

/**
 * Type the component from generatedComponent() is cast to, so AboutUsInjectionCallback can inject the activity
 * once.
 */
public interface AboutUsInjector {
    void injectAboutUs(AboutUsActivity aboutUsActivity);
}
