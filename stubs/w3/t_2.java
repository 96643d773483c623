// Adapter: w3.t_2 is the shrunk name of kotlin.io.TextStreamsKt; each member hands on to it.
package w3;

import java.io.Reader;
import kotlin.Unit;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function1;

public final class t_2 {
    private t_2() {
    }

    /** TextStreamsKt.forEachLine(reader, action). */
    public static void E(Reader reader, Function1<? super String, Unit> action) {
        TextStreamsKt.forEachLine(reader, action);
    }
}
