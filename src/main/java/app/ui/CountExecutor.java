package app.ui;

import java.util.ArrayDeque;
import java.util.concurrent.Executors;

/**
 * One directory-count executor: key is the queue of waiting PendingLanes, holder the single
 * thread that runs them, and running is true while a lane is being counted (see
 * DirectoryCountCache.drainQueue).
 */
public final class CountExecutor {
    public boolean running;
    public Object holder;
    public Object key;

    public CountExecutor(String threadName) {
        this.key = new ArrayDeque<>();
        this.holder = Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, threadName));
    }
}
