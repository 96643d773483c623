// The app's own outlined helpers (missing from the recovered tree): l.E_2 is a shrunk class of outlined string building (string concatenation, data-class toString tails); each member does what its call sites use.
package l;

public final class E_2 {
    private E_2() {
    }

    /** a + b. */
    public static String f(Object a, Object b) {
        return String.valueOf(a) + b;
    }

    /** a + b + c. */
    public static String g(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }

    /** sb.append(value).append(tail).toString(): the end of a data-class toString. */
    public static String i(StringBuilder sb, long value, String tail) {
        sb.append(value);
        sb.append(tail);
        return sb.toString();
    }

    /** a + b + c. */
    public static String u(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }
}
