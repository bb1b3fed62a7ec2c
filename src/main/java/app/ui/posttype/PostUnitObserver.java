/*
 * LiveData observer that updates PostTypeActivity from a Resource result, with the constructor's
 * mode picking one of two behaviours. Mode 0 displays a post: it shows the progress bar while
 * loading, fills in the title and HTML body on success, and on failure opens a full-screen warning
 * dialog whose buttons close the screen through DialogDismissListener. Any other mode shows
 * progress while loading, goes back on success, and otherwise hides progress and shows a short
 * toast. Each step reads the activity's binding field, which must be set before the first value
 * arrives.
 */
package app.ui.posttype;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.Observer;

import app.ui.binding.ActivityPostTypeBinding;

import kotlin.jvm.internal.Intrinsics;

import learn.programming.courses.data.network.Resource;
import learn.programming.courses.data.responses.post.PostUnitResponse;
import learn.programming.courses.phitron.R;
import learn.programming.courses.ui.posttype.PostTypeActivity;

public final class PostUnitObserver implements Observer {
    /**
     * Fixed at construction: 0 selects the post display branch, and every other value selects the
     * action branch.
     */
    public final int mode;
    public final PostTypeActivity activity;

    public PostUnitObserver(PostTypeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (mode) {
            case 0:
                PostTypeActivity activity = this.activity;
                // The value is cast to Resource without a check, so the observed LiveData must
                // carry Resource values; any other type throws ClassCastException here.
                Resource resource = (Resource) obj;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (resource instanceof Resource.Success) {
                    // The post fields sit two getData levels deep, so a null at either level
                    // throws NullPointerException before anything is shown.
                    PostUnitResponse value = (PostUnitResponse) ((Resource.Success) resource).getValue();
                    ActivityPostTypeBinding binding = activity.binding;
                    // The binding is re-read before each use, and a null value raises Kotlin's
                    // UninitializedPropertyAccessException, so values must arrive only after the
                    // activity has assigned binding.
                    if (binding != null) {
                        ((TextView) binding.textViewTitle).setText(value.getData().getData().getTitle());
                        ActivityPostTypeBinding binding1 = activity.binding;
                        if (binding1 != null) {
                            ((TextView) binding1.textViewBody).setText(Html.fromHtml(value.getData().getData().getBody()));
                            ActivityPostTypeBinding binding2 = activity.binding;
                            if (binding2 != null) {
                                ProgressBar progressBar = (ProgressBar) binding2.progressBar;
                                Intrinsics.checkNotNullExpressionValue(progressBar, "binding.progressBar");
                                // Visibility 8 is View.GONE, so once the content is in place the
                                // bar is removed from the layout, not just made invisible.
                                progressBar.setVisibility(8);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else if (resource instanceof Resource.Loading) {
                    ActivityPostTypeBinding binding3 = activity.binding;
                    if (binding3 != null) {
                        ProgressBar progressBar2 = (ProgressBar) binding3.progressBar;
                        Intrinsics.checkNotNullExpressionValue(progressBar2, "binding.progressBar");
                        // Visibility 0 is View.VISIBLE, so the bar shows while the request is in
                        // flight.
                        progressBar2.setVisibility(0);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else if (resource instanceof Resource.Failure) {
                    Dialog dialog = new Dialog(activity);
                    // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before
                    // setContentView, because requesting a window feature after content is set
                    // throws.
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(R.layout.dialog_warning);
                    // Not cancelable, so back presses and outside taps do nothing; the only ways
                    // out are the two listeners set below, and both of them end the activity.
                    dialog.setCancelable(false);
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = dialog.getWindow();
                    Intrinsics.checkNotNull(window);
                    // Copying the window's current attributes means only width and height change;
                    // -1 is MATCH_PARENT, so the dialog fills the screen.
                    lp.copyFrom(window.getAttributes());
                    lp.width = -1;
                    lp.height = -1;
                    ((TextView) dialog.findViewById(R.id.textViewMsg)).setText("এই পোস্টটি দেখার জন্য তোমাকে ইন্টারনেট চালু করতে হবে।");
                    Button button = (AppCompatButton) dialog.findViewById(R.id.buttonClose);
                    // The OK button and the close icon get modes 0 and 1, and both modes dismiss
                    // the dialog and finish the activity.
                    button.setOnClickListener(new DialogDismissListener(dialog, activity, 0));
                    button.setText("OK");
                    ((ImageView) dialog.findViewById(R.id.imageViewClose)).setOnClickListener(new DialogDismissListener(dialog, activity, 1));
                    Window window2 = dialog.getWindow();
                    if (window2 != null) {
                        // A ColorDrawable of 0 is fully transparent, so only the dialog_warning
                        // layout's own background is visible, not a default window frame.
                        window2.setBackgroundDrawable(new ColorDrawable(0));
                    }
                    dialog.show();
                    Window window3 = dialog.getWindow();
                    Intrinsics.checkNotNull(window3);
                    // The size is applied after show(), when the window exists, so the full-screen
                    // width and height take effect over the dialog's default sizing.
                    window3.setAttributes(lp);
                    return;
                }
                // A Resource that is not Success, Loading or Failure reaches this return and
                // changes nothing in mode 0.
                return;
            default:
                // In the action branch, Success hides the progress bar and calls onBackPressed, so
                // the screen is left as soon as the request succeeds.
                PostTypeActivity activity2 = this.activity;
                Resource resource2 = (Resource) obj;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                if (resource2 instanceof Resource.Success) {
                    ActivityPostTypeBinding binding4 = activity2.binding;
                    if (binding4 != null) {
                        ProgressBar progressBar3 = (ProgressBar) binding4.progressBar;
                        Intrinsics.checkNotNullExpressionValue(progressBar3, "binding.progressBar");
                        progressBar3.setVisibility(8);
                        activity2.onBackPressed();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                } else if (resource2 instanceof Resource.Loading) {
                    ActivityPostTypeBinding binding5 = activity2.binding;
                    if (binding5 != null) {
                        ProgressBar progressBar4 = (ProgressBar) binding5.progressBar;
                        Intrinsics.checkNotNullExpressionValue(progressBar4, "binding.progressBar");
                        progressBar4.setVisibility(0);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                } else {
                    // Every value that is neither Success nor Loading, Failure included, ends up
                    // here: the progress bar is hidden, a toast with duration 0
                    // (Toast.LENGTH_SHORT) reports the error, and the screen stays open.
                    ActivityPostTypeBinding binding6 = activity2.binding;
                    if (binding6 != null) {
                        ProgressBar progressBar5 = (ProgressBar) binding6.progressBar;
                        Intrinsics.checkNotNullExpressionValue(progressBar5, "binding.progressBar");
                        progressBar5.setVisibility(8);
                        Toast.makeText(activity2, "Something went wrong. try again", 0).show();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }
}
