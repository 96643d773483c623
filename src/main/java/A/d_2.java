// The app's own outlined helpers (missing from the recovered tree): A.d_2 is a shrunk class of outlined helpers (data-class hashCode steps, string building, shared
// preferences, thread creation); each member does what its call sites use. v and w (show a string resource
// through an app method) are left out: their body is not known from the call sites.
package A;

import android.content.Context;
import android.widget.TextView;
import kotlin.text.StringsKt;

public final class d_2 {
    private d_2() {
    }

    /** Hash step: (acc + Integer.hashCode(value)) * factor. */
    public static int a(int value, int acc, int factor) {
        return (acc + Integer.hashCode(value)) * factor;
    }

    /** Hash step: (acc + Integer.hashCode(value)) * factor (the other build's name). */
    public static int b(int value, int acc, int factor) {
        return (acc + Integer.hashCode(value)) * factor;
    }

    /** Hash step: (acc + Long.hashCode(value)) * factor. */
    public static int d(int acc, int factor, long value) {
        return (acc + Long.hashCode(value)) * factor;
    }

    /** Hash step: (acc + Boolean.hashCode(value)) * factor (the other build's name). */
    public static int d(int acc, int factor, boolean value) {
        return (acc + Boolean.hashCode(value)) * factor;
    }

    /** Hash step: (acc + Boolean.hashCode(value)) * factor. */
    public static int e(int acc, int factor, boolean value) {
        return (acc + Boolean.hashCode(value)) * factor;
    }

    /** context.getSharedPreferences(name, mode).getBoolean(key, defaultValue). */
    public static boolean i(Context context, String name, int mode, String key, boolean defaultValue) {
        return context.getSharedPreferences(name, mode).getBoolean(key, defaultValue);
    }

    /** The view's text, trimmed. */
    public static String j(TextView view) {
        return StringsKt.trim(view.getText().toString()).toString();
    }

    /** a + b. */
    public static String m(String a, Object b) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /** a + b. */
    public static String n(String a, Object b) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /** a + b + c + d. */
    public static String n(String a, Object b, String c, Object d) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    /** a + b + c + d. */
    public static String o(String a, Object b, String c, Object d) {
        return n(a, b, c, d);
    }

    /** Appends value and tail to sb and returns the text. */
    public static String p(StringBuilder sb, int value, String tail) {
        sb.append(value);
        sb.append(tail);
        return sb.toString();
    }

    /** Appends value and tail to sb and returns the text. */
    public static String q(StringBuilder sb, int value, String tail) {
        return p(sb, value, tail);
    }

    /** A thread named name running runnable, daemon as given. */
    public static Thread t(Runnable runnable, String name, boolean daemon) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(daemon);
        return thread;
    }

    /** Appends a, b, c and d to sb. */
    public static void y(StringBuilder sb, Object a, String b, Object c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }
}
