package app.videoplayer;

import android.app.AlertDialog;
import android.view.View;

import coroutines.CoroutineHelpers;
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity;
import lifecycle.LifecycleScopes;
import runtime.Intrinsics;

/**
 * Click handler for both dialog buttons. A mode of 0 launches PhitronUnlockCoroutine and any other
 * value PhitronDownloadCoroutine, both in the activity's lifecycle scope.
 */
public final class PhitronUnitsAlertClickListener implements View.OnClickListener {
    public final int mode;
    public final PhitronPlayerActivity activity;
    public final AlertDialog dialog;

    public PhitronUnitsAlertClickListener(PhitronPlayerActivity activity, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                PhitronPlayerActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                AlertDialog dialog = this.dialog;
                CoroutineHelpers.launch(LifecycleScopes.getLifecycleScope(activity), null, 0, new PhitronUnlockCoroutine(activity, null), 3, null);
                // The dialog closes immediately, without waiting for the launched coroutine.
                dialog.dismiss();
                return;
            }
            default: {
                PhitronPlayerActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                AlertDialog dialog = this.dialog;
                CoroutineHelpers.launch(LifecycleScopes.getLifecycleScope(activity), null, 0, new PhitronDownloadCoroutine(activity, null), 3, null);
                dialog.dismiss();
                return;
            }
        }
    }
}
