// The app's own outlined helpers (missing from the recovered tree): A.DialogHelper is a descriptive name of members of the outline class A.d_2; each member hands on to it.
package A;

public final class DialogHelper {
    private DialogHelper() {
    }

    /** A.d_2.e: (acc + value.hashCode()) * factor. */
    public static int mixHash(Object value, int acc, int factor) {
        return d_2.e(value, acc, factor);
    }
}
