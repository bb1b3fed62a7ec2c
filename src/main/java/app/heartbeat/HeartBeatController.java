/*
 * Reports, for a tag, whether this is the first heartbeat of the calendar day, both for that tag
 * and for a fixed global tag, and folds the two answers into one integer code. The constructor
 * wraps a context module in a double-check provider that yields the HeartBeatStorage. It also
 * builds a one-thread executor whose threads come from HeartBeatThreadFactory. getHeartBeatCode
 * fetches the storage on each call and records both tags against one timestamp.
 */
package app.heartbeat;

import android.content.Context;

import app.inject.ContextModule;
import app.inject.DoubleCheckProvider;
import app.provider.Provider;

import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HeartBeatController implements HeartBeatInfo {
    public static final int DEFAULT_FLAGS = 0;

    public Provider<HeartBeatStorage> heartBeatSource;

    public final Set<Component> components;

    public HeartBeatController(Context context, Set<Component> components) {

        ContextModule heartBeatModule = new ContextModule(context);

        DoubleCheckProvider<HeartBeatStorage> doubleCheckProvider = new DoubleCheckProvider<>(heartBeatModule);

        // Single-thread pool; the created executor is not kept.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                0,                              // core pool size
                1,                              // at most one thread
                30,                             // keep-alive of an idle thread
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),            // unbounded work queue
                HeartBeatThreadFactory.INSTANCE);                    // thread Factory

        this.heartBeatSource = doubleCheckProvider;
        this.components = components;
    }

    @Override
    public int getHeartBeatCode(String heartBeatTag) {
        // One timestamp serves both records, so the tag check and the global check compare the
        // same instant against their stored days.
        long time = System.currentTimeMillis();
        boolean sdkHeartBeat = heartBeatSource.get().recordHeartBeat(heartBeatTag, time);
        HeartBeatStorage source = heartBeatSource.get();
        boolean globalHeartBeat;
        synchronized (source) {
            globalHeartBeat = source.recordHeartBeat("fire-global", time);
        }
        // Both first-of-day gives 4, only the tag gives 2, only the global tag gives 3, and
        // neither gives 1. For example, a new tag on a day when the global tag was already seen
        // gives sdk true and global false, so the result is 2.
        if (sdkHeartBeat && globalHeartBeat) {
            return 4;
        } else if (!globalHeartBeat) {
            if (sdkHeartBeat) {
                return 2;
            } else {
                return 1;
            }
        } else {
            return 3;
        }
    }
}
