package app.calvevex;

import learn.programming.courses.ui.releaselog.ui.ReleaseLogActivity;

/**
 * Type the activity component is cast to for the release-log screen.
 */
public interface CalveVexInjector {
    void injectCalveVexActivity(ReleaseLogActivity activity);
}
