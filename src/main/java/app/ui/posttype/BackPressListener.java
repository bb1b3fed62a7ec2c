/*
 * Click listener that hands a click to the activity's back handling, acting just as pressing the
 * system back button would on the PostTypeActivity screen. Every mode value runs the same steps,
 * so mode only tells instances apart.
 */
package app.ui.posttype;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import learn.programming.courses.ui.posttype.PostTypeActivity;

public final class BackPressListener implements View.OnClickListener {
    public final int mode;
    public final PostTypeActivity activity;

    public BackPressListener(PostTypeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                PostTypeActivity activity = this.activity;
                // Throws NullPointerException when the listener was built with a null activity,
                // before any back navigation happens.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.onBackPressed();
                return;
            }
            default: {
                PostTypeActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.onBackPressed();
                return;
            }
        }
    }
}
