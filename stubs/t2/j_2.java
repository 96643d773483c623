// Adapter: t2.j_2 is the shrunk name of kotlin.text.StringsKt (StringsKt__StringsKt and neighbours); each member hands on to it.
package t2;

import java.util.List;
import kotlin.sequences.Sequence;
import kotlin.text.StringsKt;

public final class j_2 {
    private j_2() {
    }

    /** contains(text, other, ignoreCase). */
    public static boolean F0(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    /** contains(text, c, false). */
    public static boolean G0(CharSequence text, char c) {
        return StringsKt.contains(text, c, false);
    }

    /** dropLast(text, n): the count comes first here. */
    public static String I0(int n, String text) {
        return StringsKt.dropLast(text, n);
    }

    /** indexOf$default(text, c, startIndex, mask): bit 1 of mask = startIndex left at 0. */
    public static int N0(CharSequence text, char c, int startIndex, int mask) {
        return StringsKt.indexOf(text, c, (mask & 2) != 0 ? 0 : startIndex, false);
    }

    /** indexOf$default(text, string, startIndex, ignoreCase, mask): bit 1 = startIndex, bit 2 = ignoreCase left at their defaults. */
    public static int O0(CharSequence text, String string, int startIndex, boolean ignoreCase, int mask) {
        return StringsKt.indexOf(text, string, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) == 0 && ignoreCase);
    }

    /** isBlank(text). */
    public static boolean Q0(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /** indexOf$default(text, string, mask): startIndex 0, ignoreCase false. */
    public static int R0(CharSequence text, String string, int mask) {
        return StringsKt.indexOf(text, string, 0, false);
    }

    /** lastIndexOf$default(text, c, startIndex, mask): bit 1 of mask = startIndex left at the last index. */
    public static int S0(CharSequence text, char c, int startIndex, int mask) {
        return StringsKt.lastIndexOf(text, c, (mask & 2) != 0 ? StringsKt.getLastIndex(text) : startIndex, false);
    }

    /** lineSequence(text). */
    public static Sequence<String> T0(CharSequence text) {
        return StringsKt.lineSequence(text);
    }

    /** lines(text). */
    public static List<String> U0(CharSequence text) {
        return StringsKt.lines(text);
    }

    /** removePrefix(text, prefix). */
    public static String Y0(String text, CharSequence prefix) {
        return StringsKt.removePrefix(text, prefix);
    }

    /** removeSuffix(text, suffix). */
    public static String Z0(String text, CharSequence suffix) {
        return StringsKt.removeSuffix(text, suffix);
    }

    /** split(text, delimiters, false, 0). */
    public static List<String> c1(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** split$default(text, delimiters, limit, mask): bit 1 = ignoreCase (false), bit 2 = limit (0) left at their defaults. */
    public static List<String> d1(CharSequence text, String[] delimiters, int limit, int mask) {
        return StringsKt.split(text, delimiters, false, (mask & 4) != 0 ? 0 : limit);
    }

    /** substringAfter(text, delimiter, missing). */
    public static String g1(String text, char delimiter, String missing) {
        return StringsKt.substringAfter(text, delimiter, missing);
    }

    /** substringAfterLast(text, delimiter, missing). */
    public static String i1(String text, char delimiter, String missing) {
        return StringsKt.substringAfterLast(text, delimiter, missing);
    }

    /** substringAfterLast(text, delimiter, missing). */
    public static String j1(String text, String delimiter, String missing) {
        return StringsKt.substringAfterLast(text, delimiter, missing);
    }

    /** substringBefore(text, delimiter, text). */
    public static String k1(String text, char delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    /** substringBefore(text, delimiter, text). */
    public static String l1(String text, String delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    /** substringBeforeLast(text, delimiter, missing). */
    public static String m1(String text, char delimiter, String missing) {
        return StringsKt.substringBeforeLast(text, delimiter, missing);
    }

    /** take(text, n): the count comes first here. */
    public static String n1(int n, String text) {
        return StringsKt.take(text, n);
    }

    /** trim(text). */
    public static CharSequence o1(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** trim(text, chars). */
    public static String p1(String text, char... chars) {
        return StringsKt.trim(text, chars);
    }

    /** trimEnd(text, chars). */
    public static String r1(String text, char... chars) {
        return StringsKt.trimEnd(text, chars);
    }
}
