// Adapter: O2.s_2 is a class the shrinker merged from library helpers (kotlin.ranges.RangesKt, kotlin.jdk7.AutoCloseableKt,
// androidx.core.content.ContextCompat) and app methods; each member listed here hands on to its library.
// L, T and t (called by app.ftp.SftpFileSystem only) are app code and have no member here.
package O2;

import android.content.Context;
import androidx.core.content.ContextCompat;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class s_2 {
    private s_2() {
    }

    /** ContextCompat.checkSelfPermission(context, permission). */
    public static int e(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /** AutoCloseableKt.closeFinally(resource, cause). */
    public static void g(AutoCloseable resource, Throwable cause) {
        AutoCloseableKt.closeFinally(resource, cause);
    }

    /** RangesKt.coerceAtLeast(value, minimum). */
    public static float i(float value, float minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }

    /** RangesKt.coerceAtLeast(value, minimum). */
    public static long j(long value, long minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }

    /** RangesKt.until(start, end). */
    public static IntRange k0(int start, int end) {
        return RangesKt.until(start, end);
    }

    /** RangesKt.coerceAtMost(value, maximum). */
    public static float k(float value, float maximum) {
        return RangesKt.coerceAtMost(value, maximum);
    }

    /** RangesKt.coerceIn(value, minimum, maximum). */
    public static float l(float value, float minimum, float maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    /** RangesKt.coerceIn(value, minimum, maximum). */
    public static int m(int value, int minimum, int maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    /** RangesKt.coerceIn(value, minimum, maximum). */
    public static long n(long value, long minimum, long maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }
}
