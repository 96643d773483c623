// Adapter: F2.p_2 is the shrunk name of kotlin.collections.CollectionsKt (CollectionsKt__MutableCollectionsJVMKt); each member hands on to it.
package F2;

import java.util.Comparator;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class p_2 {
    private p_2() {
    }

    /** sortWith(list, comparator). */
    public static <T> void O0(List<T> list, Comparator<? super T> comparator) {
        CollectionsKt.sortWith(list, comparator);
    }
}
