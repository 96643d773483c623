// Adapter: app.strings.StringTests is a descriptive name of kotlin.text.StringsKt helpers; each member hands on to it (argument order as its callers use it).
package app.strings;

import java.util.List;
import kotlin.text.StringsKt;

public final class StringTests {
    private StringTests() {
    }

    /** startsWith(text, prefix, ignoreCase). */
    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
