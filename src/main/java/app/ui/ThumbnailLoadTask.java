/*
 * Builds a ThemeSnapshot of cover, thumbnail, accent color and background tone for one track, then
 * delivers it on the main thread. run first reads any cached snapshot for the track under the
 * loader's lock. It does the slow decoding and color work outside the lock. It takes the lock
 * again only to store the result, under a key that includes the orientation flag. Failed loads,
 * thumbnails or color reads turn into null or 0 instead of throwing.
 */
package app.ui;

import android.graphics.Bitmap;

import app.fs2.XFile;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ThumbnailLoadTask implements Runnable {
    public final ArtworkLoader cache;
    public final kotlin.jvm.internal.Lambda callback;
    public final boolean applyOrientation;
    public final XFile source;
    public final String trackId;

    public ThumbnailLoadTask(ArtworkLoader artworkLoader, String trackId, XFile xFile, boolean applyOrientation, kotlin.jvm.functions.Function1 callback) {
        this.cache = artworkLoader;
        this.trackId = trackId;
        this.source = xFile;
        this.applyOrientation = applyOrientation;
        this.callback = (kotlin.jvm.internal.Lambda) callback;
    }

    public final void run() {
        ArtworkLoader artworkLoader = this.cache;
        String trackId = this.trackId;
        XFile xFile = this.source;
        boolean applyOrientation = this.applyOrientation;
        kotlin.jvm.internal.Lambda lambda = this.callback;
        T2.i.e("this$0", artworkLoader);
        T2.i.e("$trackId", trackId);
        Bitmap cachedCover;
        int accent;
        // The lock is held only for the cache scan, so other tasks locking the same loader are not
        // blocked while bitmaps load.
        synchronized (artworkLoader) {
            // any cached entry of this track, whatever its orientation flag
            Map.Entry entry = null;
            Iterator it = ArtworkLoader.cache.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry candidate = (Map.Entry) it.next();
                Object key = candidate.getKey();
                T2.i.d("<get-key>(...)", key);
                if (b3.r_2.B0((String) key, trackId + "|", false)) {
                    entry = candidate;
                    break;
                }
            }
            ThemeSnapshot snapshot = entry != null ? (ThemeSnapshot) entry.getValue() : null;
            cachedCover = snapshot != null ? snapshot.cover : null;
            accent = snapshot != null ? snapshot.accent : 0;
        }

        Bitmap coverBitmap;
        // Without a cached cover, the album art is loaded from the file; a Failure result leaves
        // the cover null.
        if (cachedCover == null) {
            Object loaded;
            try {
                ThumbnailCache thumbnailCache = ThumbnailCache.instance;
                loaded = new AlbumArtLoader(xFile, 1024).call();
            } catch (Throwable th) {
                loaded = T3.d_2.t(th);
            }
            coverBitmap = (Bitmap) (!(loaded instanceof kotlin.Result.Failure) ? loaded : null);
        } else {
            coverBitmap = cachedCover;
        }
        // An accent of 0 counts as not yet computed, so it is recomputed from the cover even when
        // one was cached; with no cover it stays 0.
        if (cachedCover == null || accent == 0) {
            if (coverBitmap != null) {
                ArtworkLoader artworkLoader2 = ArtworkLoader.instance;
                accent = ArtworkLoader.dominantColor(coverBitmap);
            } else {
                accent = 0;
            }
        }
        Bitmap thumbnail = null;
        if (coverBitmap != null) {
            Object t3;
            try {
                // The thumbnail is rebuilt on every run, even from a cached cover, because the
                // cached entry may belong to the other orientation.
                t3 = DiffUtils.makeThumbnail(coverBitmap, applyOrientation);
            } catch (Throwable th2) {
                t3 = T3.d_2.t(th2);
            }
            thumbnail = t3 instanceof kotlin.Result.Failure ? null : (Bitmap) t3;
        }
        int bgTone = 0;
        if (thumbnail != null) {
            Object t4;
            try {
                t4 = AppHelpers.averageColor(thumbnail);
            } catch (Throwable th3) {
                t4 = T3.d_2.t(th3);
            }
            // A failed color read falls back to 0 rather than dropping the snapshot.
            if (t4 instanceof kotlin.Result.Failure) {
                t4 = 0;
            }
            bgTone = ((Number) t4).intValue();
        }
        ThemeSnapshot snapshot2 = new ThemeSnapshot(coverBitmap, thumbnail, accent, bgTone);
        synchronized (artworkLoader) {
            HashMap hashMap = ArtworkLoader.cache;
            ArtworkLoader artworkLoader4 = ArtworkLoader.instance;
            // put replaces any earlier snapshot stored for the same track and orientation.
            hashMap.put(ArtworkLoader.cacheKey(trackId, applyOrientation), snapshot2);
        }
        // The callback is posted to mainHandler, so it runs later on that handler's thread rather
        // than on the thread running this task.
        ArtworkLoader.mainHandler.post(new DeferredInvocationRunnable((kotlin.jvm.functions.Function1) lambda, snapshot2, 1));
    }
}
