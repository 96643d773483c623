// Adapter: O6.g_2 is a shrunk class of Kotlin stdlib helpers (kotlin.text.CharsKt, kotlin.ranges.RangesKt); each member hands on to them.
package O6;

public final class g_2 {
    private g_2() {
    }

    /** kotlin.text.CharsKt.isWhitespace(c). */
    public static boolean M(char c) {
        return kotlin.text.CharsKt.isWhitespace(c);
    }
}
