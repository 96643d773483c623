// The app's own outlined helpers (missing from the recovered tree): Y2.b_2 is a shrunk class that also holds outlined string helpers (data-class toString pieces); each member does what its call sites use.
package Y2;

public final class b_2 {
    private b_2() {
    }

    /** Appends value and tail to sb and returns the text. */
    public static String m(StringBuilder sb, Object value, String tail) {
        sb.append(value);
        sb.append(tail);
        return sb.toString();
    }
}
