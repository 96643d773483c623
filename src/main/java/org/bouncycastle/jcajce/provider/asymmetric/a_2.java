// The app's own outlined helpers (missing from the recovered tree): a_2 is a shrunk class of outlined string building (concatenation, data-class toString tails) that the recovered code names under a Bouncy Castle package; it is not a Bouncy Castle class. Each member does what its call sites use.
package org.bouncycastle.jcajce.provider.asymmetric;

public final class a_2 {
    private a_2() {
    }

    /** a + b. */
    public static String a(Object a, Object b) {
        return String.valueOf(a) + b;
    }

    /** a + b + c. */
    public static String b(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }

    /** sb.append(value).append(tail).toString(): the end of a data-class toString. */
    public static String d(StringBuilder sb, long value, String tail) {
        sb.append(value);
        sb.append(tail);
        return sb.toString();
    }

    /** a + b + c. */
    public static String i(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }
}
