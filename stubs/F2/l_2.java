// Adapter: F2.l_2 is the shrunk name of kotlin.collections.CollectionsKt (CollectionsKt__IterablesKt); each member hands on to it.
package F2;

import kotlin.collections.CollectionsKt;

public final class l_2 {
    private l_2() {
    }

    /** collectionSizeOrDefault(iterable, default). */
    public static int N0(Iterable<?> iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }

    /** collectionSizeOrDefault(iterable, default) under its real name. */
    public static int collectionSizeOrDefault(Iterable<?> iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
