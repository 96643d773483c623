// Adapter: X1.i is the shrunk name of kotlin.collections.CollectionsKt (CollectionsKt___CollectionsKt); each member hands on to it.
package X1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class i {
    private i() {
    }

    /** distinct(iterable). */
    public static <T> List<T> W0(Iterable<? extends T> iterable) {
        return CollectionsKt.distinct(iterable);
    }

    /** drop(iterable, n): the count comes first here. */
    public static <T> List<T> X0(int n, Iterable<? extends T> iterable) {
        return CollectionsKt.drop(iterable, n);
    }

    /** dropLast(list, 1). */
    public static <T> List<T> Y0(List<? extends T> list) {
        return CollectionsKt.dropLast(list, 1);
    }

    /** first(iterable). */
    public static <T> T Z0(Iterable<? extends T> iterable) {
        return CollectionsKt.first(iterable);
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

    /** last(list). */
    public static <T> T f1(List<? extends T> list) {
        return CollectionsKt.last(list);
    }

    /** lastOrNull(list). */
    public static <T> T g1(List<? extends T> list) {
        return CollectionsKt.lastOrNull(list);
    }

    /** plus(collection, elements). */
    public static <T> ArrayList<T> h1(Collection<? extends T> collection, Iterable<? extends T> elements) {
        return (ArrayList<T>) CollectionsKt.plus(collection, elements);
    }

    /** plus(collection, element). */
    public static <T> ArrayList<T> i1(Collection<? extends T> collection, T element) {
        return (ArrayList<T>) CollectionsKt.plus(collection, element);
    }

    /** sorted(iterable). */
    public static <T extends Comparable<? super T>> List<T> j1(Iterable<? extends T> iterable) {
        return CollectionsKt.sorted(iterable);
    }

    /** sortedWith(iterable, comparator). */
    public static <T> List<T> k1(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(iterable, comparator);
    }

    /** take(iterable, n): the count comes first here. */
    public static <T> List<T> l1(int n, Iterable<? extends T> iterable) {
        return CollectionsKt.take(iterable, n);
    }

    /** toCollection(iterable, destination). */
    public static <T, C extends Collection<? super T>> C m1(Iterable<? extends T> iterable, C destination) {
        return CollectionsKt.toCollection(iterable, destination);
    }

    /** toList(iterable). */
    public static <T> List<T> n1(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }

    /** toMutableList(collection). */
    public static <T> ArrayList<T> o1(Collection<? extends T> collection) {
        return (ArrayList<T>) CollectionsKt.toMutableList(collection);
    }

    /** toMutableList(iterable). */
    public static <T> ArrayList<T> p1(Iterable<? extends T> iterable) {
        return (ArrayList<T>) CollectionsKt.toMutableList(iterable);
    }

    /** toSet(iterable). */
    public static <T> Set<T> q1(Iterable<? extends T> iterable) {
        return CollectionsKt.toSet(iterable);
    }
}
