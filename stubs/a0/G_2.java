// Adapter: a0.G_2 is the shrunk name of androidx.media3.common.util.Util; each member hands on to it.
package a0;

import androidx.media3.common.util.Util;
import java.math.RoundingMode;

public final class G_2 {
    private G_2() {
    }

    /** Util.scaleLargeValue(value, multiplier, divisor, roundingMode). */
    public static long K(long value, long multiplier, long divisor, RoundingMode roundingMode) {
        return Util.scaleLargeValue(value, multiplier, divisor, roundingMode);
    }
}
