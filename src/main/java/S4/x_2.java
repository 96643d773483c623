// The app's own outlined helpers (missing from the recovered tree): S4.x_2 is a shrunk class of outlined string and hash helpers (data-class toString/hashCode pieces); each member does what its call sites use.
package S4;

public final class x_2 {
    private x_2() {
    }

    /** Hash step: (acc + value.hashCode()) * factor. */
    public static int c(Object value, int acc, int factor) {
        return (acc + (value == null ? 0 : value.hashCode())) * factor;
    }

    /** Appends value and tail to sb and returns the text. */
    public static String k(StringBuilder sb, Object value, String tail) {
        sb.append(value);
        sb.append(tail);
        return sb.toString();
    }

    /** Appends value and tail to sb and returns the text. */
    public static String l(StringBuilder sb, Object value, String tail) {
        sb.append(value);
        sb.append(tail);
        return sb.toString();
    }

    /** A new builder holding text. */
    public static StringBuilder m(String text) {
        StringBuilder sb = new StringBuilder();
        sb.append(text);
        return sb;
    }

    /** A new builder holding a then b. */
    public static StringBuilder n(Object a, String b) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        return sb;
    }

    /** The five parts joined. */
    public static String j(String a, Object b, String c, Object d, String e) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        sb.append(e);
        return sb.toString();
    }
}
