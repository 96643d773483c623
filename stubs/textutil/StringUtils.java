// Adapter: textutil.StringUtils is a descriptive name of kotlin.text.StringsKt helpers; each member hands on to it (argument order as its callers use it).
package textutil;

import java.util.List;
import kotlin.text.StringsKt;

public final class StringUtils {
    private StringUtils() {
    }

    /** removePrefix(text, prefix). */
    public static String removePrefix(String text, CharSequence prefix) {
        return StringsKt.removePrefix(text, prefix);
    }

    /** split$default(text, delimiters, mask): ignoreCase false, limit 0. */
    public static List<String> split(CharSequence text, char[] delimiters, int mask) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** substringAfter(text, delimiter, missing). */
    public static String substringAfter(String text, char delimiter, String missing) {
        return StringsKt.substringAfter(text, delimiter, missing);
    }

    /** trimEnd(text, chars). */
    public static String trimEnd(String text, char... chars) {
        return StringsKt.trimEnd(text, chars);
    }
}
