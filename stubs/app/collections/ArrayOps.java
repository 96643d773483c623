// Adapter: app.collections.ArrayOps is a descriptive name of kotlin.collections.ArraysKt helpers; each member hands on to it (argument order as its callers use it).
package app.collections;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import java.util.List;

public final class ArrayOps {
    private ArrayOps() {
    }

    /** copyOfRange(array, from, to). */
    public static byte[] copyOfRange(byte[] array, int fromIndex, int toIndex) {
        return ArraysKt.copyOfRange(array, fromIndex, toIndex);
    }
}
