// Adapter: t2.j_2 is the shrunk name of kotlin.text.StringsKt (StringsKt__StringsKt and neighbours); each member hands on to it.
package t2;

import java.util.List;
import kotlin.text.StringsKt;

public final class j_2 {
    private j_2() {
    }

    /** contains(text, other, ignoreCase). */
    public static boolean F0(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    /** contains(text, c, false). */
    public static boolean G0(CharSequence text, char c) {
        return StringsKt.contains(text, c, false);
    }

    /** lastIndexOf$default(text, c, startIndex, mask): bit 1 of mask = startIndex left at the last index. */
    public static int S0(CharSequence text, char c, int startIndex, int mask) {
        return StringsKt.lastIndexOf(text, c, (mask & 2) != 0 ? StringsKt.getLastIndex(text) : startIndex, false);
    }

    /** removePrefix(text, prefix). */
    public static String Y0(String text, CharSequence prefix) {
        return StringsKt.removePrefix(text, prefix);
    }

    /** split$default(text, delimiters, limit, mask): bit 1 = ignoreCase (false), bit 2 = limit (0) left at their defaults. */
    public static List<String> d1(CharSequence text, String[] delimiters, int limit, int mask) {
        return StringsKt.split(text, delimiters, false, (mask & 4) != 0 ? 0 : limit);
    }

    /** substringAfterLast(text, delimiter, missing). */
    public static String i1(String text, char delimiter, String missing) {
        return StringsKt.substringAfterLast(text, delimiter, missing);
    }

    /** take(text, n): the count comes first here. */
    public static String n1(int n, String text) {
        return StringsKt.take(text, n);
    }

    /** trim(text). */
    public static CharSequence o1(CharSequence text) {
        return StringsKt.trim(text);
    }
}
