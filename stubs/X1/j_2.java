// Adapter: X1.j_2 is the shrunk name of kotlin.collections.CollectionsKt (CollectionsKt__CollectionsKt); each member hands on to it.
package X1;

import java.util.Collection;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;

public final class j_2 {
    private j_2() {
    }

    /** binarySearch(list, 0, list.size(), comparison). */
    public static <T> int I0(List<? extends T> list, Function1<? super T, Integer> comparison) {
        return CollectionsKt.binarySearch(list, 0, list.size(), comparison);
    }

    /** getIndices(collection). */
    public static IntRange J0(Collection<?> collection) {
        return CollectionsKt.getIndices(collection);
    }

    /** listOf(elements...). */
    public static <T> List<T> L0(T... elements) {
        return CollectionsKt.listOf(elements);
    }
}
