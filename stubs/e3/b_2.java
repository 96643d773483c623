// Adapter: e3.b_2 is the shrunk name of OkHttp's internal utilities (okhttp3.internal._UtilCommonKt / _UtilJvmKt); each member hands on to them.
package e3;

public final class b_2 {
    private b_2() {
    }

    /** checkOffsetAndCount(arrayLength, offset, count). */
    public static void c(long arrayLength, long offset, long count) {
        okhttp3.internal._UtilCommonKt.checkOffsetAndCount(arrayLength, offset, count);
    }
}
