/*
 * Process-wide static holders: a main-looper handler for posting work to the UI thread, plus a
 * queue, a pending set, a concurrent cache map, an atomic counter and a registry. The deque, set
 * and hash map have no locking of their own, unlike cacheMap and counter.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** Shared static state. */
public abstract class AppState {

    /** Handler bound to the main looper. */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ArrayDeque queue = new ArrayDeque<>();
    public static final HashSet pendingSet = new HashSet<>();
    public static final ConcurrentHashMap cacheMap = new ConcurrentHashMap<>();
    public static final AtomicInteger counter = new AtomicInteger(0);
    public static final HashMap registry = new HashMap<>();
}
