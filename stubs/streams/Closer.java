// Adapter: streams.Closer is a descriptive alias of kotlin.io.CloseableKt (closeFinally, what Kotlin's use {} calls); each member hands on to it.
package streams;

import java.io.Closeable;

public final class Closer {
    private Closer() {
    }

    /** kotlin.io.CloseableKt.closeFinally(closeable, cause). */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
