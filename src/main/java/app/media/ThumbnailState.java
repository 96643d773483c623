/*
 * Holds process-wide shared state for thumbnail work: a main-thread handler, a request queue, a
 * set of pending keys, a size cache, an id counter and a result cache. evictEntries drops queued
 * requests and cached results for the given files.
 */
package app.media;

import android.os.Handler;
import android.os.Looper;

import app.action.DispatchLambda;
import app.tasks.DialogHelper;
import app.fs2.XFile;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ThumbnailState {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ArrayDeque requestQueue;
    public static final HashSet pendingKeys;
    public static final ConcurrentHashMap sizeCache;
    public static final AtomicInteger nextId;
    public static final HashMap resultCache;

    static {
        ArrayDeque arrayDeque = new ArrayDeque();
        requestQueue = arrayDeque;
        pendingKeys = new HashSet();
        sizeCache = new ConcurrentHashMap();
        nextId = new AtomicInteger(0);
        resultCache = new HashMap();
    }

    public static void evictEntries(ArrayList arrayList) {
        // An empty list returns before any key set is built or lock is taken.
        if (arrayList.isEmpty()) {
            return;
        }
        HashSet hashSet = new HashSet();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            XFile xFile = (XFile) it.next();
            // The key is "scheme|path", for example "file|/a.mp3".
            hashSet.add(DialogHelper.startBuilder(xFile.scheme, "|").append(xFile.path).toString());
        }
        ArrayDeque arrayDeque = requestQueue;
        // Filtering the queue and removing results from the plain HashMap both happen under the
        // queue's lock.
        synchronized (arrayDeque) {
            X1.p_2.T0(arrayDeque, new DispatchLambda(16, hashSet));
            Iterator it2 = hashSet.iterator();
            while (it2.hasNext()) {
                resultCache.remove((String) it2.next());
            }
        }
    }
}
