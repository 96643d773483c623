// Adapter: app.actions.ArrayUtil is a descriptive name of kotlin.collections.ArraysKt helpers; each member hands on to it (argument order as its callers use it).
package app.actions;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class ArrayUtil {
    private ArrayUtil() {
    }

    /** asSequence(array). */
    public static <T> Sequence<T> asSequence(T[] array) {
        return ArraysKt.asSequence(array);
    }

    /** binarySearch(array, element, 0, array.length). */
    public static int binarySearch(float[] array, float element) {
        return ArraysKt.binarySearch(array, element, 0, array.length);
    }

    /** plus(array, elements). */
    public static byte[] concat(byte[] array, byte[] elements) {
        return ArraysKt.plus(array, elements);
    }

    /** copyOfRange(array, from, to). */
    public static byte[] copyOfRange(byte[] array, int fromIndex, int toIndex) {
        return ArraysKt.copyOfRange(array, fromIndex, toIndex);
    }

    /** fill(array, value, 0, array.length). */
    public static void fill(float[] array, float value) {
        ArraysKt.fill(array, value, 0, array.length);
    }

    /** indexOf(array, element). */
    public static int indexOf(int[] array, int element) {
        return ArraysKt.indexOf(array, element);
    }

    /** joinToString(array, separator, "", "", -1, "...", transform). */
    public static String toHexString(byte[] array, CharSequence separator, Function1<? super Byte, ? extends CharSequence> transform) {
        return ArraysKt.joinToString(array, separator, "", "", -1, "...", transform);
    }
}
