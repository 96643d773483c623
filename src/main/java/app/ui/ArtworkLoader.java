/*
 * Builds theme snapshots for tracks and derives an accent color from artwork. Snapshots are cached
 * under a key made from the track id and a boolean. loadArtwork first checks the static LRU cache
 * while holding this object's lock. On a hit the callback runs on the main thread, either directly
 * or posted through mainHandler. On a miss it queues a ThumbnailLoadTask on a single background
 * thread, so loads run one at a time in submission order. dominantColor is a standalone helper
 * that reduces a bitmap to one color, or 0.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.dialog.NamedThreadFactory;
import app.fs2.XFile;
import app.sqlite.SwitchedLruMap;
import kotlin.Result.Failure;
import kotlin.jvm.functions.Function1;
import T2.Intrinsics;

public final class ArtworkLoader {

    public static final ArtworkLoader instance = new ArtworkLoader();
    /**
     * There is only one worker thread, so a slow load delays every request queued after it.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(8));
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final SwitchedLruMap cache = new SwitchedLruMap(8, 0.75f, true, 5);

    // Picks the hue bucket (30 degrees wide) with the most saturation * brightness weight on a 24x24 thumbnail
    // and returns its average color with saturation and brightness clamped.
    public static int dominantColor(Bitmap bitmap) {
        Object t;
        try {
            t = Bitmap.createScaledBitmap(bitmap, 24, 24, true);
        } catch (Throwable th) {
            t = T3.d_2.t(th);
        }
        if (t instanceof Failure) {
            t = null;
        }
        Bitmap bitmap2 = (Bitmap) t;
        if (bitmap2 == null) {
            return 0;
        }
        // 24 * 24 = 576 pixels are read row by row into iArr.
        int[] iArr = new int[576];
        int i = 0;
        bitmap2.getPixels(iArr, 0, 24, 0, 0, 24, 24);
        double[] dArr = new double[12];
        double[] dArr2 = new double[12];
        double[] dArr3 = new double[12];
        double[] dArr4 = new double[12];
        float[] fArr = new float[3];
        for (int i2 = 0; i2 < 576; i2++) {
            int i3 = iArr[i2];
            Color.colorToHSV(i3, fArr);
            float f = fArr[1];
            float f2 = fArr[2];
            // Only fairly saturated pixels that are neither very dark nor near white count. Each
            // adds s * v to its bucket: for example, s 0.5 and v 0.8 add 0.4.
            if (f >= 0.3f && f2 >= 0.25f && f2 <= 0.98f) {
                double d3 = f * f2;
                // Hue divided by 30 selects one of the 12 arrays' slots, so hue 200 gives slot 6.
                int bucket = u.g_2.C((int) (fArr[0] / 30.0f), 0, 11);
                dArr[bucket] = dArr[bucket] + d3;
                dArr2[bucket] = (Color.red(i3) * d3) + dArr2[bucket];
                dArr3[bucket] = (Color.green(i3) * d3) + dArr3[bucket];
                dArr4[bucket] = (Color.blue(i3) * d3) + dArr4[bucket];
            }
        }
        // Strict > keeps the lowest index on ties, so bucket 0 is chosen when every weight is
        // zero.
        for (int i4 = 1; i4 < 12; i4++) {
            if (dArr[i4] > dArr[i]) {
                i = i4;
            }
        }
        double d4 = dArr[i];
        // A zero weight means no pixel passed the filter, so there is no color to report.
        if (d4 <= 0.0d) {
            return 0;
        }
        // Dividing each channel sum by the bucket's total weight gives the weighted mean RGB of
        // that hue range.
        Color.colorToHSV(Color.rgb(u.g_2.C((int) (dArr2[i] / d4), 0, 255), u.g_2.C((int) (dArr3[i] / dArr[i]), 0, 255), u.g_2.C((int) (dArr4[i] / dArr[i]), 0, 255)), fArr);
        fArr[1] = u.g_2.B(fArr[1], 0.55f, 1.0f);
        fArr[2] = u.g_2.B(fArr[2], 0.6f, 0.92f);
        return Color.HSVToColor(fArr);
    }

    /**
     * For example, track "a1" with z true gives "a1|true", so the two flag values are cached
     * separately.
     */
    public static String cacheKey(String str, boolean z) {
        return str + "|" + z;
    }

    public final void loadArtwork(Context context, String str, XFile xFile, boolean z, Function1 function1) {
        Intrinsics.e("ctx", context);
        Intrinsics.e("trackId", str);
        ThemeSnapshot cached;
        synchronized (this) {
            cached = (ThemeSnapshot) cache.get(cacheKey(str, z));
        }
        if (cached != null) {
            // Whichever thread the caller is on, a cache hit reaches the callback on the main
            // thread.
            if (Intrinsics.a(Looper.myLooper(), Looper.getMainLooper())) {
                function1.invoke(cached);
                return;
            } else {
                mainHandler.post(new DeferredInvocationRunnable(function1, cached, 0));
                return;
            }
        }
        executor.execute(new ThumbnailLoadTask(this, str, xFile, z, function1));
    }

    /**
     * Reads the same cache under the same lock without queuing a load. As in loadArtwork, null
     * means nothing is cached for the key.
     */
    public final synchronized ThemeSnapshot getCached(String str, boolean z) {
        Intrinsics.e("trackId", str);
        return (ThemeSnapshot) cache.get(cacheKey(str, z));
    }
}
