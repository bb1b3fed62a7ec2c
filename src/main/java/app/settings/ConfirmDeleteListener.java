/*
 * Runs a two-step confirmation for clearing all downloads inside a dialog built elsewhere. The
 * first click rewrites the title and message and relabels the button Submit. A later click checks
 * the typed text. When it matches, a wait message is shown and the download manager's task query
 * starts, with a CallbackDispatcher that gets the manager and the dialog. Otherwise a toast asks
 * the user to type the word.
 */
package app.settings;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.callback.CallbackDispatcher;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import learn.programming.courses.ui.home.settings.SettingsFragment;

import vdo.download.VdoDownloadManager;

public final class ConfirmDeleteListener implements View.OnClickListener {
    public final androidx.appcompat.widget.AppCompatButton button;
    public final android.widget.EditText editText;
    public final android.widget.TextView messageView;
    public final SettingsFragment fragment;
    public final android.widget.TextView titleView;
    public final android.app.Dialog dialog;

    @Override
    public final void onClick(View v) {
        android.widget.Button button = this.button;
        android.widget.EditText editText = this.editText;
        android.widget.TextView titleView = this.titleView;
        Fragment settingsFragment = this.fragment;
        android.widget.TextView messageView = this.messageView;
        android.app.Dialog dialog = this.dialog;
        int i = SettingsFragment.ZERO_INDEX;
        Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        // The button's own label holds the step: any label other than Submit counts as the first
        // click, and that branch is what sets the label to Submit.
        if (Intrinsics.areEqual(button.getText(), "Submit")) {
            // Only surrounding whitespace is trimmed and case matters, so " CONFIRM " passes while
            // "confirm" shows the toast.
            if (Intrinsics.areEqual(StringsKt.trim((CharSequence) editText.getText().toString()).toString(), "CONFIRM")) {
                editText.setVisibility(8);
                messageView.setText("Please wait a while we are clearing all downloads");
                // If getInstance returns null, nothing is cleared and the dialog stays open showing the wait
                // message.
                VdoDownloadManager downloadManager = VdoDownloadManager.getInstance(settingsFragment.requireContext());
                if (downloadManager != null) {
                    downloadManager.queryTasks(
                        new VdoDownloadManager.TrackSelection(),
                        new CallbackDispatcher(downloadManager, dialog));
                }
            } else {
                Toast.makeText(settingsFragment.requireContext(), "Please type CONFIRM to clear all download", 0).show();
            }
        } else {
            button.setText("Submit");
            titleView.setText("Confirm Deleting?");
            messageView.setText("Please type here CONFIRM text");
            Intrinsics.checkNotNullExpressionValue(editText, "editText");
            editText.setVisibility(0);
        }
    }

    /**
     * The argument order differs from the field order: the first TextView becomes the message view
     * and the second the title view.
     */
    public ConfirmDeleteListener(
            androidx.appcompat.widget.AppCompatButton appCompatButton, 
            android.widget.EditText editText, 
            android.widget.TextView textView, 
            SettingsFragment settingsFragment, 
            android.widget.TextView textView2, 
            android.app.Dialog dialog) {
        this.button = appCompatButton;
        this.editText = editText;
        this.messageView = textView;
        this.fragment = settingsFragment;
        this.titleView = textView2;
        this.dialog = dialog;
    }
}
