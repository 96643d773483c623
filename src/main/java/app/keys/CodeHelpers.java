/*
 * Static string-building helpers that append ints, longs, strings or an exception message onto a
 * StringBuilder and return its text. They also offer small utilities for filling a raw HashMap,
 * summing four ints and a null check that throws. The class is abstract and has only static
 * members, so it is used through those methods alone. The helpers that take a StringBuilder mutate
 * the caller's builder, so it keeps the appended text after the call.
 */
package app.keys;

import java.util.HashMap;

public abstract class CodeHelpers {

    /**
     * Output is prefix, key, separator, offset in that order; e.g. prefix "k", key 5, separator
     * ":", offset 2 gives "k5:2".
     */
    public static String buildSecretKeyString(int key, int offset,
                                              String prefix, String separator) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(key);
        sb.append(separator);
        sb.append(offset);
        return sb.toString();
    }

    public static String buildKeyString(int value1, int value2, String s1,
                                        String s2, String s3) {
        StringBuilder sb = new StringBuilder(s1);
        sb.append(value1);
        sb.append(s2);
        sb.append(value2);
        sb.append(s3);
        return sb.toString();
    }

    public static String appendIntAndReturnKeyString(int value, String prefix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        return sb.toString();
    }

    public static String buildKeyString(long value, String prefix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        return sb.toString();
    }

    public static String appendExceptionMessage(Exception ex, StringBuilder sb) {
        // The caller's builder is changed in place; a null message is appended as the text null.
        sb.append(ex.getMessage());
        return sb.toString();
    }

    public static String buildAlgorithmKey(StringBuilder sb, String className, String suffix) {
        sb.append(className);
        sb.append(suffix);
        return sb.toString();
    }

    public static void putTwoEntries(int value1, HashMap target,
                                     String key1, int value2, String key2) {
        // Both ints are boxed to Integer; if key1 equals key2, value2 replaces value1 under that
        // key.
        target.put(key1, value1);
        target.put(key2, value2);
    }

    public static void throwIfNotNull(Object obj) {
        // Only a non-null argument throws; null returns normally.
        if (obj != null) throw new ClassCastException();
    }

    public static void appendLongWithSeparators(StringBuilder sb, String prefix, long value, String suffix) {
        sb.append(prefix);
        sb.append(value);
        sb.append(suffix);
    }

    public static int sumFour(int n0, int n1, int n2, int n3) {
        // Overflow wraps silently, e.g. Integer.MAX_VALUE, 1, 0, 0 gives Integer.MIN_VALUE.
        return n0 + n1 + n2 + n3;
    }

    /** Appends value and tail to sb and returns the text. */
    public static String appendAndFinish(StringBuilder sb, String value, String tail) {
        sb.append(value);
        sb.append(tail);
        return sb.toString();
    }
}
