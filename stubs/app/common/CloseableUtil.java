// Adapter: app.common.CloseableUtil is a descriptive name of Kotlin runtime helpers (kotlin.io, kotlin.ranges, kotlin.collections);
// each member listed here hands on to it. updateShortcut, toShortcutInfo, isCloud and addShortcut are app code and have no member here.
package app.common;

import java.io.Closeable;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.ranges.RangesKt;

public final class CloseableUtil {
    private CloseableUtil() {
    }

    /** RangesKt.coerceIn(value, minimum, maximum). */
    public static long clamp(long value, long minimum, long maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    /** CloseableKt.closeFinally(closeable, cause). */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    /** AutoCloseableKt.closeFinally(resource, cause). */
    public static void closeFinally(AutoCloseable resource, Throwable cause) {
        AutoCloseableKt.closeFinally(resource, cause);
    }

    /** RangesKt.coerceAtLeast(value, minimum). */
    public static long nonNegative(long value, long minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }

    /** CollectionsKt.listOf(element). */
    public static <T> List<T> singletonList(T element) {
        return CollectionsKt.listOf(element);
    }
}
