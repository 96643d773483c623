// The app's own outlined helpers (missing from the recovered tree): S4.HashUtils is a descriptive name of the shrunk outline class S4.x_2 (string and hash helpers); each member does what its call sites use.
package S4;

public final class HashUtils {
    private HashUtils() {
    }

    public static int combine(Object value, int acc, int factor) {
        return x_2.c(value, acc, factor);
    }

    public static String concatTo(StringBuilder sb, Object value, String tail) {
        return x_2.k(sb, value, tail);
    }

    public static String finish(StringBuilder sb, Object value, String tail) {
        return x_2.k(sb, value, tail);
    }

    public static StringBuilder builderWith(Object a, String b) {
        return x_2.n(a, b);
    }

    public static String concatAll(Object a, String b, Object c) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
