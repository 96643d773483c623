// Adapter: X1.i is the shrunk name of kotlin.collections.CollectionsKt (CollectionsKt___CollectionsKt); each member hands on to it.
package X1;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class i {
    private i() {
    }

    /** first(list). */
    public static <T> T a1(List<? extends T> list) {
        return CollectionsKt.first(list);
    }

    /** getOrNull(list, index): the index comes first here. */
    public static <T> T b1(int index, List<? extends T> list) {
        return CollectionsKt.getOrNull(list, index);
    }

    /** joinToString$default(iterable, separator, transform, mask): bit 0 of mask = separator, bit 5 = transform left at their defaults. */
    public static <T> String e1(Iterable<? extends T> iterable, CharSequence separator, Function1<? super T, ? extends CharSequence> transform, int mask) {
        return CollectionsKt.joinToString(iterable, (mask & 1) != 0 ? ", " : separator, "", "", -1, "...", (mask & 32) != 0 ? null : transform);
    }

    /** lastOrNull(list). */
    public static <T> T g1(List<? extends T> list) {
        return CollectionsKt.lastOrNull(list);
    }

    /** sortedWith(iterable, comparator). */
    public static <T> List<T> k1(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(iterable, comparator);
    }

    /** toList(iterable). */
    public static <T> List<T> n1(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }

    /** toMutableList(iterable). */
    public static <T> ArrayList<T> p1(Iterable<? extends T> iterable) {
        return (ArrayList<T>) CollectionsKt.toMutableList(iterable);
    }
}
