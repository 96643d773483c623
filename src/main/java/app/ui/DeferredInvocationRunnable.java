package app.ui;

import kotlin.jvm.functions.Function1;

/**
 * Hands one value to a callback later, on the thread whose handler runs it (ArtworkLoader: kind 0
 * a cache hit posted from a worker, kind 1 a freshly loaded theme); both kinds do the same.
 */
public final class DeferredInvocationRunnable implements Runnable {
    public final Function1 callback;
    public final Object value;
    public final int kind;

    public DeferredInvocationRunnable(Function1 callback, Object value, int kind) {
        this.callback = callback;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.callback.invoke(this.value);
    }
}
