// Adapter: app.text.StringUtils is a descriptive name of kotlin.text.StringsKt helpers; each member hands on to it (argument order as its callers use it).
package app.text;

import java.util.List;
import kotlin.text.StringsKt;

public final class StringUtils {
    private StringUtils() {
    }

    /** contains(text, c, false). */
    public static boolean contains(CharSequence text, char c) {
        return StringsKt.contains(text, c, false);
    }

    /** dropLast(text, n): the caller (CompressDialog) cuts an extension off the name's end. */
    public static String drop(int n, String text) {
        return StringsKt.dropLast(text, n);
    }

    /** dropLast(text, n). */
    public static String dropLast(int n, String text) {
        return StringsKt.dropLast(text, n);
    }

    /** first(text). */
    public static char firstChar(CharSequence text) {
        return StringsKt.first(text);
    }

    /** indexOf$default(text, c, startIndex, mask): bit 2 of mask = startIndex left at 0; ignoreCase false. */
    public static int indexOf(CharSequence text, char c, int startIndex, int mask) {
        return StringsKt.indexOf(text, c, (mask & 2) != 0 ? 0 : startIndex, false);
    }

    /** indexOf$default(text, string, mask): startIndex 0, ignoreCase false. */
    public static int indexOf(CharSequence text, String string, int mask) {
        return StringsKt.indexOf(text, string, 0, false);
    }

    /** isBlank(text). */
    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /** lastIndexOf$default(text, c, startIndex, mask): bit 2 of mask = startIndex left at the last index; ignoreCase false. */
    public static int lastIndexOf(CharSequence text, char c, int startIndex, int mask) {
        return StringsKt.lastIndexOf(text, c, (mask & 2) != 0 ? text.length() - 1 : startIndex, false);
    }

    /** replace(text, c as a string, "", false): every c removed. */
    public static String removeChar(String text, char c) {
        return StringsKt.replace(text, String.valueOf(c), "", false);
    }

    /** removePrefix(text, prefix). */
    public static String removePrefix(String text, CharSequence prefix) {
        return StringsKt.removePrefix(text, prefix);
    }

    /** split(text, delimiters, false, 0). */
    public static List<String> split(CharSequence text, char... delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** split$default(text, delimiters, mask): ignoreCase false, limit 0. */
    public static List<String> split(CharSequence text, char[] delimiters, int mask) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** startsWith(text, c, false). */
    public static boolean startsWith(CharSequence text, char c) {
        return StringsKt.startsWith(text, c, false);
    }

    /** substringAfter(text, delimiter, missing). */
    public static String substringAfter(String text, char delimiter, String missing) {
        return StringsKt.substringAfter(text, delimiter, missing);
    }

    /**
     * text without its trailing delimiters: the callers (SMB child paths, archive entry names) pass
     * a folder path or entry name and use the result as the whole path ("/a/" gives "/a").
     */
    public static String substringAfterLast(String text, char delimiter) {
        return StringsKt.trimEnd(text, new char[] {delimiter});
    }

    /** substringAfterLast(text, delimiter, missing). */
    public static String substringAfterLast(String text, char delimiter, String missing) {
        return StringsKt.substringAfterLast(text, delimiter, missing);
    }

    /** substringBefore(text, delimiter, text). */
    public static String substringBefore(String text, char delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    /** substringBefore(text, delimiter, missing). */
    public static String substringBefore(String text, char delimiter, String missing) {
        return StringsKt.substringBefore(text, delimiter, missing);
    }

    /** take(text, n). */
    public static String take(int n, String text) {
        return StringsKt.take(text, n);
    }

    /** takeLast(text, n). */
    public static String takeLast(int n, String text) {
        return StringsKt.takeLast(text, n);
    }

    /** trim(text). */
    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** trim(text, chars). */
    public static String trimChars(String text, char... chars) {
        return StringsKt.trim(text, chars);
    }

    /** trimEnd(text, chars). */
    public static String trimEnd(String text, char... chars) {
        return StringsKt.trimEnd(text, chars);
    }
}
