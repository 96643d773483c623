// The app's own outlined helpers (missing from the recovered tree): app.tasks.DialogHelper holds, under
// descriptive names, the outline members R8 made (data-class hashCode steps, string building, shared
// preferences, edit-text reading, a dialog shown with the keyboard); each member does what its call sites use.
// Several names stand for the same step (the hash steps, the string joins); they are kept side by side.
package app.tasks;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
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

    public static int mixStringHash(Object value, int acc, int factor) {
        return mixHash(value, acc, factor);
    }

    public static int combineHash(Object value, int acc, int factor) {
        return mixHash(value, acc, factor);
    }

    /** (acc + Integer.hashCode(value)) * factor. */
    public static int mixIntHash(int value, int acc, int factor) {
        return (acc + Integer.hashCode(value)) * factor;
    }

    public static int mixInt(int value, int acc, int factor) {
        return mixIntHash(value, acc, factor);
    }

    public static int hashStep(int value, int acc, int factor) {
        return mixIntHash(value, acc, factor);
    }

    /** (acc + Boolean.hashCode(value)) * factor. */
    public static int mixBooleanHash(int acc, int factor, boolean value) {
        return (acc + Boolean.hashCode(value)) * factor;
    }

    public static int combineBoolean(int acc, int factor, boolean value) {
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

    // ---- string building ----

    /** a + b. */
    public static String concat(String a, Object b) {
        return a + b;
    }

    /** a + b + c. */
    public static String concat(String a, Object b, String c) {
        return a + b + c;
    }

    /** Appends value and tail to sb and returns the text. */
    public static String finish(StringBuilder sb, String value, String tail) {
        sb.append(value);
        sb.append(tail);
        return sb.toString();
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
}
