/*
 * Handles every tap on the settings screen with one listener class, choosing the action by the
 * kind fixed at construction. Kinds 0 to 9 cover logout, a support e-mail carrying device details,
 * a rate-us dialog, a night-mode coroutine, navigation to the notification list, a clear-downloads
 * confirmation dialog, and activity launches for support sessions, about, release log and credits.
 * Any other kind opens the FAQ. Coroutines run in the fragment's lifecycle scope. The dialogs hand
 * their buttons to ConfirmDeleteListener, DialogDismissListener, ClickActionListener and
 * DialogDismissClickListener.
 */
package app.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.navigation.fragment.NavHostFragment;

import playerui.ClickActionListener;

import app.ui.hilt.DialogDismissClickListener;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import learn.programming.courses.phitron.R;
import learn.programming.courses.ui.AboutUsActivity;
import learn.programming.courses.ui.CreditsActivity;
import learn.programming.courses.ui.faq.FaqActivity;
import learn.programming.courses.ui.home.settings.SettingsFragment;
import learn.programming.courses.ui.releaselog.ui.ReleaseLogActivity;
import learn.programming.courses.ui.supportSession.SupportSessionActivity;

public final class SettingsClickListener implements View.OnClickListener {
    // Selects which settings entry this listener handles.
    public final int kind;
    public final SettingsFragment fragment;

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                SettingsFragment it = this.fragment;
                int i = SettingsFragment.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(it, "this$0");
                // The stored user is cleared, then one coroutine removes the FCM token, logs out
                // (the sign-in screen) and clears the auth token, in that order.
                SettingsViewModel viewModel = (SettingsViewModel) it.getViewModel();
                viewModel.clearUser();
                // The lifecycle scope ties the logout coroutine to the fragment, so it is
                // cancelled if the fragment's lifecycle is destroyed before it finishes.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(it), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> TokenRegistrationCoroutineKt.TokenRegistrationCoroutine(it, continuation));
                return;
            }
            case 1: {
                Fragment it = this.fragment;
                int i = SettingsFragment.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(it, "this$0");
                // The body puts the device's OS release, brand, model and manufacturer from Build
                // between start and end markers, next to fixed app version lines.
                String body = "\n ----------start-----------------\n Please don't remove this information\n Device OS: Android \n Device OS version: "
                        + Build.VERSION.RELEASE + "\n App Version: 0.03\n App Version Code: 36\n Device Brand: "
                        + Build.BRAND + "\n Device Model: " + Build.MODEL + "\n Device Manufacturer: "
                        + Build.MANUFACTURER + "\n -----------end-----------------\n ";
                // A VIEW intent on a bare mailto: URI targets apps that handle mail links. The
                // recipient, read from a string resource, goes in the EMAIL extra as a one-element
                // array, along with the subject and body.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("mailto:"));
                intent.putExtra("android.intent.extra.EMAIL", new String[]{it.getString(R.string.support_mail)});
                intent.putExtra("android.intent.extra.SUBJECT", "app-issue");
                intent.putExtra("android.intent.extra.TEXT", body);
                // Wrapping the intent in a chooser shows the picker titled "Choose email client"
                // instead of jumping to a remembered default app.
                it.startActivity(Intent.createChooser(intent, "Choose email client"));
                return;
            }
            case 2: {
                SettingsFragment it = this.fragment;
                int i = SettingsFragment.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(it, "this$0");
                AlertDialog.Builder builder = new AlertDialog.Builder(it.getContext());
                LayoutInflater inflater = it.getLayoutInflater();
                // Falls back to onGetLayoutInflater(null) when the fragment's inflater is not yet set.
                if (inflater == null) {
                    inflater = it.onGetLayoutInflater(null);
                }
                View inflate = inflater.inflate(R.layout.dialog_rate_us, null);
                Intrinsics.checkNotNullExpressionValue(inflate, "layoutInflater.inflate(R\u2026out.dialog_rate_us, null)");
                builder.setView(inflate);
                AlertDialog createBuild = builder.create();
                Intrinsics.checkNotNullExpressionValue(createBuild, "rateUsDialog.create()");
                createBuild.show();
                // The window is read only after show(), and the null check throws if the dialog
                // has no window.
                Window window = createBuild.getWindow();
                Intrinsics.checkNotNull(window);
                window.setBackgroundDrawableResource(17170445);
                // Not now closes the dialog through DialogDismissListener kind 0. Rate us gets the
                // fragment and the same dialog through ClickActionListener.
                inflate.findViewById(R.id.textViewNotNow).setOnClickListener(new DialogDismissListener(createBuild, 0));
                inflate.findViewById(R.id.buttonRateUs).setOnClickListener(new ClickActionListener(it, createBuild));
                return;
            }
            case 3: {
                Fragment it = this.fragment;
                int i = SettingsFragment.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(it, "this$0");
                it.startActivity(new Intent(it.requireContext(), SupportSessionActivity.class));
                return;
            }
            case 4: {
                SettingsFragment it = this.fragment;
                int i = SettingsFragment.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(it, "this$0");
                // Night mode is toggled inside a coroutine in the fragment's lifecycle scope
                // rather than directly in the click handler.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(it), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> NightModeToggleCoroutineKt.NightModeToggleCoroutine(it, continuation));
                return;
            }
            case 5: {
                SettingsFragment it = this.fragment;
                int i = SettingsFragment.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(it, "this$0");
                // Navigation goes through the fragment's NavController with no arguments or
                // options, so the action's target must exist in the current graph.
                NavHostFragment.findNavController(it).navigate(R.id.action_settingsFragment_to_notificationListFragment, null, null);
                return;
            }
            case 6: {
                Fragment it = this.fragment;
                int i = SettingsFragment.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(it, "this$0");
                it.startActivity(new Intent(it.requireContext(), AboutUsActivity.class));
                return;
            }
            case 7: {
                Fragment it = this.fragment;
                int i = SettingsFragment.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(it, "this$0");
                it.startActivity(new Intent(it.requireContext(), ReleaseLogActivity.class));
                return;
            }
            case 8: {
                Fragment it = this.fragment;
                int i = SettingsFragment.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(it, "this$0");
                it.startActivity(new Intent(it.requireContext(), CreditsActivity.class));
                return;
            }
            case 9: {
                SettingsFragment it = this.fragment;
                int i = SettingsFragment.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(it, "this$0");
                // Each click builds a new dialog, so the edit text, title and message start from
                // the layout each time rather than keeping state from a previous attempt.
                Dialog dialog = new Dialog(it.requireContext());
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.dialog_confirmation);
                dialog.setCancelable(true);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                Window window = dialog.getWindow();
                Intrinsics.checkNotNull(window);
                // The params start as a copy of the window's current attributes, and only width
                // and height are changed. They are applied after show(), not before.
                params.copyFrom(window.getAttributes());
                params.width = -1;
                params.height = -1;
                EditText editText = (EditText) dialog.findViewById(R.id.editTextConfirm);
                TextView titleView = (TextView) dialog.findViewById(R.id.textViewTitle);
                titleView.setText("Clear all download ?");
                TextView messageView = (TextView) dialog.findViewById(R.id.textViewMsg);
                messageView.setText("All download video will be deleted from this device");
                AppCompatButton deleteButton = (AppCompatButton) dialog.findViewById(R.id.buttonDelete);
                // The delete button passes itself, the edit text, the message and title views and
                // the dialog, so ConfirmDeleteListener can rewrite them in place for its second
                // step.
                deleteButton.setOnClickListener(
                        new ConfirmDeleteListener(deleteButton, editText, messageView, it, titleView, dialog));
                ((AppCompatButton) dialog.findViewById(R.id.buttonCancel))
                        .setOnClickListener(new DialogDismissClickListener(dialog, 11));
                Window backgroundWindow = dialog.getWindow();
                if (backgroundWindow != null) {
                    // A ColorDrawable of colour 0 has zero alpha, so the window background draws
                    // nothing behind the layout.
                    backgroundWindow.setBackgroundDrawable(new ColorDrawable(0));
                }
                dialog.show();
                Window attributesWindow = dialog.getWindow();
                Intrinsics.checkNotNull(attributesWindow);
                attributesWindow.setAttributes(params);
                return;
            }
            // Every kind not matched above, including negative values and values above 9, opens
            // the FAQ.
            default: {
                Fragment it = this.fragment;
                int i = SettingsFragment.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(it, "this$0");
                it.startActivity(new Intent(it.requireContext(), FaqActivity.class));
                return;
            }
        }
    }

    public SettingsClickListener(SettingsFragment settingsFragment, int kind) {
        this.kind = kind;
        this.fragment = settingsFragment;
    }
}
