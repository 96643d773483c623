// Adapter: app.strings.Encodings is a descriptive name of kotlin.text.Charsets; each field hands on to it.
package app.strings;

import java.nio.charset.Charset;
import kotlin.text.Charsets;

public final class Encodings {
    private Encodings() {
    }

    /** kotlin.text.Charsets.UTF_8. */
    public static final Charset DEFAULT = Charsets.UTF_8;
}
