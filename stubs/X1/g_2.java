// Adapter: X1.g_2 is the shrunk name of kotlin.collections.ArraysKt; each member hands on to it.
package X1;

import java.util.ArrayList;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

public final class g_2 {
    private g_2() {
    }

    /** binarySearch(array, element, 0, array.length). */
    public static int b0(float[] array, float element) {
        return ArraysKt.binarySearch(array, element, 0, array.length);
    }

    /** contains(array, element). */
    public static boolean c0(char[] array, char element) {
        return ArraysKt.contains(array, element);
    }

    /** copyOfRange(array, from, to). */
    public static byte[] g0(byte[] array, int fromIndex, int toIndex) {
        return ArraysKt.copyOfRange(array, fromIndex, toIndex);
    }

    /** fill(array, value, 0, array.length). */
    public static void i0(float[] array, float value) {
        ArraysKt.fill(array, value, 0, array.length);
    }

    /** filterNotNull(array): an ArrayList. */
    public static <T> ArrayList<T> j0(T[] array) {
        return (ArrayList<T>) ArraysKt.filterNotNull(array);
    }

    /** indexOf(array, element). */
    public static int l0(int[] array, int element) {
        return ArraysKt.indexOf(array, element);
    }

    /** joinToString(array, "", "", "", -1, "...", transform). */
    public static String m0(byte[] array, Function1<? super Byte, ? extends CharSequence> transform) {
        return ArraysKt.joinToString(array, "", "", "", -1, "...", transform);
    }
}
