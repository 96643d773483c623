// Adapter: X1.p_2 is the shrunk name of kotlin.collections.CollectionsKt (CollectionsKt__MutableCollectionsKt); each member hands on to it.
package X1;

import java.util.Collection;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class p_2 {
    private p_2() {
    }

    /** addAll(collection, elements). */
    public static <T> boolean S0(Collection<? super T> collection, Iterable<? extends T> elements) {
        return CollectionsKt.addAll(collection, elements);
    }

    /** removeAll(iterable, predicate). */
    public static <T> boolean T0(Iterable<? extends T> iterable, Function1<? super T, Boolean> predicate) {
        return CollectionsKt.removeAll(iterable, predicate);
    }
}
