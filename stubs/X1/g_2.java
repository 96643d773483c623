// Adapter: X1.g_2 is the shrunk name of kotlin.collections.ArraysKt; each member hands on to it.
package X1;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

public final class g_2 {
    private g_2() {
    }

    /** joinToString(array, "", "", "", -1, "...", transform). */
    public static String m0(byte[] array, Function1<? super Byte, ? extends CharSequence> transform) {
        return ArraysKt.joinToString(array, "", "", "", -1, "...", transform);
    }
}
