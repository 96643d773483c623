// Adapter: strings.StringUtils is a descriptive name of kotlin.text.StringsKt helpers. The first commit's
// WebsiteBackgroundService imports it and calls no member of it, so it has none.
package strings;

public final class StringUtils {
    private StringUtils() {
    }
}
