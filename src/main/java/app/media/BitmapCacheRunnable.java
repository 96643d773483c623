/*
 * Builds a tile snapshot for one track, stores it in ThumbnailCache's static cache map and posts
 * it to the callback through ThumbnailCache.mainHandler. The map is read while holding the
 * thumbnailCache monitor. Extraction, color and tile work then run with the lock released, and the
 * monitor is taken again only to store the result. A throw in extraction, tiling or averaging is
 * caught, and a kotlin.Result.Failure result becomes a null bitmap or a zero color, so a partial
 * snapshot can still be posted.
 */
package app.media;
import app.ui.AlbumArt;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.fs2.XFile;

public final class BitmapCacheRunnable implements Runnable {

    public final ThumbnailCache thumbnailCache;

    public final String trackId;

    public final XFile xFile;
    public final boolean darkTile;
    public final kotlin.jvm.internal.Lambda callback;

    public BitmapCacheRunnable(ThumbnailCache thumbnailCache, String str, XFile xFile, boolean darkTile, kotlin.jvm.functions.Function1 callback) {
        this.thumbnailCache = thumbnailCache;
        this.trackId = str;
        this.xFile = xFile;
        this.darkTile = darkTile;
        this.callback = (kotlin.jvm.internal.Lambda) callback;
    }

    @Override
    public final void run() {
        ThumbnailCache thumbnailCache = this.thumbnailCache;
        String str = this.trackId;
        XFile xFile = this.xFile;
        boolean darkTile = this.darkTile;
        kotlin.jvm.internal.Lambda callback = this.callback;
        l2.h_2.e("this$0", thumbnailCache);
        l2.h_2.e("$trackId", str);
        int averageColor;
        Object tile;
        Bitmap cachedOriginal;
        int dominantColor;
        Bitmap tileBitmap;
        // Any cached variant of this track can supply the source bitmap and its dominant color
        synchronized (thumbnailCache) {
            Iterable entries = ThumbnailCache.cache.entrySet();
            l2.h_2.d("<get-entries>(...)", entries);
            Iterator it = entries.iterator();
            Object next;
            Object key;
            // Stops at the first entry, in iteration order, whose key passes t2.r_2.D0 against
            // trackId plus "|"; if no entry does, next ends as null. averageColor, tileBitmap and
            // tile are reset on each pass, so they hold 0 and null after the loop whichever way it
            // exits.
            do {
                boolean hasNext = it.hasNext();
                averageColor = 0;
                tileBitmap = null;
                tile = null;
                if (!hasNext) {
                    next = null;
                    break;
                }
                next = it.next();
                key = ((Map.Entry) next).getKey();
                l2.h_2.d("<get-key>(...)", key);
            } while (!t2.r_2.D0((String) key, str + "|", false));
            Map.Entry entry = (Map.Entry) next;
            SnapshotData cached;
            if (entry != null) {
                cached = (SnapshotData) entry.getValue();
            } else {
                cached = null;
            }
            if (cached != null) {
                cachedOriginal = cached.cover;
            } else {
                cachedOriginal = null;
            }
            if (cached != null) {
                dominantColor = cached.accent;
            } else {
                dominantColor = 0;
            }
        }
        Bitmap original;
        // Extraction from xFile, with 1024 passed to AlbumArt.extract, happens only when no cover
        // was borrowed from the cache.
        if (cachedOriginal == null) {
            Object objS;
            try {
                AlbumArt albumArt = AlbumArt.INSTANCE;
                objS = AlbumArt.extract(xFile, 1024);
            } catch (Throwable th) {
                objS = l3.d_2.E(th);
            }
            original = (Bitmap) (objS instanceof kotlin.Result.Failure ? null : objS);
        } else {
            original = cachedOriginal;
        }
        // An accent of 0 counts as missing. Example: a borrowed cover with accent 0 gets
        // dominantColor(original), while no cover and a failed extraction give 0.
        if (cachedOriginal == null || dominantColor == 0) {
            if (original != null) {
                ThumbnailCache instance = ThumbnailCache.INSTANCE;
                dominantColor = ThumbnailCache.dominantColor(original);
            } else {
                dominantColor = 0;
            }
        }
        // On failure, tile and tileBitmap stay null and no average color is taken, which leaves it
        // at 0.
        if (original != null) {
            Object objS2;
            try {
                objS2 = FileUtilsKt.makeColorTile(original, darkTile);
            } catch (Throwable th2) {
                objS2 = l3.d_2.E(th2);
            }
            if (!(objS2 instanceof kotlin.Result.Failure)) {
                tile = objS2;
            }
            tileBitmap = (Bitmap) tile;
            tile = tileBitmap;
        }
        if (tile != null) {
            Object objS3;
            try {
                objS3 = ColorUtils.averageColor(tileBitmap);
            } catch (Throwable th3) {
                objS3 = l3.d_2.E(th3);
            }
            Integer zero = 0;
            averageColor = ((Number) (objS3 instanceof kotlin.Result.Failure ? zero : objS3)).intValue();
        }
        SnapshotData snapshot = new SnapshotData(original, tileBitmap, dominantColor, averageColor);
        synchronized (thumbnailCache) {
            HashMap cache = ThumbnailCache.cache;
            ThumbnailCache instance = ThumbnailCache.INSTANCE;
            // A later run with the same trackId and darkTile replaces this entry.
            cache.put(ThumbnailCache.cacheKey(str, darkTile), snapshot);
        }
        // Kind 1 changes nothing here; IndexedCallbackRunnable invokes the callback with this
        // snapshot when the handler runs it.
        ThumbnailCache.mainHandler.post(new IndexedCallbackRunnable((kotlin.jvm.functions.Function1) callback, snapshot, 1));
    }
}
