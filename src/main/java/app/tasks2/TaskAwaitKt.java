/*
 * Suspends a coroutine until a Task finishes, or returns at once when the task is already
 * complete. A complete task rethrows its exception, throws CancellationException if it was
 * cancelled, or returns its result. Otherwise a cancellable continuation is registered through
 * TaskContinuationListener on DirectExecutor, so the listener runs on whichever thread completes
 * the task. The continuation's getResult value is then returned to the coroutine machinery.
 */
package app.tasks2;

import dh.Continuation;

import eh.CoroutineSingletons;

import java.util.concurrent.CancellationException;

import ta.Task;

import app.util2.CancellableContinuationImpl;

public final class TaskAwaitKt {
    public static final <T> Object await(Task<T> task, Continuation<? super T> continuation) {
        try {
            Object result;
            if (task.isComplete()) {
                // The exception is checked before cancellation, so a task that has both is
                // reported by its exception.
                Exception exception = task.getException();
                if (exception != null) {
                    throw exception;
                }

                if (task.isCanceled()) {
                    throw new CancellationException("Task " + task + " was cancelled normally.");
                }

                result = task.getResult();
            } else {
                CancellableContinuationImpl cancellable = new CancellableContinuationImpl<>(of.a_2.v(continuation), 1);
                cancellable.initCancellability();
                task.addOnCompleteListener(DirectExecutor.INSTANCE, new TaskContinuationListener<>(cancellable));
                result = cancellable.getResult();
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            }
            return result;
        } catch (Throwable thrown) {
            // rethrow always throws, so checked exceptions from the task leave await without being
            // wrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
