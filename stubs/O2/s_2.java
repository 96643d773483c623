// Adapter: O2.s_2 is a class the shrinker merged from library helpers (kotlin.ranges.RangesKt, kotlin.jdk7.AutoCloseableKt,
// androidx.core.content.ContextCompat) and app methods; each member listed here hands on to its library.
// L, T and t (called by app.ftp.SftpFileSystem only) are app code and have no member here.
package O2;

import androidx.core.content.ContextCompat;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.ranges.RangesKt;

public final class s_2 {
    private s_2() {
    }

    /** AutoCloseableKt.closeFinally(resource, cause). */
    public static void g(AutoCloseable resource, Throwable cause) {
        AutoCloseableKt.closeFinally(resource, cause);
    }

    /** RangesKt.coerceIn(value, minimum, maximum). */
    public static float l(float value, float minimum, float maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    /** RangesKt.coerceIn(value, minimum, maximum). */
    public static int m(int value, int minimum, int maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }
}
