// Adapter: F2.h_2 is the shrunk name of kotlin.collections.ArraysKt; each member hands on to it.
package F2;

import java.util.ArrayList;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class h_2 {
    private h_2() {
    }

    /** asSequence(array). */
    public static <T> Sequence<T> J(T[] array) {
        return ArraysKt.asSequence(array);
    }

    /** binarySearch(array, element, 0, array.length). */
    public static int K(float[] array, float element) {
        return ArraysKt.binarySearch(array, element, 0, array.length);
    }

    /** copyOfRange(array, from, to). */
    public static byte[] P(byte[] array, int fromIndex, int toIndex) {
        return ArraysKt.copyOfRange(array, fromIndex, toIndex);
    }

    /** fill(array, value, 0, array.length). */
    public static void S(float[] array, float value) {
        ArraysKt.fill(array, value, 0, array.length);
    }

    /** filterNotNull(array): an ArrayList. */
    @SafeVarargs
    public static <T> ArrayList<T> T(T... array) {
        return (ArrayList<T>) ArraysKt.filterNotNull(array);
    }

    /** indexOf(array, element). */
    public static int V(int[] array, int element) {
        return ArraysKt.indexOf(array, element);
    }

    /** joinToString(array, separator, "", "", -1, "...", transform). */
    public static String W(byte[] array, CharSequence separator, Function1<? super Byte, ? extends CharSequence> transform) {
        return ArraysKt.joinToString(array, separator, "", "", -1, "...", transform);
    }

    /** plus(array, elements). */
    public static byte[] X(byte[] array, byte[] elements) {
        return ArraysKt.plus(array, elements);
    }

    /** toMutableList(array): an ArrayList. */
    public static <T> ArrayList<T> b0(T[] array) {
        return (ArrayList<T>) ArraysKt.toMutableList(array);
    }
}
