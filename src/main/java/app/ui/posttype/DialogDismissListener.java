/*
 * Click listener for the buttons of a dialog shown over PostTypeActivity: a click dismisses the
 * dialog and then finishes the activity, leaving the screen. Both mode values take the same path;
 * PostUnitObserver gives mode 0 to the dialog's OK button and mode 1 to its close icon.
 */
package app.ui.posttype;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import learn.programming.courses.ui.posttype.PostTypeActivity;

public final class DialogDismissListener implements View.OnClickListener {
    public final int mode;
    public final Dialog dialog;
    public final PostTypeActivity activity;

    public DialogDismissListener(Dialog dialog, PostTypeActivity activity, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                Dialog dialog = this.dialog;
                Activity activity = this.activity;
                // Both null checks run before anything is closed, so a null dialog or activity
                // throws NullPointerException and leaves the dialog showing.
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The dialog is dismissed first so its window is gone before the activity that
                // owns that window finishes.
                dialog.dismiss();
                activity.finish();
                return;
            }
            default: {
                Dialog dialog = this.dialog;
                Activity activity = this.activity;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                dialog.dismiss();
                activity.finish();
                return;
            }
        }
    }
}
