// Adapter: b3.j_2 is the shrunk name of kotlin.text.StringsKt (StringsKt__StringsKt and neighbours); each member hands on to it.
// Two builds of the shrunk library use this name: where both spell a member alike, the argument types tell them apart.
package b3;

import java.util.List;
import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;
import kotlin.text.StringsKt;

public final class j_2 {
    private j_2() {
    }

    /** contains(text, other, ignoreCase). */
    public static boolean D0(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    /** contains(text, c, false). */
    public static boolean E0(CharSequence text, char c) {
        return StringsKt.contains(text, c, false);
    }

    /** endsWith(text, c, false). */
    public static boolean H0(CharSequence text, char c) {
        return StringsKt.endsWith(text, c, false);
    }

    /** indexOf$default(text, c, startIndex, mask): bit 1 of mask = startIndex left at 0. */
    public static int M0(CharSequence text, char c, int startIndex, int mask) {
        return StringsKt.indexOf(text, c, (mask & 2) != 0 ? 0 : startIndex, false);
    }

    /** indexOf$default(text, string, startIndex, ignoreCase, mask): bit 1 = startIndex, bit 2 = ignoreCase left at their defaults. */
    public static int N0(CharSequence text, String string, int startIndex, boolean ignoreCase, int mask) {
        return StringsKt.indexOf(text, string, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) == 0 && ignoreCase);
    }

    /** isBlank(text). */
    public static boolean P0(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /** lastIndexOf$default(text, c, startIndex, mask): bit 1 of mask = startIndex left at the last index. */
    public static int R0(CharSequence text, char c, int startIndex, int mask) {
        return StringsKt.lastIndexOf(text, c, (mask & 2) != 0 ? StringsKt.getLastIndex(text) : startIndex, false);
    }

    /** lineSequence(text). */
    public static Sequence<String> S0(CharSequence text) {
        return StringsKt.lineSequence(text);
    }

    /** lines(text). */
    public static List<String> T0(CharSequence text) {
        return StringsKt.lines(text);
    }

    /** padStart(text, length, '0'): the length comes first here. */
    public static String V0(int length, String text) {
        return StringsKt.padStart(text, length, '0');
    }

    /** removePrefix(text, prefix). */
    public static String Y0(String text, CharSequence prefix) {
        return StringsKt.removePrefix(text, prefix);
    }

    /** removeSuffix(text, suffix). */
    public static String Z0(String text, CharSequence suffix) {
        return StringsKt.removeSuffix(text, suffix);
    }

    /** split$default(text, delimiters, mask): bit 1 = ignoreCase (false), bit 2 = limit (0) left at their defaults. */
    public static List<String> c1(CharSequence text, char[] delimiters, int mask) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** startsWith(text, c, false). */
    public static boolean e1(CharSequence text, char c) {
        return StringsKt.startsWith(text, c, false);
    }

    /** substring(text, range). */
    public static String g1(CharSequence text, IntRange range) {
        return StringsKt.substring(text, range);
    }

    /** substringAfter(text, delimiter, missing). */
    public static String h1(String text, char delimiter, String missing) {
        return StringsKt.substringAfter(text, delimiter, missing);
    }

    /** substringAfter(text, delimiter, text). */
    public static String i1(String text, String delimiter) {
        return StringsKt.substringAfter(text, delimiter, text);
    }

    /** substringAfterLast(text, delimiter, missing). */
    public static String j1(String text, char delimiter, String missing) {
        return StringsKt.substringAfterLast(text, delimiter, missing);
    }

    /** substringBefore(text, delimiter, text). */
    public static String l1(String text, char delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    /** substringBefore(text, delimiter, text). */
    public static String m1(String text, String delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    /** substringBeforeLast(text, delimiter, missing). */
    public static String n1(String text, char delimiter, String missing) {
        return StringsKt.substringBeforeLast(text, delimiter, missing);
    }

    /** take(text, n): the count comes first here. */
    public static String o1(int n, String text) {
        return StringsKt.take(text, n);
    }

    /** takeLast(text, n): the count comes first here. */
    public static String p1(int n, String text) {
        return StringsKt.takeLast(text, n);
    }

    /** trim(text). */
    public static CharSequence q1(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** trim(text, chars). */
    public static String r1(String text, char... chars) {
        return StringsKt.trim(text, chars);
    }

    /** trimEnd(text, chars). */
    public static String t1(String text, char... chars) {
        return StringsKt.trimEnd(text, chars);
    }

    /** trimStart(text). */
    public static CharSequence u1(CharSequence text) {
        return StringsKt.trimStart(text);
    }
}
