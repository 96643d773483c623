// Adapter: text.CharsetConstants (also spelled app.text, app.util, kttext) is a descriptive name of kotlin.text.Charsets;
// each field is the real one. DEFAULT is the UTF-8 default of Kotlin's text functions. NAME_CHARSET and
// TEXT_CHARSET (app/util2/AppUtils) are not here: which charset they stand for is not plain from the calls.
package text;

import java.nio.charset.Charset;
import kotlin.text.Charsets;

public final class CharsetConstants {
    private CharsetConstants() {
    }

    public static final Charset UTF_8 = Charsets.UTF_8;
    public static final Charset UTF_16 = Charsets.UTF_16;
    public static final Charset UTF_16BE = Charsets.UTF_16BE;
    public static final Charset ISO_8859_1 = Charsets.ISO_8859_1;
    public static final Charset DEFAULT = Charsets.UTF_8;
}
