/*
 * Dismisses a dialog on click and, when shouldLaunch is set, starts a coroutine in the fragment's
 * lifecycle scope. Variant 0 runs the body built by unitNotice, and every other variant runs the
 * one built by unitNoticeDelayed. Dismissal always comes first, so the coroutine starts only after
 * the dialog is gone.
 */
package app.conceptual.units;

import android.app.Dialog;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;

import learn.programming.courses.ui.home.conceptual.player.ConceptualPlayerFragment;

public final class DialogDismissListener implements View.OnClickListener {
    public final int variant;
    public final Dialog dialog;
    /**
     * When false, a click only dismisses the dialog and nothing is launched.
     */
    public final boolean shouldLaunch;
    public final ConceptualPlayerFragment fragment;

    public DialogDismissListener(Dialog dialog, boolean shouldLaunch, ConceptualPlayerFragment fragment, int variant) {
        this.variant = variant;
        this.dialog = dialog;
        this.shouldLaunch = shouldLaunch;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (variant) {
            case 0: {
                Dialog shownDialog = this.dialog;
                boolean launch = this.shouldLaunch;
                ConceptualPlayerFragment host = this.fragment;
                int defaultPosition = ConceptualPlayerFragment.DEFAULT_POSITION;
                // A null dialog or fragment throws here, before the dialog is dismissed.
                Intrinsics.checkNotNullParameter(shownDialog, "$dialog");
                Intrinsics.checkNotNullParameter(host, "this$0");
                shownDialog.dismiss();
                if (launch) {
                    // The coroutine belongs to the fragment's lifecycle scope, so it is cancelled
                    // when that lifecycle is destroyed. launch returns at once, without waiting
                    // for the body.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(host), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            UnitNoticeContinuationKt.unitNotice(host));
                }
                return;
            }
            default: {
                Dialog shownDialog = this.dialog;
                boolean launch = this.shouldLaunch;
                ConceptualPlayerFragment host = this.fragment;
                int defaultPosition = ConceptualPlayerFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(shownDialog, "$dialog");
                Intrinsics.checkNotNullParameter(host, "this$0");
                shownDialog.dismiss();
                if (launch) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(host), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            UnitNoticeDelayedContinuationKt.unitNoticeDelayed(host));
                }
                return;
            }
        }
    }
}
