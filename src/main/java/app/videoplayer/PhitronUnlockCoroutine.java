package app.videoplayer;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity;

/**
 * The module download dialog's high-quality row: queues every open, not yet downloaded video
 * unit of the module at the highest video bitrate.
 */
public final class PhitronUnlockCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PhitronPlayerActivity this$0;

    public PhitronUnlockCoroutine(PhitronPlayerActivity $receiver, Continuation<?> $completion) {
        super(2, (Continuation) $completion);
        this.this$0 = $receiver;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return new PhitronUnlockCoroutine(this.this$0, (Continuation) completion).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Continuation<kotlin.Unit> create(Object value, Continuation<?> $completion) {
        return (Continuation<kotlin.Unit>) (Continuation) new PhitronUnlockCoroutine(this.this$0, (Continuation) $completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        this.this$0.downloadModule(PhitronPlayerActivity.QUALITY_HIGH);
        return kotlin.Unit.INSTANCE;
    }
}
