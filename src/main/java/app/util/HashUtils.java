// The app's own outlined helpers (missing from the recovered tree): app.util.HashUtils is the one name of the
// outlined helpers that the code called HashUtils under many packages (data-class hashCode steps and toString
// pieces, string building, shared preferences, toasts); each member does what its call sites use.
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import java.util.List;
import java.util.Locale;
import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class HashUtils {
    private HashUtils() {
    }

    /** Hash step: (acc + value.hashCode()) * factor; a null value counts 0. */
    public static int combineHash(Object value, int acc, int factor) {
        return (acc + (value == null ? 0 : value.hashCode())) * factor;
    }

    /** Hash step: (acc + Integer.hashCode(value)) * factor. */
    public static int mixInt(int value, int acc, int factor) {
        return (acc + Integer.hashCode(value)) * factor;
    }

    /** Hash step: (acc + Boolean.hashCode(value)) * factor. */
    public static int combineBoolean(int acc, int factor, boolean value) {
        return (acc + Boolean.hashCode(value)) * factor;
    }

    /** Hash step: (acc + Long.hashCode(value)) * factor. */
    public static int mixLong(int acc, int factor, long value) {
        return (acc + Long.hashCode(value)) * factor;
    }

    /** The parts joined in order. */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** A new builder holding the parts in order. */
    public static StringBuilder builderOf(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb;
    }

    /** Appends value and tail to sb and returns the text: the end of a data-class toString. */
    public static String append(StringBuilder sb, Object value, String tail) {
        sb.append(value);
        sb.append(tail);
        return sb.toString();
    }

    /** prefix + n, e.g. "picker_pane_2" or the numbered SQL parameter "?3". */
    public static String withPrefix(int n, String prefix) {
        return prefix + n;
    }

    /** Adds the pair (first, second) to list. */
    public static void addPair(Object first, Object second, List list) {
        list.add(new Pair(first, second));
    }

    /** Checks the context parameter, then context.getSharedPreferences(name, mode).edit(). */
    public static SharedPreferences.Editor editPrefs(Context context, String parameterName, String name, int mode) {
        Intrinsics.checkNotNullParameter(context, parameterName);
        return context.getSharedPreferences(name, mode).edit();
    }

    /** Shows the string resource resId as a short toast of the pane. */
    public static void showMessage(Fragment fragment, int resId, String expression) {
        String text = fragment.getString(resId);
        Intrinsics.checkNotNullExpressionValue(text, expression);
        Toast.makeText(fragment.requireContext(), text, 0).show();
    }

    /** The view's text, trimmed. */
    public static String textOf(TextView view) {
        return StringsKt.trim((CharSequence) view.getText().toString()).toString();
    }

    /** text.toLowerCase(locale), with Kotlin's null checks on the locale and the result. */
    public static String lowerCase(Locale locale, String localeExpression, String text, Locale locale2, String expression) {
        Intrinsics.checkNotNullExpressionValue(locale, localeExpression);
        String lower = text.toLowerCase(locale2);
        Intrinsics.checkNotNullExpressionValue(lower, expression);
        return lower;
    }

    /** a.compareTo(b), nulls first. */
    public static int compareStrings(String a, String b) {
        return ComparisonsKt.compareValues(a, b);
    }

    /** (a - b) * t + c. */
    public static float lerp(float a, float b, float t, float c) {
        return ((a - b) * t) + c;
    }

    /** a * b + c + d. */
    public static long mulAdd(long a, long b, long c, long d) {
        return a * b + c + d;
    }
}
