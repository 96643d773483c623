// Adapter: X1.o_2 is the shrunk name of kotlin.collections.CollectionsKt (CollectionsKt__MutableCollectionsJVMKt); each member hands on to it.
package X1;

import java.util.Comparator;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class o_2 {
    private o_2() {
    }

    /** sortWith(list, comparator). */
    public static <T> void R0(List<T> list, Comparator<? super T> comparator) {
        CollectionsKt.sortWith(list, comparator);
    }
}
