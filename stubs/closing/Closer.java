// Adapter: closing.Closer (also spelled app.io.Closer, io.Closer, streams.Closer, app.util.Closer) is a descriptive
// name of Kotlin runtime helpers: kotlin.io.CloseableKt / kotlin.jdk7.AutoCloseableKt (closeFinally; closeWith is the
// same call) and kotlin.ExceptionsKt (addSuppressed); each member hands on to it.
package closing;

import java.io.Closeable;
import kotlin.ExceptionsKt;
import kotlin.io.CloseableKt;
import kotlin.jdk7.AutoCloseableKt;

public final class Closer {
    private Closer() {
    }

    /** CloseableKt.closeFinally(closeable, cause). */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    /** AutoCloseableKt.closeFinally(resource, cause). */
    public static void closeFinally(AutoCloseable resource, Throwable cause) {
        AutoCloseableKt.closeFinally(resource, cause);
    }

    /** CloseableKt.closeFinally(closeable, cause). */
    public static void closeWith(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    /** ExceptionsKt.addSuppressed(exception, suppressed). */
    public static void addSuppressed(Throwable exception, Throwable suppressed) {
        ExceptionsKt.addSuppressed(exception, suppressed);
    }
}
