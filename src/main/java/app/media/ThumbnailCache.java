/*
 * Caches per-track SnapshotData keyed by track id and theme, and derives an accent color from a
 * cover bitmap. loadAsync checks the cache while holding this object's monitor, as getCached does.
 * On a hit it hands the entry to onReady on the main thread. On a miss it queues a
 * BitmapCacheRunnable on a single-thread executor, so misses are handled one at a time.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import app.net.LruCache2;
import app.fs2.XFile;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThumbnailCache {
    public static final ThumbnailCache INSTANCE = new ThumbnailCache();
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(5));
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final LruCache2 cache = new LruCache2(8, 0.75f, true, 2);

    /**
     * Dark and light variants are cached apart, e.g. "abc|true" and "abc|false".
     */
    public static String cacheKey(String trackId, boolean isDarkTheme) {
        return trackId + "|" + isDarkTheme;
    }

    public static int dominantColor(Bitmap bitmap) {
        Object result;
        try {
            // Shrinking to 24x24 (576 pixels) bounds the color scan below, whatever the cover's
            // size. When result is a kotlin.Result.Failure, scaled is null and 0 is returned.
            result = Bitmap.createScaledBitmap(bitmap, 24, 24, true);
        } catch (Throwable th) {
            result = l3.d_2.E(th);
        }
        Bitmap scaled = (Bitmap) (result instanceof kotlin.Result.Failure ? null : result);
        if (scaled == null) {
            return 0;
        }
        int[] pixels = new int[576];
        scaled.getPixels(pixels, 0, 24, 0, 0, 24, 24);
        // Twelve hue buckets of 30 degrees each: total weight and weighted RGB sums
        double[] weights = new double[12];
        double[] redSums = new double[12];
        double[] greenSums = new double[12];
        double[] blueSums = new double[12];
        float[] hsv = new float[3];
        for (int i = 0; i < 576; i++) {
            int pixel = pixels[i];
            Color.colorToHSV(pixel, hsv);
            float saturation = hsv[1];
            float value = hsv[2];
            // Pale (saturation under 0.3), dark (value under 0.25) and near-white (value over
            // 0.98) pixels are skipped. The rest count with weight saturation times value, e.g.
            // 0.8 and 0.5 give 0.4.
            if (!(saturation < 0.3f) && !(value < 0.25f) && !(value > 0.98f)) {
                double weight = saturation * value;
                // The bucket comes from the integer part of hue/30, e.g. 75 degrees gives 2,
                // passed to O2.s_2.m with 0 and 11.
                int bucket = O2.s_2.m((int) (hsv[0] / 30.0f), 0, 11);
                weights[bucket] = weights[bucket] + weight;
                redSums[bucket] = redSums[bucket] + (Color.red(pixel) * weight);
                greenSums[bucket] = greenSums[bucket] + (Color.green(pixel) * weight);
                blueSums[bucket] = blueSums[bucket] + (Color.blue(pixel) * weight);
            }
        }
        // The heaviest bucket wins. On a tie the lower index stays, since only a strictly larger
        // weight replaces best.
        int best = 0;
        for (int bucket = 1; bucket < 12; bucket++) {
            if (weights[bucket] > weights[best]) {
                best = bucket;
            }
        }
        double total = weights[best];
        // Zero weight means no pixel passed the filter, and 0 is returned, as for a failed scale.
        if (total <= 0.0d) {
            return 0;
        }
        // The weighted mean RGB of the winning bucket is turned back into HSV. Saturation and
        // value then go through O2.s_2.l with 0.55 to 1.0 and 0.6 to 0.92 before the final color
        // is built.
        Color.colorToHSV(Color.rgb(O2.s_2.m((int) (redSums[best] / total), 0, 255), O2.s_2.m((int) (greenSums[best] / weights[best]), 0, 255), O2.s_2.m((int) (blueSums[best] / weights[best]), 0, 255)), hsv);
        hsv[1] = O2.s_2.l(hsv[1], 0.55f, 1.0f);
        hsv[2] = O2.s_2.l(hsv[2], 0.6f, 0.92f);
        return Color.HSVToColor(hsv);
    }

    public final synchronized SnapshotData getCached(String trackId, boolean isDarkTheme) {
        l2.h_2.e("trackId", trackId);
        return (SnapshotData) cache.get(cacheKey(trackId, isDarkTheme));
    }

    public final void loadAsync(Context ctx, String trackId, XFile cover, boolean isDarkTheme, kotlin.jvm.functions.Function1 onReady) {
        l2.h_2.e("ctx", ctx);
        l2.h_2.e("trackId", trackId);
        SnapshotData cached;
        synchronized (this) {
            cached = (SnapshotData) cache.get(cacheKey(trackId, isDarkTheme));
        }
        // A hit reached on the main thread is delivered synchronously; from any other thread it is
        // posted through mainHandler, so onReady runs on the main looper either way.
        if (cached != null) {
            if (l2.h_2.a(Looper.myLooper(), Looper.getMainLooper())) {
                onReady.invoke(cached);
                return;
            } else {
                mainHandler.post(new IndexedCallbackRunnable(onReady, cached, 0));
                return;
            }
        }
        executor.execute(new BitmapCacheRunnable(this, trackId, cover, isDarkTheme, onReady));
    }
}
