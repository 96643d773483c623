// The app's own outlined helpers (missing from the recovered tree): S4.StringFormatter is a descriptive name of the shrunk outline class S4.x_2 (string helpers); each member does what its call sites use.
package S4;

public final class StringFormatter {
    private StringFormatter() {
    }

    public static String join(StringBuilder sb, Object value, String tail) {
        return x_2.k(sb, value, tail);
    }
}
