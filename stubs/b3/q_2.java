// Adapter: b3.q_2 is the shrunk name of kotlin.text.StringsKt (StringsKt__StringNumberConversionsKt); each member hands on to it.
package b3;

import kotlin.text.StringsKt;

public final class q_2 {
    private q_2() {
    }

    /** toIntOrNull(text). */
    public static Integer r0(String text) {
        return StringsKt.toIntOrNull(text);
    }

    /** toLongOrNull(text, radix): the radix comes first here. */
    public static Long s0(int radix, String text) {
        return StringsKt.toLongOrNull(text, radix);
    }

    /** toLongOrNull(text). */
    public static Long t0(String text) {
        return StringsKt.toLongOrNull(text);
    }
}
