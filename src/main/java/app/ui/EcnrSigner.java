package app.ui;

import java.util.ArrayDeque;
import java.util.concurrent.Executors;

/**
 * The class has three roles chosen by constructor: codec factory, saved-state controller (owner),
 * and ECNR signer or verifier (no-arg, then a), in EcnrSignerDetached, which stays out; and the
 * directory count executor (String): key is the queue of waiting PendingLanes, holder the single
 * thread that runs them, and running is true while a lane is being counted (see
 * DirectoryCountCache.drainQueue).
 */
public final class EcnrSigner {
    public boolean running;
    public Object holder;
    public Object key;

    public EcnrSigner(String threadName) {
        this.key = new ArrayDeque<>();
        this.holder = Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, threadName));
    }
}
