// Adapter: F2.E_2 is the shrunk name of kotlin.collections.SetsKt; each member hands on to it.
package F2;

import java.util.Set;
import kotlin.collections.SetsKt;

public final class E_2 {
    private E_2() {
    }

    /** setOf(elements...). */
    @SafeVarargs
    public static <T> Set<T> X0(T... elements) {
        return SetsKt.setOf(elements);
    }
}
