// Adapter: D1.a_2 is the shrunk name of kotlin.io.TextStreamsKt; each member hands on to it.
package D1;

import java.io.Reader;

public final class a_2 {
    private a_2() {
    }

    /** kotlin.io.TextStreamsKt.readText. */
    public static String d0(Reader reader) {
        return kotlin.io.TextStreamsKt.readText(reader);
    }

    /** kotlin.io.TextStreamsKt.forEachLine. */
    public static void A(Reader reader, kotlin.jvm.functions.Function1 action) {
        kotlin.io.TextStreamsKt.forEachLine(reader, action);
    }
}
