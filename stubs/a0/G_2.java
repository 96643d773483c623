// Adapter: a0.G_2 is the shrunk name of androidx.media3.common.util.Util; each member hands on to it.
package a0;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;
import java.math.RoundingMode;
import java.util.List;
import java.util.zip.Inflater;

public final class G_2 {
    /** Util.DEVICE_DEBUG_INFO. */
    public static final String a = Util.DEVICE_DEBUG_INFO;

    /** Util.DEVICE_DEBUG_INFO. */
    public static final String a_3 = Util.DEVICE_DEBUG_INFO;

    private G_2() {
    }

    /** Util.constrainValue(int, int, int). */
    public static int g(int value, int min, int max) {
        return Util.constrainValue(value, min, max);
    }

    /** Util.constrainValue(long, long, long). */
    public static long h(long value, long min, long max) {
        return Util.constrainValue(value, min, max);
    }

    /** Util.inflate(input, output, inflater). */
    public static boolean C(ParsableByteArray input, ParsableByteArray output, Inflater inflater) {
        return Util.inflate(input, output, inflater);
    }

    /** Util.scaleLargeValue(value, multiplier, divisor, roundingMode). */
    public static long K(long value, long multiplier, long divisor, RoundingMode roundingMode) {
        return Util.scaleLargeValue(value, multiplier, divisor, roundingMode);
    }

    /** Util.moveItems(items, fromIndex, toIndex, newFromIndex). */
    public static <T> void D(List<T> items, int fromIndex, int toIndex, int newFromIndex) {
        Util.moveItems(items, fromIndex, toIndex, newFromIndex);
    }
}
