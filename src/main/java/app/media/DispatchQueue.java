package app.media;

import app.net.DeliveryTask;
import app.net.LruCache2;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

/**
 * Hands decoded results to the primary and secondary entries whose name matches the result's key.
 */
public final class DispatchQueue {
    public final ExecutorService callbackExecutor;
    public final DecoderManager callback;
    public final ExecutorService decodeExecutor;
    public PathEntry primary;
    public PathEntry secondary;
    public long sequence;
    public final Object lock = new Object();
    public final HashMap pending = new HashMap();
    public final LruCache2 cache = new LruCache2(16, 0.75f, true, 6);

    public DispatchQueue(ExecutorService decode_executor, ExecutorService callback_executor, DecoderManager callback) {
        this.decodeExecutor = decode_executor;
        this.callbackExecutor = callback_executor;
        this.callback = callback;
    }

    public final void deliver(BitTrackingInput data, byte[] result) {
        synchronized (this.lock) {

            // Identity check: the result is delivered only if this exact request is still the
            // pending one for its key. A superseded request's result is dropped.
            if (this.pending.get((String) data.delegate) == data) {
                PathEntry pathEntry = this.primary;
                if (pathEntry != null) {
                    boolean b = pathEntry.name.equals((String) data.delegate);
                    PathEntry pathEntry2 = pathEntry;
                    if (!b) {
                        pathEntry2 = null;
                    }
                    if (pathEntry2 != null) {
                        // Delivery is posted rather than run here, so the callback does not run
                        // under the lock. Both entries may receive the same result when both
                        // match.
                        DeliveryTask task = new DeliveryTask(this, result, pathEntry2, 9);
                        ActionDispatcher2.POST_ACTION.invoke(task);
                    }
                }

                PathEntry pathEntry3 = this.secondary;
                if (pathEntry3 != null) {
                    boolean b2 = pathEntry3.name.equals((String) data.delegate);
                    PathEntry pathEntry4 = pathEntry3;
                    if (!b2) {
                        pathEntry4 = null;
                    }
                    if (pathEntry4 != null) {
                        DeliveryTask task2 = new DeliveryTask(this, result, pathEntry4, 9);
                        ActionDispatcher2.POST_ACTION.invoke(task2);
                    }
                }
            }

        }
    }
}
