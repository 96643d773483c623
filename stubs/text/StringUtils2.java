// Adapter: text.StringUtils2 is a descriptive name of kotlin.text.StringsKt (StringsJVM) helpers; each member hands on to it (argument order as its callers use it).
package text;

import kotlin.text.StringsKt;

public final class StringUtils2 {
    private StringUtils2() {
    }

    /** endsWith(text, suffix, ignoreCase). */
    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(text, suffix, ignoreCase);
    }

    /** regionMatches(other, thisOffset, text, otherOffset, length, ignoreCase): the callers pass the offsets and length first. */
    public static boolean regionMatches(int thisOffset, int otherOffset, int length, String other, String text, boolean ignoreCase) {
        return StringsKt.regionMatches(other, thisOffset, text, otherOffset, length, ignoreCase);
    }

    /** replace(text, oldChar, newChar, false). */
    public static String replace(String text, char oldChar, char newChar) {
        return StringsKt.replace(text, oldChar, newChar, false);
    }

    /** replace(text, oldValue, newValue, false). */
    public static String replace(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }

    /** startsWith(text, prefix, ignoreCase). */
    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    /** startsWith(text, prefix, startIndex, ignoreCase): the callers pass startIndex first. */
    public static boolean startsWithAt(int startIndex, String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, startIndex, ignoreCase);
    }
}
