// Adapter: collect.ByteArrays is a descriptive name of kotlin.collections.ArraysKt helpers; each member hands on to it (argument order as its callers use it).
package collect;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import java.util.List;

public final class ByteArrays {
    private ByteArrays() {
    }

    /** fill(array, value, 0, array.length). */
    public static void fill(float[] array, float value) {
        ArraysKt.fill(array, value, 0, array.length);
    }
}
