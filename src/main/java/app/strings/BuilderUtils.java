package app.strings;

/**
 * The app's outlined toString helpers: each appends a value and a tail to a builder and returns
 * the text.
 */
public final class BuilderUtils {
    private BuilderUtils() {
    }

    /** Appends value and tail to sb and returns the text. */
    public static String finish(StringBuilder sb, boolean value, String tail) {
        sb.append(value);
        sb.append(tail);
        return sb.toString();
    }

    /** Appends value and tail to sb and returns the text. */
    public static String appendBoolean(StringBuilder sb, boolean value, String tail) {
        return finish(sb, value, tail);
    }
}
