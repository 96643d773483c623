// Adapter: a.a_2 is a class the shrinker merged from library helpers (kotlin.comparisons.ComparisonsKt,
// kotlin.io.ByteStreamsKt, kotlin.io.CloseableKt, kotlin.collections.CollectionsKt, org.bouncycastle.util.Arrays);
// each member listed here hands on to its library. c (EcnrSigner), u0 (AppFileUtils) and H0 (big-endian bytes of
// Bouncy Castle's package-private XMSSUtil, used by the XMSS copy in ComponentHolder) have no member.
package a;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Comparator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import org.bouncycastle.util.Arrays;

public final class a_2 {
    private a_2() {
    }

    /** ByteStreamsKt.readBytes(input). */
    public static byte[] C(InputStream input) {
        return ByteStreamsKt.readBytes(input);
    }

    /** CollectionsKt.listOf(element). */
    public static <T> List<T> h0(T element) {
        return CollectionsKt.listOf(element);
    }

    /** ComparisonsKt.compareBy(selectors...). */
    @SafeVarargs
    public static <T> Comparator<T> j(Function1<? super T, ? extends Comparable<?>>... selectors) {
        return ComparisonsKt.compareBy(selectors);
    }

    /** ComparisonsKt.compareValues(a, b). */
    public static <T extends Comparable<?>> int k(T a, T b) {
        return ComparisonsKt.compareValues(a, b);
    }

    /** ByteStreamsKt.copyTo(input, output, bufferSize). */
    public static long o(InputStream input, OutputStream output, int bufferSize) {
        return ByteStreamsKt.copyTo(input, output, bufferSize);
    }
}
