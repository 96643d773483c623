// Adapter: X1.k_2 is the shrunk name of kotlin.collections.CollectionsKt (CollectionsKt__IterablesKt); each member hands on to it.
package X1;

import kotlin.collections.CollectionsKt;

public final class k_2 {
    private k_2() {
    }

    /** collectionSizeOrDefault(iterable, default). */
    public static int Q0(Iterable<?> iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
