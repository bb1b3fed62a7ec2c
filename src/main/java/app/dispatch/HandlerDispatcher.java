/*
 * Base class for coroutine dispatchers that also support delayed resumption.
 * scheduleResumeAfterDelay hands the delay, the block and the continuation to DelayedDispatcher's
 * default implementation.
 */
package app.dispatch;

import app.context.CancellableContinuation;
import app.markers.DispatcherKey;
import app.util2.CoroutineDispatcher;
import app.util2.DelayedDispatcher;
import app.util2.Disposable;

public abstract class HandlerDispatcher extends CoroutineDispatcher implements DelayedDispatcher {
    public HandlerDispatcher(DispatcherKey marker) {}

    public HandlerDispatcher() {}

    @Override
    public Disposable scheduleResumeAfterDelay(long timeMillis, Runnable block, CancellableContinuation continuation) {
        // A subclass can override this method to schedule the resumption on its own timer.
        return DelayedDispatcher.Defaults.scheduleResumeAfterDelay(timeMillis, block, continuation);
    }
}
