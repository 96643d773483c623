// Adapter: collections.CollectionUtils is a descriptive name of kotlin.collections.CollectionsKt helpers; each member hands on to it (argument order as its callers use it).
package collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** plus(collection, elements). */
    public static <T> ArrayList<T> concat(Collection<? extends T> collection, Iterable<? extends T> elements) {
        return (ArrayList<T>) CollectionsKt.plus(collection, elements);
    }

    /** getOrNull(list, index): the index comes first here. */
    public static <T> T itemAt(int index, List<? extends T> list) {
        return CollectionsKt.getOrNull(list, index);
    }

    /** joinToString$default(iterable, separator, transform, mask): bit 0 = separator, bit 5 = transform left at their defaults. */
    public static <T> String join(Iterable<? extends T> iterable, CharSequence separator, Function1<? super T, ? extends CharSequence> transform, int mask) {
        return CollectionsKt.joinToString(iterable, (mask & 1) != 0 ? ", " : separator, "", "", -1, "...", (mask & 32) != 0 ? null : transform);
    }

    /** last(list). */
    public static <T> T last(List<? extends T> list) {
        return CollectionsKt.last(list);
    }

    /** drop(iterable, n): the count comes first here. */
    public static <T> List<T> subList(int n, Iterable<? extends T> iterable) {
        return CollectionsKt.drop(iterable, n);
    }

    /** toMutableList(collection): an ArrayList. */
    public static <T> ArrayList<T> toArrayList(Collection<? extends T> collection) {
        return (ArrayList<T>) CollectionsKt.toMutableList(collection);
    }

    /** toList(iterable). */
    public static <T> List<T> toList(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }

    /** toSet(iterable). */
    public static <T> Set<T> toSet(Iterable<? extends T> iterable) {
        return CollectionsKt.toSet(iterable);
    }

    /** zip(iterable, other). */
    public static <T, R> List<Pair<T, R>> zip(Iterable<? extends T> iterable, Iterable<? extends R> other) {
        return CollectionsKt.zip(iterable, other);
    }
}
