// Adapter: T3.l_2 is a shrunk class into which R8 merged static helpers of several libraries. Only the
// kotlin-stdlib member the code calls is here; it hands on to the real library member.
package T3;

import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class l_2 {
    private l_2() {
    }

    /** kotlin.ranges.RangesKt.random(range, random): the Random comes first here. */
    public static int W(Random random, IntRange range) {
        return RangesKt.random(range, random);
    }
}
