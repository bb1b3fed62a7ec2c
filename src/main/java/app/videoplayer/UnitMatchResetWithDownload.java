/*
 * Callback that launches a coroutine in the activity's lifecycle scope to call
 * refreshDownloadedList(true), then resets the current unit under the same id and lock test as
 * UnitMatchReset. LifecycleBasedContinuation is the body of that coroutine. The reset check runs
 * in this callback and does not wait for the launched body.
 */
package app.videoplayer;

import learn.programming.courses.data.responses.course.Unit;
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class UnitMatchResetWithDownload extends Lambda implements Function0 {
    public final PhitronPlayerActivity $activity;
    public final Boolean $locked;
    public final String $unitId;

    public UnitMatchResetWithDownload(PhitronPlayerActivity $receiver, String unitId, Boolean locked) {
        super(0);
        this.$locked = locked;
        this.$activity = $receiver;
        this.$unitId = unitId;
    }

    @Override
    public Object invoke() {
        // EmptyCoroutineContext adds nothing, so the lifecycle scope's own context runs the body
        // and the job is cancelled together with that scope.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.$activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LifecycleBasedContinuation(this.$activity, null));
        Unit currentUnit = this.$activity.currentUnit;
        // The reset runs only when the ids are equal, where a null current unit matches only a
        // null unitId, and the lock state is false or null.
        if (Intrinsics.areEqual(currentUnit != null ? currentUnit.get_id() : null, this.$unitId) && (Intrinsics.areEqual(this.$locked, false) || this.$locked == null)) {
            this.$activity.resetUnit();
        }
        return kotlin.Unit.INSTANCE;
    }
}

/**
 * Re-reads the SDK's download states into the player's unit list.
 */
final class LifecycleBasedContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PhitronPlayerActivity this$0;

    public LifecycleBasedContinuation(PhitronPlayerActivity $receiver, Continuation<?> $completion) {
        super(2, (Continuation) $completion);
        this.this$0 = $receiver;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        // Builds a new instance bound to the completion and runs its body at once; the scope
        // argument is not used.
        return new LifecycleBasedContinuation(this.this$0, (Continuation) completion).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Continuation<kotlin.Unit> create(Object value, Continuation<?> $completion) {
        // Gives the coroutine machinery a new instance bound to the same activity.
        return (Continuation<kotlin.Unit>) (Continuation) new LifecycleBasedContinuation(this.this$0, (Continuation) $completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows a failure result before the activity is touched.
        ResultKt.throwOnFailure($result);
        this.this$0.refreshDownloadedList(true);
        return kotlin.Unit.INSTANCE;
    }
}
