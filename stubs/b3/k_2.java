// Adapter: b3.k_2 is the shrunk name of kotlin.text.StringsKt (StringsKt__IndentKt); each member hands on to it.
package b3;

import kotlin.text.StringsKt;

public final class k_2 {
    private k_2() {
    }

    /** trimIndent(text). */
    public static String n0(String text) {
        return StringsKt.trimIndent(text);
    }
}
