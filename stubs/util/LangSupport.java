// Adapter: util.LangSupport is a descriptive name of Kotlin stdlib helpers (buildList's ListBuilder from kotlin.collections.builders, kotlin.io.CloseableKt.closeFinally); each member hands on to them.
package util;

import java.io.Closeable;
import kotlin.collections.builders.ListBuilder;
import kotlin.io.CloseableKt;

public final class LangSupport {
    private LangSupport() {
    }

    /** kotlin.io.CloseableKt.closeFinally(closeable, cause). */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
