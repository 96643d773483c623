// Adapter: strings.Strings is a descriptive name of kotlin.text.StringsKt (concat and appendTitleAndBody are outlined app string building and have no member here) helpers; each member hands on to it (argument order as its callers use it).
package strings;

import kotlin.text.StringsKt;

public final class Strings {
    private Strings() {
    }

    /** contains(text, c, false). */
    public static boolean contains(CharSequence text, char c) {
        return StringsKt.contains(text, c, false);
    }

    /** dropLast(text, n): the count comes first here. */
    public static String dropLast(int n, String text) {
        return StringsKt.dropLast(text, n);
    }

    /** lastIndexOf$default(text, c, startIndex, mask): bit 1 of mask = startIndex left at the last index. */
    public static int lastIndexOf(CharSequence text, char c, int startIndex, int mask) {
        return StringsKt.lastIndexOf(text, c, (mask & 2) != 0 ? StringsKt.getLastIndex(text) : startIndex, false);
    }

    /** substringAfter(text, delimiter, text). */
    public static String substringAfter(String text, String delimiter) {
        return StringsKt.substringAfter(text, delimiter, text);
    }

    /** substringAfterLast(text, delimiter, missing). */
    public static String substringAfterLast(String text, char delimiter, String missing) {
        return StringsKt.substringAfterLast(text, delimiter, missing);
    }

    /** substringBeforeLast(text, delimiter, missing). */
    public static String substringBeforeLast(String text, char delimiter, String missing) {
        return StringsKt.substringBeforeLast(text, delimiter, missing);
    }

    /** trimEnd(text, chars). */
    public static String trimEnd(String text, char... chars) {
        return StringsKt.trimEnd(text, chars);
    }
}
