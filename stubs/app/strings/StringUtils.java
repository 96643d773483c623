// Adapter: app.strings.StringUtils is a descriptive name of kotlin.text.StringsKt helpers; each member hands on to it (argument order as its callers use it).
package app.strings;

import java.util.List;
import kotlin.text.StringsKt;

public final class StringUtils {
    private StringUtils() {
    }

    /** contains(text, c, false). */
    public static boolean containsChar(CharSequence text, char c) {
        return StringsKt.contains(text, c, false);
    }

    /** indexOf$default(text, c, startIndex, mask): bit 1 of mask = startIndex left at 0. */
    public static int indexOfChar(CharSequence text, char c, int startIndex, int mask) {
        return StringsKt.indexOf(text, c, (mask & 2) != 0 ? 0 : startIndex, false);
    }

    /** split$default(text, delimiters, mask): ignoreCase false, limit 0. */
    public static List<String> split(CharSequence text, char[] delimiters, int mask) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** trim(text). */
    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** trimEnd(text, chars). */
    public static String trimTrailing(String text, char... chars) {
        return StringsKt.trimEnd(text, chars);
    }
}
