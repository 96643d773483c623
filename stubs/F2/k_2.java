// Adapter: F2.k_2 is the shrunk name of kotlin.collections.CollectionsKt (CollectionsKt__CollectionsKt); each member hands on to it.
package F2;

import java.util.Collection;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

public final class k_2 {
    private k_2() {
    }

    /** getIndices(collection). */
    public static IntRange F0(Collection<?> collection) {
        return CollectionsKt.getIndices(collection);
    }

    /** getLastIndex(list). */
    public static int G0(List<?> list) {
        return CollectionsKt.getLastIndex(list);
    }

    /** listOf(elements...). */
    @SafeVarargs
    public static <T> List<T> H0(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    /** mutableListOf(elements...). */
    @SafeVarargs
    public static <T> List<T> I0(T... elements) {
        return CollectionsKt.mutableListOf(elements);
    }

    /** throwCountOverflow(). */
    public static void L0() {
        CollectionsKt.throwCountOverflow();
    }

    /** throwIndexOverflow(). */
    public static void M0() {
        CollectionsKt.throwIndexOverflow();
    }
}
