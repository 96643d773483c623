// Adapter: F2.E_2 is the shrunk name of kotlin.collections.SetsKt; each member hands on to it.
package F2;

import java.util.Set;
import kotlin.collections.SetsKt;

public final class E_2 {
    private E_2() {
    }

    /** plus(set, element). */
    public static <T> Set<T> V0(Set<? extends T> set, T element) {
        return SetsKt.plus(set, element);
    }

    /** plus(set, elements). */
    public static <T> Set<T> W0(Set<? extends T> set, Iterable<? extends T> elements) {
        return SetsKt.plus(set, elements);
    }

    /** setOf(elements...). */
    @SafeVarargs
    public static <T> Set<T> X0(T... elements) {
        return SetsKt.setOf(elements);
    }

    /** setOf(elements...) (the other build's name). */
    @SafeVarargs
    public static <T> Set<T> x0(T... elements) {
        return SetsKt.setOf(elements);
    }
}
