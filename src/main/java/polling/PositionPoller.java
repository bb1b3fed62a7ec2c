package polling;

import android.os.Handler;

/**
 * Reads the position of its callback every 500 ms on its handler until the callback is detached.
 */
public final class PositionPoller implements Runnable {

    /** Gives the position the poller reads. */
    public interface PositionCallback {
        long getCurrentPosition();
    }

    public PositionCallback callback;
    public final Handler handler;
    public long lastPosition;

    public PositionPoller(PositionCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void run() {
        PositionCallback current = callback;
        if (current == null) {
            return;
        }
        lastPosition = current.getCurrentPosition();
        handler.postDelayed(this, 500L);
    }
}
