// Adapter: ranges.RangeUtils is a descriptive name of kotlin.ranges.RangesKt helpers; each member hands on to it.
package ranges;

import kotlin.ranges.RangesKt;

public final class RangeUtils {
    private RangeUtils() {
    }

    /** RangesKt.coerceIn(value, minimum, maximum). */
    public static int coerceInInt(int value, int minimum, int maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }
}
