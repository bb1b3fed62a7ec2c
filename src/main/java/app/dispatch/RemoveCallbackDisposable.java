/*
 * Cancels a pending runnable by removing it from the scheduler's handler queue when disposed.
 * Disposing after the runnable has already run does nothing.
 */
package app.dispatch;

import app.util2.Disposable;

public final class RemoveCallbackDisposable implements Disposable {
    public final HandlerFrameScheduler scheduler;

    public final Runnable runnable;

    public RemoveCallbackDisposable(HandlerFrameScheduler handlerContext, Runnable runnable) {
        this.scheduler = handlerContext;
        this.runnable = runnable;
    }

    @Override
    public final void dispose() {
        this.scheduler.handler.removeCallbacks(this.runnable);
    }
}
