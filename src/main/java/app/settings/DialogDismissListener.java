/*
 * Dismisses a stored AlertDialog when a view is clicked. Kind 0 checks the dialog for null before
 * dismissing it. Every other kind takes the default branch, which dismisses the same dialog
 * without that check.
 */
package app.settings;

import android.app.AlertDialog;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import learn.programming.courses.ui.home.settings.SettingsFragment;
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity;

public final class DialogDismissListener implements View.OnClickListener {
    public final int kind;
    public final AlertDialog dialog;

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                AlertDialog dialog = this.dialog;
                int i = SettingsFragment.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(dialog, "$createBuild");
                dialog.dismiss();
                return;
            }
            default: {
                AlertDialog dialog = this.dialog;
                int i = PhitronPlayerActivity.ZERO_INDEX;
                dialog.dismiss();
                return;
            }
        }
    }

    /**
     * The dialog comes first and the kind second; SettingsClickListener passes kind 0 for the
     * rate-us dialog's Not now text.
     */
    public DialogDismissListener(AlertDialog createBuild, int kind) {
        this.kind = kind;
        this.dialog = createBuild;
    }
}
