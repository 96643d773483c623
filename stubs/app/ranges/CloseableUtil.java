// Adapter: app.ranges.CloseableUtil is a descriptive name of kotlin.ranges.RangesKt helpers; each member hands on to it.
package app.ranges;

import kotlin.ranges.RangesKt;

public final class CloseableUtil {
    private CloseableUtil() {
    }

    /** RangesKt.coerceIn(value, minimum, maximum). */
    public static int clamp(int value, int minimum, int maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    /** RangesKt.coerceIn(value, minimum, maximum). */
    public static float clamp(float value, float minimum, float maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    /** RangesKt.coerceAtLeast(value, minimum). */
    public static float max(float value, float minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }

    /** RangesKt.coerceAtLeast(value, minimum). */
    public static long max(long value, long minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }

    /** RangesKt.coerceAtLeast(value, minimum). */
    public static int max(int value, int minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }
}
