/*
 * Injection hook that takes a PhitronPlayerActivity, in the same form as the home activity's entry
 * point.
 */
package app.videoplayer;

import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity;

public interface PhitronPlayerActivityEntryPoint {
    void injectPhitronPlayerActivity(PhitronPlayerActivity phitronPlayerActivity);
}
