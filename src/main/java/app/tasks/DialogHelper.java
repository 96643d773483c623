// The app's own outlined helpers (missing from the recovered tree): app.tasks.DialogHelper holds, under
// descriptive names, the outline members R8 made (data-class hashCode steps, string building, shared
// preferences, edit-text reading, showing a string resource); each member does what its call sites use.
// Several names stand for the same step (the hash steps, the string joins); they are kept side by side.
package app.tasks;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DialogHelper {
    private DialogHelper() {
    }

    // ---- hash steps: (acc + hash(value)) * factor ----

    /** (acc + value.hashCode()) * factor, a null value counting as 0. */
    public static int mixHash(Object value, int acc, int factor) {
        return (acc + (value == null ? 0 : value.hashCode())) * factor;
    }

    /** (acc + Boolean.hashCode(value)) * factor. */
    public static int mixHash(int acc, int factor, boolean value) {
        return (acc + Boolean.hashCode(value)) * factor;
    }

    public static int mixStringHash(Object value, int acc, int factor) {
        return mixHash(value, acc, factor);
    }

    public static int mixString(Object value, int acc, int factor) {
        return mixHash(value, acc, factor);
    }

    public static int hashString(Object value, int acc, int factor) {
        return mixHash(value, acc, factor);
    }

    public static int combineHash(Object value, int acc, int factor) {
        return mixHash(value, acc, factor);
    }

    public static int combine(Object value, int acc, int factor) {
        return mixHash(value, acc, factor);
    }

    /** (acc + Integer.hashCode(value)) * factor. */
    public static int mixIntHash(int value, int acc, int factor) {
        return (acc + Integer.hashCode(value)) * factor;
    }

    public static int mixInt(int value, int acc, int factor) {
        return mixIntHash(value, acc, factor);
    }

    public static int hashInt(int value, int acc, int factor) {
        return mixIntHash(value, acc, factor);
    }

    public static int combineInt(int value, int acc, int factor) {
        return mixIntHash(value, acc, factor);
    }

    public static int hashStep(int value, int acc, int factor) {
        return mixIntHash(value, acc, factor);
    }

    /** (acc + Boolean.hashCode(value)) * factor. */
    public static int mixBooleanHash(int acc, int factor, boolean value) {
        return (acc + Boolean.hashCode(value)) * factor;
    }

    public static int mixBoolean(int acc, int factor, boolean value) {
        return mixBooleanHash(acc, factor, value);
    }

    public static int mixHashBoolean(int acc, int factor, boolean value) {
        return mixBooleanHash(acc, factor, value);
    }

    public static int hashBool(int acc, int factor, boolean value) {
        return mixBooleanHash(acc, factor, value);
    }

    public static int hashBoolean(int acc, int factor, boolean value) {
        return mixBooleanHash(acc, factor, value);
    }

    public static int combineBoolean(int acc, int factor, boolean value) {
        return mixBooleanHash(acc, factor, value);
    }

    public static int combineHash(int acc, int factor, boolean value) {
        return mixBooleanHash(acc, factor, value);
    }

    /** (acc + Long.hashCode(value)) * factor. */
    public static int mixLong(int acc, int factor, long value) {
        return (acc + Long.hashCode(value)) * factor;
    }

    public static int combineLong(int acc, int factor, long value) {
        return mixLong(acc, factor, value);
    }

    public static int hashCombine(int acc, int factor, long value) {
        return mixLong(acc, factor, value);
    }

    // ---- arithmetic ----

    /** a * b + c + d. */
    public static long multiplyAdd(long a, long b, long c, long d) {
        return a * b + c + d;
    }

    public static long multiplyAccumulate(long a, long b, long c, long d) {
        return multiplyAdd(a, b, c, d);
    }

    /** seconds * factor + fraction + offset (a time in milliseconds). */
    public static long computeTimeMs(long seconds, long factor, long fraction, long offset) {
        return multiplyAdd(seconds, factor, fraction, offset);
    }

    /**
     * Whether the flag numbered kind (1..5: 1, 2, 4, 8 and 0x80000000, the attribute flags in order)
     * is set in flags.
     */
    public static boolean isFlagSet(int kind, int flags) {
        int mask;
        switch (kind) {
            case 1: mask = 1; break;
            case 2: mask = 2; break;
            case 3: mask = 4; break;
            case 4: mask = 8; break;
            case 5: mask = 0x80000000; break;
            default: throw new IllegalArgumentException("flag " + kind);
        }
        return (flags & mask) == mask;
    }

    // ---- string building ----

    /** a + b. */
    public static String concat(String a, Object b) {
        return a + b;
    }

    /** a + b + c. */
    public static String concat(String a, Object b, String c) {
        return a + b + c;
    }

    public static String prefixed(String a, Object b) {
        return concat(a, b);
    }

    public static String keyOf(String a, Object b) {
        return concat(a, b);
    }

    public static String combine(String a, Object b) {
        return concat(a, b);
    }

    public static String m(String a, Object b, String c) {
        return concat(a, b, c);
    }

    public static String format(String a, Object b, String c) {
        return concat(a, b, c);
    }

    public static String formatPattern(String a, Object b, String c) {
        return concat(a, b, c);
    }

    /** a + b + c + d. */
    public static String joinParts(String a, Object b, String c, Object d) {
        return a + b + c + d;
    }

    /** A new builder holding a, b and c. */
    public static StringBuilder buildMessage(String a, Object b, String c) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb;
    }

    /** A new builder holding a then b. */
    public static StringBuilder startBuilder(Object a, String b) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        return sb;
    }

    /** Appends value and tail to sb and returns the text. */
    public static String finish(StringBuilder sb, int value, String tail) {
        sb.append(value);
        sb.append(tail);
        return sb.toString();
    }

    /** Appends value and tail to sb and returns the text. */
    public static String finish(StringBuilder sb, String value, String tail) {
        sb.append(value);
        sb.append(tail);
        return sb.toString();
    }

    public static String finishWithInt(StringBuilder sb, int value, String tail) {
        return finish(sb, value, tail);
    }

    public static String appendLast(StringBuilder sb, int value, String tail) {
        return finish(sb, value, tail);
    }

    public static String appendAndBuild(StringBuilder sb, int value, String tail) {
        return finish(sb, value, tail);
    }

    /** Adds the pair (key, value) to list. */
    @SuppressWarnings("unchecked")
    public static void addPair(Object key, Object value, List list) {
        list.add(new kotlin.Pair(key, value));
    }

    // ---- views and preferences ----

    /** The view's text, trimmed. */
    public static String readText(TextView view) {
        return StringsKt.trim((CharSequence) view.getText().toString()).toString();
    }

    public static String textOf(TextView view) {
        return readText(view);
    }

    public static String trimmedText(TextView view) {
        return readText(view);
    }

    /** Checks the context parameter, then context.getSharedPreferences(name, mode).edit(). */
    public static SharedPreferences.Editor editPrefs(Context context, String parameterName, String name, int mode) {
        Intrinsics.checkNotNullParameter(context, parameterName);
        return context.getSharedPreferences(name, mode).edit();
    }

    public static SharedPreferences.Editor prefsEditor(Context context, String parameterName, String name, int mode) {
        return editPrefs(context, parameterName, name, mode);
    }

    /**
     * Asks for the soft keyboard when the dialog opens (mode 5), shows it and focuses input, as the
     * un-outlined copies of this step do (BrowserFragment's name prompt). The one call passes false
     * as flag; what true would change is not known from the call sites, so it is not used.
     */
    public static void showWithInput(Dialog dialog, EditText input, boolean flag) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(5);
        }
        dialog.show();
        input.requestFocus();
    }

    /** owner.getString(resId), checked non-null under expression, shown as a short toast. */
    public static void showMessage(int resId, Fragment owner, String expression) {
        String string = owner.getString(resId);
        Intrinsics.checkNotNullExpressionValue(string, expression);
        Toast.makeText(owner.requireContext(), string, Toast.LENGTH_SHORT).show();
    }

    /** context.getString(resId), checked non-null under expression, shown as a short toast. */
    public static void showMessage(int resId, Context owner, String expression) {
        String string = owner.getString(resId);
        Intrinsics.checkNotNullExpressionValue(string, expression);
        Toast.makeText(owner, string, Toast.LENGTH_SHORT).show();
    }

    public static void showString(int resId, Fragment owner, String expression) {
        showMessage(resId, owner, expression);
    }
}
