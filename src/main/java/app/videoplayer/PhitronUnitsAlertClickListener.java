/*
 * Handles clicks on the two rows of a PhitronPlayerActivity module download dialog: mode 0
 * launches a coroutine that downloads the module at high quality, and any other mode launches one
 * that downloads at low quality. Both branches dismiss the dialog right after launching. The
 * coroutines run in the activity's lifecycle scope, so they are cancelled when the activity is
 * destroyed, and neither suspends on its own, calling downloadModule directly.
 */
package app.videoplayer;

import android.app.AlertDialog;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PhitronUnitsAlertClickListener implements View.OnClickListener {
    /**
     * 0 selects the high-quality branch; every other value, not just 1, falls through to the
     * low-quality one.
     */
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
                // launch calls create to build the instance that actually runs, bound to its own
                // completion, so the null continuation passed here is never resumed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PhitronUnlockCoroutine(activity, null));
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

/**
 * The module download dialog's high-quality row: queues every open, not yet downloaded video
 * unit of the module at the highest video bitrate.
 */
final class PhitronUnlockCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PhitronPlayerActivity this$0;

    public PhitronUnlockCoroutine(PhitronPlayerActivity $receiver, Continuation<?> $completion) {
        super(2, (Continuation) $completion);
        this.this$0 = $receiver;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        // invoke builds a fresh instance for the given completion and runs its body at once,
        // returning whatever invokeSuspend returns.
        return new PhitronUnlockCoroutine(this.this$0, (Continuation) completion).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Continuation<kotlin.Unit> create(Object value, Continuation<?> $completion) {
        // create copies only the activity reference; the launch machinery uses the returned
        // instance as the running coroutine.
        return (Continuation<kotlin.Unit>) (Continuation) new PhitronUnlockCoroutine(this.this$0, (Continuation) $completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows a failure result before the download is started.
        ResultKt.throwOnFailure($result);
        this.this$0.downloadModule(PhitronPlayerActivity.QUALITY_HIGH);
        return kotlin.Unit.INSTANCE;
    }
}

/**
 * The module download dialog's low-quality row: queues every open, not yet downloaded video
 * unit of the module at the lowest video bitrate.
 */
final class PhitronDownloadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PhitronPlayerActivity this$0;

    public PhitronDownloadCoroutine(PhitronPlayerActivity $receiver, Continuation<?> $completion) {
        super(2, (Continuation) $completion);
        this.this$0 = $receiver;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        // As in the high-quality class, each invoke or create call gets its own instance holding
        // the same activity.
        return new PhitronDownloadCoroutine(this.this$0, (Continuation) completion).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Continuation<kotlin.Unit> create(Object value, Continuation<?> $completion) {
        return (Continuation<kotlin.Unit>) (Continuation) new PhitronDownloadCoroutine(this.this$0, (Continuation) $completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        // Same steps as the high-quality body, differing only in the quality constant passed to
        // downloadModule.
        this.this$0.downloadModule(PhitronPlayerActivity.QUALITY_LOW);
        return kotlin.Unit.INSTANCE;
    }
}
