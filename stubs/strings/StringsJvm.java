// Adapter: strings.StringsJvm is a descriptive name of kotlin.text.StringsKt helpers; each member hands on to it (argument order as its callers use it).
package strings;

import java.util.List;
import kotlin.text.StringsKt;

public final class StringsJvm {
    private StringsJvm() {
    }

    /** startsWith(text, prefix, ignoreCase). */
    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    /** endsWith(text, suffix, ignoreCase). */
    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(text, suffix, ignoreCase);
    }
}
