// The app's own outlined helpers (missing from the recovered tree): A.HashUtils is a descriptive name of members of the outline class A.d_2; each member hands on to it.
package A;

import android.content.Context;
import android.content.SharedPreferences;

public final class HashUtils {
    private HashUtils() {
    }

    /** A.d_2.e: (acc + Boolean.hashCode(value)) * factor. */
    public static int mixFlag(int acc, int factor, boolean value) {
        return d_2.e(acc, factor, value);
    }

    /** A.d_2.m: a + b. */
    public static String prefixed(String a, Object b) {
        return d_2.m(a, b);
    }

    /** A.d_2.h: checks the context parameter, then the preferences editor. */
    public static SharedPreferences.Editor prefsEditor(Context context, String parameterName, String name, int mode) {
        return d_2.h(context, parameterName, name, mode);
    }
}
