// Adapter: app.common.CloseableUtil is a descriptive name of Kotlin runtime helpers (kotlin.io, kotlin.ranges, kotlin.collections);
// (and media3 Assertions, Bouncy Castle Bits); each member listed here hands on to it. updateShortcut, toShortcutInfo, isCloud and addShortcut are app code and have no member here.
package app.common;

import java.io.Closeable;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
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

    /** RangesKt.coerceAtLeast(value, minimum). */
    public static long nonNegative(long value, long minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }

    /** CollectionsKt.listOf(element). */
    public static <T> List<T> singletonList(T element) {
        return CollectionsKt.listOf(element);
    }

    /** RangesKt.coerceIn(value, minimum, maximum). */
    public static int clamp(int value, int minimum, int maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    /** RangesKt.coerceIn(value, minimum, maximum). */
    public static float clamp(float value, float minimum, float maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    /** RangesKt.coerceIn(value, minimum, maximum). */
    public static int coerceIn(int value, int minimum, int maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    /** RangesKt.coerceIn(value, minimum, maximum). */
    public static float coerceIn(float value, float minimum, float maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    /** RangesKt.coerceAtLeast(value, minimum). */
    public static long coerceAtLeast(long value, long minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }

    /** RangesKt.coerceAtLeast(value, minimum). */
    public static float coerceAtLeast(float value, float minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }

    /** RangesKt.coerceAtMost(value, maximum). */
    public static float coerceAtMost(float value, float maximum) {
        return RangesKt.coerceAtMost(value, maximum);
    }

    /** RangesKt.coerceAtLeast(value, minimum). */
    public static long max(long value, long minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }

    /** RangesKt.coerceAtLeast(value, minimum). */
    public static float max(float value, float minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }

    /** RangesKt.coerceAtLeast(value, minimum). */
    public static long positiveOr(long value, long minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }

    /** RangesKt.until(from, to). */
    public static kotlin.ranges.IntRange until(int from, int to) {
        return RangesKt.until(from, to);
    }

    /** CloseableKt.closeFinally(closeable, cause). */
    public static void closeSuppressed(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    /** CloseableKt.closeFinally(closeable, cause). */
    public static void closeWith(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    /** CollectionsKt.listOf(element). */
    public static <T> List<T> listOf(T element) {
        return CollectionsKt.listOf(element);
    }

    /** CollectionsKt.listOf(element). */
    public static <T> List<T> listOfOne(T element) {
        return CollectionsKt.listOf(element);
    }

    /** CollectionsKt.listOf(element). */
    public static <T> List<T> wrapAsList(T element) {
        return CollectionsKt.listOf(element);
    }

    /** CollectionsKt.listOf(element). */
    public static <T> List<T> toList(T element) {
        return CollectionsKt.listOf(element);
    }

    /** androidx.media3.common.util.Assertions.checkNotNull(reference, message) (arguments in the other order). */
    public static <T> T checkNotNull(Object message, T reference) {
        return androidx.media3.common.util.Assertions.checkNotNull(reference, message);
    }

    /** org.bouncycastle.math.raw.Bits.bitPermuteStep(x, mask, shift) (arguments in another order). */
    public static long swapBits(int shift, long x, long mask) {
        return org.bouncycastle.math.raw.Bits.bitPermuteStep(x, mask, shift);
    }

    /** org.bouncycastle.math.raw.Bits.bitPermuteStep(x, mask, shift). */
    public static int swapBitsInt(int x, int mask, int shift) {
        return org.bouncycastle.math.raw.Bits.bitPermuteStep(x, mask, shift);
    }
}
