// Adapter: t2.r_2 is the shrunk name of kotlin.text.StringsKt (StringsKt__StringsJVMKt); each member hands on to it.
package t2;

import kotlin.text.StringsKt;

public final class r_2 {
    private r_2() {
    }

    /** replace(text, oldValue, newValue, false). */
    public static String B0(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }

    /** startsWith(text, prefix, ignoreCase). */
    public static boolean D0(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    /** startsWith(text, prefix, false). */
    public static boolean E0(String text, String prefix) {
        return StringsKt.startsWith(text, prefix, false);
    }

    /** endsWith(text, suffix, ignoreCase). */
    public static boolean w0(String text, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(text, suffix, ignoreCase);
    }
}
