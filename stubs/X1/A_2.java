// Adapter: X1.A_2 is the shrunk name of kotlin.collections.SetsKt; each member hands on to it.
package X1;

import java.util.Set;
import kotlin.collections.SetsKt;

public final class A_2 {
    private A_2() {
    }

    /** setOf(elements...). */
    public static <T> Set<T> t0(T... elements) {
        return SetsKt.setOf(elements);
    }
}
