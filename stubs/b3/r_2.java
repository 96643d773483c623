// Adapter: b3.r_2 is the shrunk name of kotlin.text.StringsKt (StringsKt__StringsJVMKt); each member hands on to it.
package b3;

import kotlin.text.StringsKt;

public final class r_2 {
    private r_2() {
    }

    /** startsWith(text, prefix, startIndex, ignoreCase): the start index comes first here. */
    public static boolean A0(int startIndex, String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, startIndex, ignoreCase);
    }

    /** startsWith(text, prefix, ignoreCase). */
    public static boolean B0(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    /** endsWith(text, suffix, ignoreCase). */
    public static boolean u0(String text, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(text, suffix, ignoreCase);
    }

    /** equals(text, other, true). */
    public static boolean v0(String text, String other) {
        return StringsKt.equals(text, other, true);
    }

    /** repeat(text, n): the count comes first here. */
    public static String x0(int n, CharSequence text) {
        return StringsKt.repeat(text, n);
    }

    /** replace(text, oldValue, newValue, ignoreCase). */
    public static String y0(String text, String oldValue, String newValue, boolean ignoreCase) {
        return StringsKt.replace(text, oldValue, newValue, ignoreCase);
    }

    /** replace(text, oldChar, newChar, false). */
    public static String z0(String text, char oldChar, char newChar) {
        return StringsKt.replace(text, oldChar, newChar, false);
    }
}
