/*
 * Attaches a dismiss listener, built from the dialog and a variant code, to a button and returns
 * the dialog's window so the caller can style it.
 */
package app.conceptual.units;

import android.app.Dialog;
import android.view.Window;

import androidx.appcompat.widget.AppCompatButton;

import app.ui.hilt.DialogDismissClickListener;

public final class DialogButtons {
    public static Window bindCloseButton(
        Dialog dialog,
        int variant,
        AppCompatButton button) {

        button.setOnClickListener(
            new DialogDismissClickListener(dialog, variant));

        return dialog.getWindow();
    }
}
