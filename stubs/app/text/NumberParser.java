// Adapter: app.text.NumberParser is a descriptive name of kotlin.text.StringsKt's number conversions (toLongOrNull, toIntOrNull); each member hands on to it.
package app.text;

import kotlin.text.StringsKt;

public final class NumberParser {
    private NumberParser() {
    }

    /** StringsKt.toLongOrNull(text). */
    public static Long parseLongOrNull(String text) {
        return StringsKt.toLongOrNull(text);
    }

    /** StringsKt.toLongOrNull(text). */
    public static Long toLongOrNull(String text) {
        return StringsKt.toLongOrNull(text);
    }

    /** StringsKt.toIntOrNull(text, radix). */
    public static Integer parseIntOrNull(int radix, String text) {
        return StringsKt.toIntOrNull(text, radix);
    }
}
