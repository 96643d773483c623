// Adapter: strings.StringUtils2 is a descriptive name of kotlin.text.StringsKt helpers; each member hands on to it (argument order as its callers use it).
package strings;

import java.util.List;
import kotlin.text.StringsKt;

public final class StringUtils2 {
    private StringUtils2() {
    }

    /** startsWith(text, prefix, ignoreCase). */
    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
