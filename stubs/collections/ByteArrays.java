// Adapter: collections.ByteArrays is a descriptive name of kotlin.collections.ArraysKt helpers; each member hands on to it (argument order as its callers use it).
package collections;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import java.util.List;

public final class ByteArrays {
    private ByteArrays() {
    }

    /** binarySearch(array, element, 0, array.length). */
    public static int binarySearch(float[] array, float element) {
        return ArraysKt.binarySearch(array, element, 0, array.length);
    }

    /** copyOfRange(array, from, to). */
    public static byte[] copyOfRange(byte[] array, int fromIndex, int toIndex) {
        return ArraysKt.copyOfRange(array, fromIndex, toIndex);
    }
}
