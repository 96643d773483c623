/*
 * Keeps one BlockFileCache per audio file in a shared in-memory map, keyed by an MD5 hex digest of
 * the file's scheme, path and size, with all map access under one lock. init should run before
 * obtain so that new caches get a backing file. init reads the count setting, creates the cache
 * directory and empties it, and until it has run obtain passes a null file. clearAll disposes
 * every cached entry and empties the map. closeLater hands sources to a separate single-thread
 * executor so that they are closed off the caller's thread.
 */
package app.ui;

import android.content.Context;

import app.dialog.NamedThreadFactory;
import app.fs2.RandomAccessSource;
import app.fs2.XFile;
import app.sqlite.StreamProviderConfig;

import java.io.File;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AudioCache {
    public static final AudioCache INSTANCE = new AudioCache();

    /**
     * Null until init completes. It is volatile so that the unlocked check in init sees a
     * directory that was set under the lock.
     */
    public static volatile File cacheDir;
    /**
     * Read from shared preferences on every init call, including calls made after the directory
     * exists, and defaults to 5 when the setting is unset.
     */
    public static volatile int maxCount = 5;
    public static final Object lock = new Object();
    public static final ExecutorService diskExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(2));
    public static final ExecutorService postExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(3));
    public static final StreamProviderConfig memoryCache = new StreamProviderConfig(8, 0.75F, true, 2);

    /**
     * A null source is ignored. Otherwise a CloseRunnable is queued on postExecutor, so closes run
     * one at a time in the order they were submitted.
     */
    public static final void closeLater(RandomAccessSource randomAccessSource) {
        if (randomAccessSource != null) {
            CloseRunnable closeRunnable = new CloseRunnable(randomAccessSource);
            postExecutor.execute(closeRunnable);
        }
    }

    /**
     * Lookup and insert happen under the same lock, so two callers asking for the same file get
     * the same instance instead of each creating one. A cache created before init has a null file.
     */
    public static BlockFileCache obtain(XFile xFile) {
        BlockFileCache blockFileCache;
        synchronized (lock) {
            String key = cacheKey(xFile);
            StreamProviderConfig switchedLruMap = memoryCache;
            blockFileCache = (BlockFileCache) switchedLruMap.get(key);
            if (blockFileCache == null) {
                File dir = cacheDir;
                File file = dir != null ? new File(dir, key) : null;
                blockFileCache = new BlockFileCache(xFile, file);
                switchedLruMap.put(key, blockFileCache);
            }
        }
        return blockFileCache;
    }

    public static void init(Context context) {
        T2.i.e("ctx", context);
        maxCount = context.getSharedPreferences("twig_prefs", 0).getInt("audio_cache_count", 5);
        // Double-checked: the fast return skips the lock once the directory exists, and the second
        // check under the lock stops two first calls from both wiping the directory.
        if (cacheDir != null) {
            return;
        }
        synchronized (lock) {
            if (cacheDir == null) {
                File file = new File(context.getApplicationContext().getCacheDir(), "audiocache");
                file.mkdirs();
                File[] files = file.listFiles();
                if (files != null) {
                    // Leftovers from an earlier run are discarded.
                    for (File file2 : files) {
                        try {
                            file2.delete();
                        } catch (Throwable th) {
                            T3.d_2.t(th);
                        }
                    }
                }
                // Set only after the old files are deleted and still under the lock, so obtain
                // cannot point a new cache at a directory that is still being emptied.
                cacheDir = file;
            }
        }
    }

    /**
     * Example: scheme file, path /music/a.mp3 and size 1024 hash the UTF-8 text
     * file:/music/a.mp3:1024, so a change in size yields a different key and a fresh cache. Any
     * failure is rethrown unchecked.
     */
    public static String cacheKey(XFile item) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            String str = item.scheme + ":" + item.path + ":" + item.size;
            byte[] bytes = str.getBytes(kotlin.text.Charsets.UTF_8);
            T2.i.d("getBytes(...)", bytes);
            byte[] digest = messageDigest.digest(bytes);
            T2.i.d("digest(...)", digest);
            return F2.h_2.W(digest, "", ActionLambda3.HEX_FORMAT);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Each entry is disposed before the map is cleared, so no BlockFileCache leaves the map
     * undisposed. Holding the lock keeps obtain from adding an entry during the loop.
     */
    public static void clearAll() {
        synchronized (lock) {
            Iterable values = memoryCache.values();
            T2.i.d("<get-values>(...)", values);
            for (BlockFileCache blockFileCache : (Iterable<BlockFileCache>) values) {
                blockFileCache.dispose();
            }
            memoryCache.clear();
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
