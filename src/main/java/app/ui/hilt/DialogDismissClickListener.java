/*
 * Click listener bound to one dialog at construction. On each click it switches on the stored
 * action value, and every branch makes the same dismiss call and returns, so the outcome depends
 * on neither the action nor the clicked view.
 */
package app.ui.hilt;

import android.app.Dialog;
import android.view.View;

/**
 * Shared click listener for the app's dialogs; every action dismisses the dialog.
 */
public final class DialogDismissClickListener implements View.OnClickListener {
    /**
     * Fixed at construction. Values 0 to 22 have their own case, and anything else, including
     * negative numbers, reaches default, so no int value leaves the dialog open.
     */
    public final int action;
    /**
     * dismiss() always runs on this same dialog, so a listener built for one dialog never closes
     * another.
     */
    public final Dialog dialog;

    public DialogDismissClickListener(Dialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // A second click calls dismiss() again on the same dialog, because no branch checks
        // whether it is already closed.
        switch (action) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            case 2:
                dialog.dismiss();
                return;
            case 3:
                dialog.dismiss();
                return;
            case 4:
                dialog.dismiss();
                return;
            case 5:
                dialog.dismiss();
                return;
            case 6:
                dialog.dismiss();
                return;
            case 7:
                dialog.dismiss();
                return;
            case 8:
                dialog.dismiss();
                return;
            case 9:
                dialog.dismiss();
                return;
            case 10:
                dialog.dismiss();
                return;
            case 11:
                dialog.dismiss();
                return;
            case 12:
                dialog.dismiss();
                return;
            case 13:
                dialog.dismiss();
                return;
            case 14:
                dialog.dismiss();
                return;
            case 15:
                dialog.dismiss();
                return;
            case 16:
                dialog.dismiss();
                return;
            case 17:
                dialog.dismiss();
                return;
            case 18:
                dialog.dismiss();
                return;
            case 19:
                dialog.dismiss();
                return;
            case 20:
                dialog.dismiss();
                return;
            case 21:
                dialog.dismiss();
                return;
            case 22:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
