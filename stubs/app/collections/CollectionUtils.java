// Adapter: app.collections.CollectionUtils is a descriptive name of kotlin.collections.CollectionsKt helpers; each member hands on to it.
package app.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** toMutableList(collection): an ArrayList. */
    public static <T> ArrayList<T> copyList(Collection<? extends T> collection) {
        return (ArrayList<T>) CollectionsKt.toMutableList(collection);
    }

    /** joinToString$default(iterable, separator, transform, mask): bit 0 = separator, bit 5 = transform left at their defaults. */
    public static <T> String joinToString(Iterable<? extends T> iterable, CharSequence separator, Function1<? super T, ? extends CharSequence> transform, int mask) {
        return CollectionsKt.joinToString(iterable, (mask & 1) != 0 ? ", " : separator, "", "", -1, "...", (mask & 32) != 0 ? null : transform);
    }
}
