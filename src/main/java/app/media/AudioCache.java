/*
 * Keeps one BlockFileCache per source file in a shared LRU map, keyed by an MD5 hex digest of the
 * source's scheme, path and size. Every map access is guarded by one lock. initialize sets the
 * backing directory under the app cache dir and wipes its leftovers, so it should run before
 * getEntry. clearAll disposes every entry and empties the map.
 */
package app.media;

import app.ui.BlockFileCache;
import android.content.Context;
import android.content.SharedPreferences;

import kotlin.collections.ArraysKt;
import errors.ErrorLogger;
import app.net.LruCache2;
import kotlin.text.Charsets;
import app.fs2.XFile;

import java.io.File;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AudioCache {
    public static final LruCache2 cache = new LruCache2(8, 0.75F, true, 1);
    public static volatile File cacheDir;
    public static volatile int cacheCount = 5;
    public static final Object lock = new Object();
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(1));

    public static final BlockFileCache getEntry(XFile src) {
        BlockFileCache entry;
        synchronized (lock) {
            String key = keyFor(src);
            LruCache2 lruCache2 = cache;
            BlockFileCache existing = (BlockFileCache) lruCache2.get(key);
            if (existing == null) {
                File dir = cacheDir;
                // A null cacheDir means initialize has not finished; the entry is then built with
                // a null file and keeps it, since later lookups return this same object.
                final File file = dir != null ? new File(dir, key) : null;
                entry = new BlockFileCache(src, file);
                lruCache2.put(key, entry);
            } else {
                entry = existing;
            }
        }
        return entry;
    }

    public static void initialize(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("twig_prefs", 0);
        // Re-read on every call, even when the directory is already set and the method returns
        // early below.
        cacheCount = prefs.getInt("audio_cache_count", 5);
        if (cacheDir != null) {
            return;
        }
        synchronized (lock) {
            // Double-checked: the volatile read above skips locking once set, and this second
            // check stops two racing callers from both wiping the directory.
            if (cacheDir != null) {
                return;
            }
            File dir = new File(ctx.getApplicationContext().getCacheDir(), "audiocache");
            dir.mkdirs();
            // Files left over from an earlier run are discarded.
            File[] stale = dir.listFiles();
            if (stale != null) {
                for (File f : stale) {
                    try {
                        f.delete();
                    } catch (Throwable th) {
                        // A failed delete is logged and the loop goes on with the next file.
                        ErrorLogger.wrapFailure(th);
                    }
                }
            }
            // Assigned last, so no thread sees the directory before its stale files are gone.
            cacheDir = dir;
        }
    }

    public static String keyFor(XFile src) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            sb.append(src.scheme);
            sb.append(":");
            sb.append(src.path);
            sb.append(":");
            sb.append(src.size);
            // A source with scheme s, path p and size 10 hashes the text "s:p:10", so a change in
            // size gives a new key and a new entry; the 16 digest bytes are joined with no
            // separator, and the limit of -1 truncates nothing.
            byte[] digest = md.digest(sb.toString().getBytes(Charsets.UTF_8));
            return ArraysKt.joinToString(digest, "", "", "", -1, "...", ActionDispatcher2.HEX_BYTE_FORMAT);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static void clearAll() {
        synchronized (lock) {
            Iterable entries = cache.values();
            Iterator it = ((Iterable) entries).iterator();
            while (it.hasNext()) {
                ((BlockFileCache) it.next()).dispose();
            }
            cache.clear();
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable, checked or not, propagates
        // unwrapped; the RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }
}
