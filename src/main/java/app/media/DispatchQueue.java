/*
 * Tracks the current waveform request for each key and up to two target views, and hands decoded
 * waveforms to the views that match. deliver takes the lock and drops the result unless the
 * request is still the one stored in pending for its key. For each of primary and secondary whose
 * label equals the key, it then posts a WaveformDelivery through WaveformLambdas.DISPATCHER.
 */
package app.media;

import app.ui.LabeledTarget;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public final class DispatchQueue {
    public final ExecutorService decodeExecutor;
    public final kotlin.jvm.functions.Function2 callback;
    public final ExecutorService cacheExecutor;
    public LabeledTarget primary;
    public LabeledTarget secondary;
    public long sequence;
    public final Object lock = new Object();
    /**
     * Maps a key to its latest request. deliver compares by identity, so the result of a
     * superseded request is ignored.
     */
    public final HashMap pending = new HashMap();
    /**
     * With default LruCache sizing each entry counts as one, so at most 24 byte arrays are kept.
     */
    public final android.util.LruCache<String, byte[]> cache = new android.util.LruCache<>(24);

    public DispatchQueue(ExecutorService cache_executor, ExecutorService decode_executor, kotlin.jvm.functions.Function2 callback) {
        this.cacheExecutor = cache_executor;
        this.decodeExecutor = decode_executor;
        this.callback = callback;
    }

    public final void deliver(WaveformRequest data, byte[] result) {
        synchronized (this.lock) {

            // Identity check: a request that was replaced for the same key no longer matches and
            // delivers nothing.
            if (this.pending.get(data.key) == data) {
                LabeledTarget pathEntry = this.primary;
                if (pathEntry != null) {
                    boolean b = pathEntry.label.equals(data.key);
                    LabeledTarget pathEntry2 = pathEntry;
                    if (!b) {
                        pathEntry2 = null;
                    }
                    if (pathEntry2 != null) {
                        WaveformDelivery task = new WaveformDelivery(this, result, pathEntry2);
                        WaveformLambdas.DISPATCHER.invoke(task);
                    }
                }

                LabeledTarget pathEntry3 = this.secondary;
                if (pathEntry3 != null) {
                    boolean b2 = pathEntry3.label.equals(data.key);
                    LabeledTarget pathEntry4 = pathEntry3;
                    if (!b2) {
                        pathEntry4 = null;
                    }
                    if (pathEntry4 != null) {
                        WaveformDelivery task2 = new WaveformDelivery(this, result, pathEntry4);
                        WaveformLambdas.DISPATCHER.invoke(task2);
                    }
                }
            }

        }
    }
}
