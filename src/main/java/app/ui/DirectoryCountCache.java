/*
 * Counts the entries of directories shown in list rows, caches the counts and runs at most one
 * counting job per executor at a time. request joins a row's view to a PendingLane, one per folder
 * key in pending, and queues that lane on the executor's deque. drainQueue picks the queued lane
 * whose live requests sit at the lowest list position and submits it. finish stores the result in
 * localSizeCache, or a timestamp in remoteSizeCache when there is no result, and passes the count
 * to each request still live. The view tag, the pending map, the lane deques and the running flag
 * are shared static state that cancel, cancelForView and invalidate keep consistent with each
 * other.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import app.dialog.Formatter;
import app.dialog.TaskRunnable;
import app.fs2.XFile;
import app.sqlite.SwitchedLruMap;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutorService;

public abstract class DirectoryCountCache {
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Maps a getKeyOf key to the FileEntry that finish stored; getCachedCount reads it.
     */
    public static final SwitchedLruMap localSizeCache = new SwitchedLruMap(512, 0.75f, true, 3);
    /**
     * Holds, under the same key, the elapsedRealtime at which finish received a null entry; the
     * shown code only writes it and removes from it in invalidate.
     */
    public static final SwitchedLruMap remoteSizeCache = new SwitchedLruMap(512, 0.75f, true, 4);
    /**
     * At most one PendingLane per folder key collects requests; a lane leaves this map only
     * through cancel or finish, and only if it is still the one registered.
     */
    public static final HashMap pending = new HashMap();
    /**
     * Local folders ("file" scheme) and all others get separate executors, each with its own lane
     * deque (key) and running flag, so a slow remote count does not hold up local ones.
     */
    public static final EcnrSigner localCountExecutor = new EcnrSigner("twig-directory-count-local");
    public static final EcnrSigner remoteCountExecutor = new EcnrSigner("twig-directory-count-remote");

    /**
     * Marks the lane inactive and removes it from pending only if it is still the registered lane,
     * so a newer lane for the same folder survives. It also takes the lane off its deque and
     * clears the tag on each live request's view, then drops the requests without calling their
     * callbacks.
     */
    public static void cancel(PendingLane pendingLane) {
        pendingLane.active.set(false);
        HashMap hashMap = pending;
        XFile xFile = pendingLane.file;
        if (hashMap.get(getKeyOf(xFile)) == pendingLane) {
            hashMap.remove(getKeyOf(xFile));
        }
        ((ArrayDeque) pendingLane.lane.key).remove(pendingLane);
        ArrayList arrayList = pendingLane.items;
        for (CountRequest countRequest : (ArrayList<CountRequest>) arrayList) {
            if (countRequest.isLive()) {
                // 2131230967 is the view tag that holds the pending CountRequest
                ((View) countRequest.view).setTag(2131230967, null);
            }
        }
        arrayList.clear();
    }

    /**
     * Counts directories and other entries separately, both in total and for names for which
     * b3.j_2.e1(name, '.') is false. For example, 2 directories and 3 files all passing that test
     * give all = visible = Count(2, 3). The entry carries the folder's lastModified and the
     * current elapsedRealtime, which getCachedCount checks later.
     */
    public static FileEntry computeCounts(XFile xFile, List list) {
        int all = 0;
        int all2 = 0;
        int visible = 0;
        int visible2 = 0;
        for (XFile xFileAsTwigUtilities0 : (List<XFile>) list) {
            boolean all3 = xFileAsTwigUtilities0.isDir;
            if (all3) {
                all++;
            } else {
                all2++;
            }
            if (!b3.j_2.e1(xFileAsTwigUtilities0.getName(), '.')) {
                if (all3) {
                    visible++;
                } else {
                    visible2++;
                }
            }
        }
        // The first Count argument is the directory count and the second the count of all other
        // entries.
        Count count = new Count(all, all2);
        Count count2 = new Count(visible, visible2);
        long jElapsedRealtime = SystemClock.elapsedRealtime();
        long j = xFile.lastModified;
        return new FileEntry(count, count2, j, jElapsedRealtime);
    }

    /**
     * A result for a lane that is no longer registered (cancelled, or replaced after invalidate)
     * is dropped before it touches any cache or callback.
     */
    public static void finish(PendingLane pendingLane, FileEntry fileEntry) {
        HashMap hashMap = pending;
        XFile xFile = pendingLane.file;
        if (hashMap.get(getKeyOf(xFile)) != pendingLane) {
            return;
        }
        hashMap.remove(getKeyOf(xFile));
        pendingLane.active.set(false);
        ((ArrayDeque) pendingLane.lane.key).remove(pendingLane);
        // A null entry is remembered only as a time in remoteSizeCache; its requests have their
        // tags cleared but get no callback.
        if (fileEntry == null) {
            remoteSizeCache.put(getKeyOf(xFile), Long.valueOf(SystemClock.elapsedRealtime()));
        } else {
            localSizeCache.put(getKeyOf(xFile), fileEntry);
        }
        ArrayList arrayList = pendingLane.items;
        Iterable listV1 = F2.j_2.v1(arrayList);
        arrayList.clear();
        for (CountRequest countRequest : (Iterable<CountRequest>) listV1) {
            if (countRequest.isLive()) {
                ((View) countRequest.view).setTag(2131230967, null);
                if (fileEntry != null) {
                    // Each request receives either the total or the visible count, according to
                    // the directories flag it was made with.
                    countRequest.callback.invoke(countRequest.directories ? fileEntry.all : fileEntry.visible);
                }
            }
        }
    }

    /**
     * Drops both cached values for the folder and cancels any counting in flight, so the next
     * request counts the folder again.
     */
    public static void invalidate(XFile xFile) {
        T2.i.e("file", xFile);
        String keyOf = getKeyOf(xFile);
        localSizeCache.remove(keyOf);
        remoteSizeCache.remove(keyOf);
        PendingLane pendingLane = (PendingLane) pending.get(keyOf);
        if (pendingLane != null) {
            cancel(pendingLane);
        }
    }

    /**
     * A row's request for the count of file's entries (all of them when directories is set, else
     * the visible ones): view holds it as its tag until callback gets the count. Requests for one
     * folder share its lane; local folders are counted on localCountExecutor, others on
     * remoteCountExecutor, the lane of the lowest position first (drainQueue).
     */
    public static void request(View view, XFile xFile, boolean directories, kotlin.jvm.functions.Function0 position, kotlin.jvm.functions.Function1 callback) {
        // A view carries at most one request, so any earlier one is withdrawn first; this can
        // cancel that request's lane when no live request is left in it.
        cancelForView(view);
        PendingLane pendingLane = (PendingLane) pending.get(getKeyOf(xFile));
        // Only the first request for a folder creates and queues a lane, and later ones join it,
        // so the folder is counted once for all rows showing it.
        if (pendingLane == null) {
            pendingLane = new PendingLane(xFile, "file".equals(xFile.scheme) ? localCountExecutor : remoteCountExecutor);
            pending.put(getKeyOf(xFile), pendingLane);
            ((ArrayDeque) pendingLane.lane.key).add(pendingLane);
        }
        CountRequest countRequest = new CountRequest(view, pendingLane, directories, position, callback);
        view.setTag(2131230967, countRequest);
        pendingLane.items.add(countRequest);
        // Returns at once while the executor is already counting a lane; this lane then waits in
        // the deque.
        drainQueue(pendingLane.lane);
    }

    public static final boolean isRecent(PendingLane pendingLane, long time) {
        // True only while the lane is still active and the current elapsedRealtime is before the
        // given deadline.
        return pendingLane.active.get() && SystemClock.elapsedRealtime() < time;
    }

    public static String getKeyOf(XFile xFile) {
        // All caches and pending use this key, built from the scheme and the path, so lookups must
        // go through this method to agree.
        return S4.x_2.n(xFile.scheme, "\0").append(xFile.path).toString();
    }

    /**
     * Returns null when the file is not countable, has no cached entry, was counted 60000 ms or
     * more ago, or has a positive lastModified that differs from the one recorded. For example, an
     * entry with time 100000 is still used at elapsedRealtime 159999 but not at 160000.
     */
    public static Count getCachedCount(XFile xFile, boolean z) {
        if (!isCountable(xFile)) {
            return null;
        }
        FileEntry fileEntry = (FileEntry) localSizeCache.get(getKeyOf(xFile));
        if (fileEntry == null) {
            return null;
        }
        if (SystemClock.elapsedRealtime() - 60000 >= fileEntry.time) {
            return null;
        }
        long j = xFile.lastModified;
        // A lastModified of 0 or less skips the change check, so such folders rely on the age
        // limit alone.
        if (j > 0 && j != fileEntry.mtime) {
            return null;
        }
        return z ? fileEntry.all : fileEntry.visible;
    }

    public static boolean isCountable(XFile xFile) {
        if (!xFile.isDir) {
            return false;
        }
        ThreadLocal threadLocal = Formatter.cache;
        String str = Formatter.schemeKind(xFile.scheme);
        // Only directories are countable; the "jellyfin" and "emby" scheme kinds never are, and
        // "apps" and "trash" are countable only below the root path "/".
        return (T2.i.a(str, "jellyfin") || T2.i.a(str, "emby")) ? false : !(T2.i.a(str, "apps") || T2.i.a(str, "trash")) || (T2.i.a(xFile.path, "/") ^ true);
    }

    public static int priority(PendingLane pendingLane) {
        // Positions are read through each request's position function at call time, so scrolling
        // changes which lane wins. For example, live requests at positions 7, 3 and 12 give 3.
        kotlin.sequences.Sequence sequence = F2.j_2.U0(pendingLane.items);
        LiveRequestFilter predicate = LiveRequestFilter.INSTANCE;
        kotlin.sequences.FilteringSequence filtered = new kotlin.sequences.FilteringSequence(sequence, true, predicate);
        java.util.Iterator iterator = filtered.iterator();
        Integer lowest;
        if (!iterator.hasNext()) {
            lowest = null;
        } else {
            lowest = ((Number) ((CountRequest) iterator.next()).position.invoke()).intValue();
            while (iterator.hasNext()) {
                Integer candidate = ((Number) ((CountRequest) iterator.next()).position.invoke()).intValue();
                if (lowest.compareTo(candidate) > 0) {
                    lowest = candidate;
                }
            }
        }
        // A lane with no requests that LiveRequestFilter keeps gets Integer.MAX_VALUE, which puts
        // it after every lane that has one.
        return lowest != null ? lowest.intValue() : Integer.MAX_VALUE;
    }

    public static void cancelForView(View view) {
        Object tag = view.getTag(2131230967);
        CountRequest countRequest = tag instanceof CountRequest ? (CountRequest) tag : null;
        // The tag is cleared even when it does not hold a CountRequest.
        view.setTag(2131230967, null);
        if (countRequest == null) {
            return;
        }
        PendingLane pendingLane = countRequest.lane;
        ArrayList arrayList = pendingLane.items;
        arrayList.remove(countRequest);
        if (arrayList == null || !arrayList.isEmpty()) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                if (((CountRequest) it.next()).isLive()) {
                    return;
                }
            }
        }
        // Reached when the lane has no requests left or none of them is live.
        cancel(pendingLane);
    }

    public static void drainQueue(EcnrSigner ecnrSigner) {
        // Only one lane per executor is in flight; running stays set while it is being counted,
        // and later calls return here.
        if (ecnrSigner.running) {
            return;
        }
        PendingLane pendingLane;
        while (true) {
            ArrayDeque arrayDeque = (ArrayDeque) ecnrSigner.key;
            if (arrayDeque.isEmpty()) {
                pendingLane = null;
                break;
            }
            Iterator it = arrayDeque.iterator();
            if (!it.hasNext()) {
                throw new NoSuchElementException();
            }
            Object next = it.next();
            if (it.hasNext()) {
                int interruptibleCallback = priority((PendingLane) next);
                do {
                    Object next2 = it.next();
                    int interruptibleCallback2 = priority((PendingLane) next2);
                    // Only a strictly smaller priority replaces the current pick, so ties go to
                    // the lane earlier in the deque; priorities [5, 2, 2] pick the second lane.
                    if (interruptibleCallback > interruptibleCallback2) {
                        next = next2;
                        interruptibleCallback = interruptibleCallback2;
                    }
                } while (it.hasNext());
            }
            pendingLane = (PendingLane) next;
            arrayDeque.remove(pendingLane);
            // Run the lane only while it is active and still has a live request
            boolean live = false;
            if (pendingLane.active.get()) {
                ArrayList list = pendingLane.items;
                if (list == null || !list.isEmpty()) {
                    Iterator it2 = list.iterator();
                    while (it2.hasNext()) {
                        if (((CountRequest) it2.next()).isLive()) {
                            live = true;
                            break;
                        }
                    }
                }
            }
            if (live) {
                break;
            }
            // A lane that is inactive or has no live request is cancelled and the search repeats,
            // which also purges dead lanes from the deque.
            cancel(pendingLane);
        }
        if (pendingLane == null) {
            return;
        }
        ecnrSigner.running = true;
        ((ExecutorService) ecnrSigner.holder).execute(new TaskRunnable(pendingLane, 6, ecnrSigner));
    }
}
