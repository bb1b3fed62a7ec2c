/*
 * Sends any exception that escapes a thread to the crash handling of the queue owned by the worker
 * factory this handler was built with.
 */
package app.work;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final WorkQueue.WorkerFactory factory;

    public CrashHandler(WorkQueue.WorkerFactory factory) {
        this.factory = factory;
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable th) {
        factory.queue.handleCrash(th);
    }
}
