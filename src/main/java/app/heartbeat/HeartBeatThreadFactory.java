/*
 * Thread factory shared through one static instance; each thread it creates runs the given task
 * under a fixed name, so heartbeat work can be picked out in thread dumps.
 */
package app.heartbeat;

import java.util.concurrent.ThreadFactory;

public final class HeartBeatThreadFactory implements ThreadFactory {
    public static final HeartBeatThreadFactory INSTANCE = new HeartBeatThreadFactory();

    @Override
    public final Thread newThread(Runnable r) {
        int flags = HeartBeatController.DEFAULT_FLAGS;
        return new Thread(r, "heartbeat-information-executor");
    }
}
