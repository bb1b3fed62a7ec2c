/*
 * Context-available listener added by PhitronPlayerActivityBase's constructor. On the first
 * callback it casts the activity's generated component to CoursePlayerActivityEntryPoint. It then
 * passes the activity, cast to PhitronPlayerActivity, to injectCoursePlayerActivity.
 */
package app.videoplayer;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity;

public class PhitronPlayerActivityInjector implements OnContextAvailableListener {
    public final PhitronPlayerActivityBase activity;

    public PhitronPlayerActivityInjector(PhitronPlayerActivityBase activity) {
        this.activity = activity;
    }

    // Injects the activity's members once, when its context becomes available.
    @Override public void onContextAvailable(Context context) {
        PhitronPlayerActivityBase activity =
                this.activity;
        if (!activity.injected) {
            // The flag is set before the call, so repeat context callbacks skip injection even if
            // this call throws.
            activity.injected = true;
            ((CoursePlayerActivityEntryPoint)activity.generatedComponent())
                    .injectCoursePlayerActivity(((PhitronPlayerActivity)activity));
        }
    }
}
