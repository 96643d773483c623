// Adapter: util.LangSupport is a descriptive name of Kotlin stdlib helpers (buildList's ListBuilder from kotlin.collections.builders, kotlin.io.CloseableKt.closeFinally); each member hands on to them.
package util;

import java.io.Closeable;
import java.util.List;
import kotlin.collections.builders.ListBuilder;
import kotlin.io.CloseableKt;

public final class LangSupport {
    private LangSupport() {
    }

    /** A new list builder, as kotlin.collections.CollectionsKt.createListBuilder() makes it. */
    public static ListBuilder newListBuilder() {
        return new ListBuilder();
    }

    /** The built read-only list, as kotlin.collections.CollectionsKt.build(builder). */
    public static List buildList(List builder) {
        return ((ListBuilder) builder).build();
    }

    /** kotlin.io.CloseableKt.closeFinally(closeable, cause). */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
