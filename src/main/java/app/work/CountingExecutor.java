/*
 * Counts each submitted command, then hands it to the shared background executor wrapped in a
 * TaskDispatcher that also carries this executor.
 */
package app.work;

import app.tasks.TaskDispatcher;

import java.util.concurrent.Executor;
import java.util.concurrent.Semaphore;

public class CountingExecutor implements Executor {
    public Semaphore semaphore = new Semaphore(0);
    public int submitted = 0;

    @Override // java.util.concurrent.Executor
    public void execute(Runnable command) {
        this.submitted++;
        Executor executor = WorkExecutors.background;
        ((BackgroundExecutor) executor).execute(new TaskDispatcher(this, command));
    }
}
