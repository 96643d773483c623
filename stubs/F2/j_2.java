// Adapter: F2.j_2 is the shrunk name of kotlin.collections.CollectionsKt (CollectionsKt___CollectionsKt); each member hands on to it.
// Two builds of the shrunk library are in use: C0..W0 (FileCopyKt, SmbFileSystem ...) and U0, X0..y1 (the rest).
package F2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class j_2 {
    private j_2() {
    }

    /** joinToString$default: bit 0 of mask = separator, 1 = prefix, 2 = postfix, 5 = transform left at their defaults. */
    private static <T> String join(Iterable<? extends T> iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1<? super T, ? extends CharSequence> transform, int mask) {
        return CollectionsKt.joinToString(iterable, (mask & 1) != 0 ? ", " : separator, (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix, -1, "...", (mask & 32) != 0 ? null : transform);
    }

    /** asSequence(iterable). */
    public static <T> Sequence<T> U0(Iterable<? extends T> iterable) {
        return CollectionsKt.asSequence(iterable);
    }

    /** chunked(iterable, size): the size comes first here. */
    public static <T> List<List<T>> V0(int size, Iterable<? extends T> iterable) {
        return CollectionsKt.chunked(iterable, size);
    }

    /** distinct(iterable). */
    public static <T> List<T> X0(Iterable<? extends T> iterable) {
        return CollectionsKt.distinct(iterable);
    }

    /** drop(iterable, n): the count comes first here. */
    public static <T> List<T> Y0(int n, Iterable<? extends T> iterable) {
        return CollectionsKt.drop(iterable, n);
    }

    /** first(iterable). */
    public static <T> T a1(Iterable<? extends T> iterable) {
        return CollectionsKt.first(iterable);
    }

    /** first(list). */
    public static <T> T b1(List<? extends T> list) {
        return CollectionsKt.first(list);
    }

    /** firstOrNull(list). */
    public static <T> T d1(List<? extends T> list) {
        return CollectionsKt.firstOrNull(list);
    }

    /** getOrNull(list, index): the index comes first here. */
    public static <T> T e1(int index, List<? extends T> list) {
        return CollectionsKt.getOrNull(list, index);
    }

    /** joinToString$default(iterable, separator, prefix, postfix, transform, mask). */
    public static <T> String h1(Iterable<? extends T> iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1<? super T, ? extends CharSequence> transform, int mask) {
        return join(iterable, separator, prefix, postfix, transform, mask);
    }

    /** last(list). */
    public static <T> T i1(List<? extends T> list) {
        return CollectionsKt.last(list);
    }

    /** lastOrNull(list). */
    public static <T> T j1(List<? extends T> list) {
        return CollectionsKt.lastOrNull(list);
    }

    /** maxOrNull(iterable). */
    public static <T extends Comparable<? super T>> T k1(Iterable<? extends T> iterable) {
        return CollectionsKt.maxOrNull(iterable);
    }

    /** plus(collection, elements). */
    public static <T> ArrayList<T> l1(Collection<? extends T> collection, Iterable<? extends T> elements) {
        return (ArrayList<T>) CollectionsKt.plus(collection, elements);
    }

    /** plus(collection, element). */
    public static <T> ArrayList<T> m1(Collection<? extends T> collection, T element) {
        return (ArrayList<T>) CollectionsKt.plus(collection, element);
    }

    /** reversed(iterable). */
    public static <T> List<T> n1(Iterable<? extends T> iterable) {
        return CollectionsKt.reversed(iterable);
    }

    /** single(list). */
    public static <T> T o1(List<? extends T> list) {
        return CollectionsKt.single(list);
    }

    /** singleOrNull(list). */
    public static <T> T p1(List<? extends T> list) {
        return CollectionsKt.singleOrNull(list);
    }

    /** plus(collection, elements) under its real name. */
    public static <T> List<T> plus(Collection<? extends T> collection, Iterable<? extends T> elements) {
        return CollectionsKt.plus(collection, elements);
    }

    /** sortedWith(iterable, comparator). */
    public static <T> List<T> r1(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(iterable, comparator);
    }

    /** take(iterable, n). */
    public static <T> List<T> s1(Iterable<? extends T> iterable, int n) {
        return CollectionsKt.take(iterable, n);
    }

    /** toHashSet(iterable). */
    public static <T> HashSet<T> u1(Iterable<? extends T> iterable) {
        return CollectionsKt.toHashSet(iterable);
    }

    /** toList(iterable). */
    public static <T> List<T> v1(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }

    /** toMutableList(collection). */
    public static <T> ArrayList<T> w1(Collection<? extends T> collection) {
        return (ArrayList<T>) CollectionsKt.toMutableList(collection);
    }

    /** toSet(iterable). */
    public static <T> Set<T> y1(Iterable<? extends T> iterable) {
        return CollectionsKt.toSet(iterable);
    }
}
