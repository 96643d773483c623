// Adapter: F2.q_2 is the shrunk name of kotlin.collections.CollectionsKt (CollectionsKt__MutableCollectionsKt); each member hands on to it.
package F2;

import java.util.Collection;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class q_2 {
    private q_2() {
    }

    /** addAll(collection, elements). */
    public static <T> boolean P0(Collection<? super T> collection, Iterable<? extends T> elements) {
        return CollectionsKt.addAll(collection, elements);
    }

    /** removeAll(list, predicate). */
    public static <T> boolean Q0(List<T> list, Function1<? super T, Boolean> predicate) {
        return CollectionsKt.removeAll(list, predicate);
    }

    /** removeAll(iterable, predicate). */
    public static <T> boolean R0(Iterable<? extends T> iterable, Function1<? super T, Boolean> predicate) {
        return CollectionsKt.removeAll(iterable, predicate);
    }
}
