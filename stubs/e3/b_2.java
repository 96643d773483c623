// Adapter: e3.b_2 is the shrunk name of OkHttp's internal utilities (okhttp3.internal._UtilCommonKt / _UtilJvmKt); each member hands on to them.
package e3;

import java.util.List;

public final class b_2 {
    private b_2() {
    }

    /** okhttp3.internal._UtilCommonKt.EMPTY_BYTE_ARRAY. */
    public static final byte[] a_3 = okhttp3.internal._UtilCommonKt.EMPTY_BYTE_ARRAY;

    /** okhttp3.internal._UtilJvmKt.okHttpName. */
    public static final String h = okhttp3.internal._UtilJvmKt.okHttpName;

    /** checkOffsetAndCount(arrayLength, offset, count). */
    public static void c(long arrayLength, long offset, long count) {
        okhttp3.internal._UtilCommonKt.checkOffsetAndCount(arrayLength, offset, count);
    }

    /** immutableListOf(elements). */
    @SafeVarargs
    public static <T> List<T> l(T... elements) {
        return okhttp3.internal._UtilJvmKt.immutableListOf(elements);
    }
}
