/*
 * Carries a finished Task back into a waiting coroutine. With no exception it cancels the
 * continuation if the task was cancelled, and otherwise resumes it with the task's result. With an
 * exception it resumes the continuation with the value ta.a_2.i builds from that exception.
 * TaskAwaitKt registers it on DirectExecutor.
 */
package app.tasks2;

import ta.OnCompleteListener;

import ta.Task;

import app.util2.CancellableContinuation;

public final class TaskContinuationListener<TResult> implements OnCompleteListener {
    public final CancellableContinuation<Object> continuation;

    @Override
    public final void onComplete(Task task) {
        // The exception is checked before cancellation, the same order TaskAwaitKt uses for tasks
        // that are already complete.
        Exception exception = task.getException();
        if (exception == null) {
            if (task.isCanceled()) {
                CancellableContinuation.DefaultImpls.cancel$default(this.continuation, null, 1, null);
            } else {
                this.continuation.resumeWith(task.getResult());
            }
        } else {
            this.continuation.resumeWith(ta.a_2.i(exception));
        }
    }

    public TaskContinuationListener(CancellableContinuation<Object> continuation) {
        this.continuation = continuation;
    }
}
