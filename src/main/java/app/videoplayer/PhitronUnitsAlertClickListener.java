package app.videoplayer;

import android.app.AlertDialog;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity;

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
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PhitronUnlockCoroutine(activity, null));
                // The dialog closes immediately, without waiting for the launched coroutine.
                dialog.dismiss();
                return;
            }
            default: {
                PhitronPlayerActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                AlertDialog dialog = this.dialog;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PhitronDownloadCoroutine(activity, null));
                dialog.dismiss();
                return;
            }
        }
    }
}
