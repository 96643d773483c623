// Adapter: t2.q_2 is the shrunk name of kotlin.text.StringsKt (StringsKt__StringNumberConversionsKt); each member hands on to it.
package t2;

import kotlin.text.StringsKt;

public final class q_2 {
    private q_2() {
    }

    /** toLongOrNull(text). */
    public static Long v0(String text) {
        return StringsKt.toLongOrNull(text);
    }
}
