package app.videoplayer;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity;

/**
 * Re-reads the SDK's download states into the player's unit list.
 */
public final class LifecycleBasedContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PhitronPlayerActivity this$0;

    public LifecycleBasedContinuation(PhitronPlayerActivity $receiver, Continuation<?> $completion) {
        super(2, (Continuation) $completion);
        this.this$0 = $receiver;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return new LifecycleBasedContinuation(this.this$0, (Continuation) completion).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Continuation<kotlin.Unit> create(Object value, Continuation<?> $completion) {
        return (Continuation<kotlin.Unit>) (Continuation) new LifecycleBasedContinuation(this.this$0, (Continuation) $completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        this.this$0.refreshDownloadedList(true);
        return kotlin.Unit.INSTANCE;
    }
}
