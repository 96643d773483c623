// Adapter: c3.b_2 is the shrunk name of Kotlin's static helpers kotlin.comparisons.ComparisonsKt and kotlin.io.ByteStreamsKt; each member hands on to them.
package c3;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.functions.Function1;

public final class b_2 {
    private b_2() {
    }

    /** ComparisonsKt.compareValues(a, b). */
    public static int i(Comparable a, Comparable b) {
        return ComparisonsKt.compareValues(a, b);
    }

    /** ComparisonsKt.compareBy(selectors...). */
    public static Comparator h(Object... selectors) {
        Function1[] functions = new Function1[selectors.length];
        for (int n = 0; n < selectors.length; n++) {
            functions[n] = (Function1) selectors[n];
        }
        return ComparisonsKt.compareBy(functions);
    }

    /** ByteStreamsKt.copyTo(in, out, bufferSize). */
    public static long k(InputStream in, OutputStream out, int bufferSize) {
        return ByteStreamsKt.copyTo(in, out, bufferSize);
    }
}
