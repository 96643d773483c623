// Adapter: collections.Collections2 is a descriptive name of kotlin.collections helpers; each member hands on to it (argument order as its callers use it).
package collections;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class Collections2 {
    private Collections2() {
    }

    /** getLastIndex(list). */
    public static int lastIndex(List<?> list) {
        return CollectionsKt.getLastIndex(list);
    }

    /** listOf(elements...). */
    public static <T> List<T> listOf(T[] elements) {
        return CollectionsKt.listOf(elements);
    }
}
