// Adapter: streams.ComparisonUtils is a descriptive alias of kotlin.io.ByteStreamsKt (copyTo); each member hands on to it.
package streams;

import java.io.InputStream;
import java.io.OutputStream;

public final class ComparisonUtils {
    private ComparisonUtils() {
    }

    /** kotlin.io.ByteStreamsKt.copyTo(input, output, bufferSize). */
    public static long copyTo(InputStream input, OutputStream output, int bufferSize) {
        return kotlin.io.ByteStreamsKt.copyTo(input, output, bufferSize);
    }
}
