// Adapter: l3.l_2 is a shrunk class into which R8 merged static helpers of several libraries (and of
// the app). Only its kotlin-stdlib members are here; each hands on to the real library member.
package l3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.math.MathKt;

public final class l_2 {
    private l_2() {
    }

    /** kotlin.math.MathKt.roundToInt(value). */
    public static int c0(float value) {
        return MathKt.roundToInt(value);
    }

    /** kotlin.enums.EnumEntriesKt.enumEntries(entries). */
    public static <E extends Enum<E>> EnumEntries<E> y(E[] entries) {
        return EnumEntriesKt.enumEntries(entries);
    }
}
