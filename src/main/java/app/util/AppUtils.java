/*
 * Collects static helpers for unsigned multi-word integer arithmetic on int arrays, where word 0
 * is least significant. Carries come back as 0 or 1 (up to 2 for three-addend sums) and borrows as
 * 0 or -1, and conversions link such arrays with BigInteger, longs and big-endian bytes. Other
 * helpers check HTTP header names, values and status lines, turn gitignore text into PathRule
 * lists, store and restore a share-server config as JSON in shared preferences with its password
 * passed through SecureStore, and scan media box headers. incrementFrom and decrementFrom push
 * carries and borrows upward for the add-at and subtract-at routines, alignToStep drives the pair
 * loop in headersOf, and throwUnchecked lets several helpers rethrow checked exceptions.
 */
package app.util;

import app.compat.MultiRoleHolder;

import anim.InsetsCompat;

import serial.ClassFilterInputStream;

import app.dialog.SavedConnection;
import app.dialog.BackupConfig;
import app.dialogs.PlaylistTrack;
import app.dialogs.TrackDescriptor;

import app.secure.KeyUnavailableException;
import app.secure.SecureStore;

import net.AllScope;
import net.FilteredScope;
import app.net.ShareConfig;

import app.fs2.XFile;

import encoding.Asn1Tag;
import encoding.StatusLine;

import git.FileTree;
import git.PathRule;

import collections.CollectionUtils;
import collections.Collections2;

import app.twig.TwigUtil;

import app.keys.CodeHelpers;

import codec.IntCodec;

import app.tasks.DialogHelper;

import text.CharMatcher;
import kotlin.text.Charsets;
import app.text.StringUtils;
import text.StringUtils2;

import format.Arrays2;

import internal.FunctionArity;
import internal.Intrinsics;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import errors.ErrorLogger;
import support.NodeLabelFormatter;

import kotlin.Result.Failure;
import kotlin.Pair;

import coroutines.CoroutineLauncher;
import coroutines.ExceptionResult;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

import androidx.media3.extractor.ExtractorInput;

import bytes.ByteReader;

import http.Headers;
import http.Protocol;

import kotlin.ranges.IntRange;

import app.action.DispatchLambda;

import slots.Bucket;
import slots.Key;
import slots.Slot;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import android.content.Context;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

import lines.LineSource;
import seq.LineList;

import timeout.TimeoutNode;

import pool.ObjectPool;

/**
 * Must be abstract because it declares seven abstract members; the static helpers need no
 * instance.
 */
public abstract class AppUtils
{
    public static Field cachedField;
    public static boolean cachedFieldReady;
    public static Class cachedClass;
    public static boolean cachedClassReady;
    public static Field cachedOverrideField;
    public static boolean cachedOverrideFieldReady;
    public static Field cachedArrayField;
    public static boolean cachedArrayFieldReady;
    
    /**
     * Subtracts one from words[startIndex..from) as a little-endian number; the first parameter is
     * the exclusive upper index. It moves upward only while a word wraps from 0 to -1. Returns 0
     * once the borrow is absorbed, or -1 if it runs past the last word. Example: words {7, 0, 5}
     * with startIndex 1 and from 3 become {7, -1, 4}, and the result is 0.
     */
    public static int decrementFrom(int from, int startIndex, int[] words)
    {
        for (int i = startIndex; i < from; i++)
        {
            int word = words[i];
            words[i] = (word - 1);
            // word - 1 is -1 exactly when word was 0, which is the only case that borrows from the
            // next word.
            if (word - 1 != -1)
            {
                return 0;
            }
        }

        // Reached when every word in range was 0 (all are now -1), or when startIndex >= from so
        // nothing was touched.
        return -1;
    }

    /**
     * Runs block as a two-argument function with SafeContinuation2 first and completion second,
     * then passes any outcome that did not suspend straight to completion.resumeWith.
     */
    public static final Object resumeCoroutine(Continuation completion, Continuation SafeContinuation2, Function2 block) {
        Object result;
        try {
            // Inside the try, so a throw from checkArity or from the block becomes an
            // ExceptionResult instead of escaping.
            FunctionArity.checkArity(2, block);
            result = (Object) ((Function2) block).invoke(SafeContinuation2, completion);
        } catch (Throwable exception) {
            result = (Object) new ExceptionResult(exception, false);
        }
        // COROUTINE_SUSPENDED is both the sentinel compared against and the default return value,
        // so a suspended block and a PENDING state both return it.
        Object obj = CoroutineSingletons.COROUTINE_SUSPENDED;
        if (result != obj) {
            Object state = completion.resumeWith(result);
            if (state != CoroutineLauncher.PENDING) {
                // A failure reported back by resumeWith is rethrown unchecked rather than
                // returned; any other state is wrapped by CoroutineLauncher.wrap.
                if (state instanceof ExceptionResult) {
                    throw throwUnchecked(((ExceptionResult) state).cause);
                }
                obj = CoroutineLauncher.wrap(state);
            }
        }
        return obj;
    }

    /**
     * Reads one object from buffer through a ClassFilterInputStream built for expectedClass. It
     * rejects the input if bytes remain after that object or if the object is not an instance of
     * expectedClass.
     */
    public static Object deserializeChecked(byte[] buffer, Class expectedClass) throws IOException, ClassNotFoundException {
        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
        ClassFilterInputStream ois = new ClassFilterInputStream(expectedClass, bais);
        Object obj = ois.readObject();
        // A nonzero count means bytes follow the first object, so the buffer held more than one
        // object's worth of data.
        if (ois.available() != 0) {
            throw new IOException("unexpected data found at end of ObjectInputStream");
        }
        // Checked after the trailing-data test, so input with extra bytes fails with the first
        // message even when the class is right.
        if (expectedClass.isInstance(obj)) {
            return obj;
        }
        throw new IOException("unexpected class found in ObjectInputStream");
    }

    /**
     * Computes result = left - right over length little-endian 32-bit words, reading each word as
     * unsigned through the 0xffffffffL mask. borrow >> 32 is an arithmetic shift, so it is 0 or -1
     * and is added into the next word. Returns that final 0 or -1, where -1 means left < right and
     * result wrapped. Example: left {0}, right {1} give result {0xFFFFFFFF} and -1. result may be
     * left or right itself, since each word is read before it is written.
     */
    public static int subtractWords(int length, int[] left, int[] right, int[] result)
    {
        long borrow = 0L;
        for (int i = 0; i < length; i++)
        {
            borrow = (left[i] & 0xffffffffL) - (right[i] & 0xffffffffL) + (borrow >> 32);
            result[i] = (int)borrow;
        }

        return (int)(borrow >> 32);
    }

    /**
     * Fixed to radix 16, so '0'-'9', 'a'-'f' and 'A'-'F' pass, along with any other characters
     * Character.digit accepts as hex digits; 'b' gives 11.
     */
    public static int digitValue(char ch) {
        int radix;
        radix = 16;
        checkRadix(radix);
        Integer value = Character.digit((int) ch, radix);
        // Character.digit returns -1 for a non-digit; mapping that to null routes it to the single
        // throw below.
        if (value < 0) {
            value = null;
        }
        if (value == null) {
            throw new IllegalArgumentException("Char " + ch + " is not a digit in the given radix=" + radix);
        }
        return (int) value;
    }

    /**
     * Same as subtractWords with length fixed at 4 and unrolled; the first word has no incoming
     * borrow.
     */
    public static int subtractWords4(int[] left, int[] right, int[] result)
    {
        long borrow = (left[0] & 0xffffffffL) - (right[0] & 0xffffffffL);
        result[0] = (int)borrow;
        borrow = (left[1] & 0xffffffffL) - (right[1] & 0xffffffffL) + (borrow >> 32);
        result[1] = (int)borrow;
        borrow = (left[2] & 0xffffffffL) - (right[2] & 0xffffffffL) + (borrow >> 32);
        result[2] = (int)borrow;
        borrow = (left[3] & 0xffffffffL) - (right[3] & 0xffffffffL) + (borrow >> 32);
        result[3] = (int)borrow;
        return (int)(borrow >> 32);
    }


    /**
     * Subtracts (1 << 32) + startIndex, both unsigned, from the little-endian number in words.
     * startIndex comes off word 0, then 1 plus word 0's borrow comes off word 1, and any borrow
     * past word 1 goes to decrementFrom over words[2..from). Example: words {0, 0, 9} with
     * startIndex 1 and from 3 become {0xFFFFFFFF, 0xFFFFFFFE, 8}. Needs at least two words.
     */
    public static void decrementWordsShifted(int from, int startIndex, int[] words)
    {
        long borrow = (words[0] & 0xffffffffL) - (startIndex & 0xffffffffL);
        words[0] = (int)borrow;
        borrow = (words[1] & 0xffffffffL) - 1L + (borrow >> 32);
        words[1] = (int)borrow;
        // The borrow is nonzero only as -1, meaning word 1 went below zero.
        if (borrow >> 32 != 0L)
        {
            decrementFrom(from, 2, words);
        }
    }

    /**
     * Scans from the top word down and stops at the first difference; a length of 0 compares as
     * equal.
     */
    public static boolean equalsWords(int length, int[] left, int[] right)
    {
        for (int i = length - 1; i >= 0; i--)
        {
            if (left[i] != right[i])
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Subtracts subtrahend[0..length) in place from minuend, starting at index offset, with the
     * same 0/-1 borrow chain as subtractWords. Words of minuend outside that window are not
     * touched, so a final borrow of -1 is returned, not applied.
     */
    public static int subtractAtOffset(int length, int offset, int[] subtrahend, int[] minuend)
    {
        long borrow = 0L;
        for (int i = 0; i < length; i++)
        {
            borrow = (minuend[offset + i] & 0xffffffffL) - (subtrahend[i] & 0xffffffffL) + (borrow >> 32);
            minuend[offset + i] = (int)borrow;
        }

        return (int)(borrow >> 32);
    }

    /**
     * When ignoreCase is set, compares the upper-case forms first and then the lower-case of
     * those, so a pair that differs after toUpperCase can still match after lowering both.
     * Example: 'a' and 'A' both give 'A' and match.
     */
    public static final boolean equalsChar(char c1, char c2, boolean ignoreCase) {
        if (c1 == c2) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char u1 = Character.toUpperCase(c1);
        char u2 = Character.toUpperCase(c2);
        return u1 == u2 || Character.toLowerCase(u1) == Character.toLowerCase(u2);
    }

    /**
     * In-place minuend -= subtrahend over length words. Unlike subtractAtOffset, the final borrow
     * is dropped, so a subtrahend larger than minuend leaves the wrapped value with no signal.
     */
    public static void subtractFromWords(int length, int[] subtrahend, int[] minuend)
    {
        long borrow = 0L;
        for (int i = 0; i < length; i++)
        {
            borrow = (minuend[i] & 0xffffffffL) - (subtrahend[i] & 0xffffffffL) + (borrow >> 32);
            minuend[i] = (int)borrow;
        }
    }

    /**
     * Returns a new array holding src[offset..offset+length); a length of 0 gives an empty array.
     */
    public static byte[] copyRange(byte[] src, int offset, int length)
    {
        if (src == null)
            throw new NullPointerException("src == null");
        if (offset < 0)
            throw new IllegalArgumentException("offset hast to be >= 0");
        if (length < 0)
            throw new IllegalArgumentException("length hast to be >= 0");
        if (offset + length > src.length)
            throw new IllegalArgumentException("offset + length must not be greater then size of source array");

        byte[] dst = new byte[length];
        for (int i = 0; i < length; i++)
            dst[i] = src[offset + i];
        return dst;
    }

    /**
     * Converts count little-endian 32-bit words into a non-negative BigInteger. Word i is written
     * at byte offset (count - 1 - i) * 4, so word 0 lands at the end of the byte array, which
     * BigInteger(1, bytes) reads as the big-endian magnitude. Example: count 2 puts word 1 at
     * bytes 0-3 and word 0 at bytes 4-7.
     */
    public static BigInteger toBigInteger(int[] value, int count)
    {
        byte[] result = new byte[count << 2];
        for (int i = 0; i < count; i++)
        {
            int w = value[i];
            // Zero words are skipped because a new byte array already holds zeros.
            if (w != 0)
            {
                IntCodec.writeInt(result, w, ((count - 1 - i) << 2));
            }
        }

        return new BigInteger(1, result);
    }


    /**
     * Writes the low length bytes of value big-endian, last byte first. Example: length 2 and
     * value 0x1234 give {0x12, 0x34}. Bytes above length are dropped, and a length over 8 leaves
     * zero bytes at the front because >>> shifts in zeros.
     */
    public static byte[] longToBytes(int length, long value)
    {
        byte[] result = new byte[length];
        for (int i = length - 1; i >= 0; i--)
        {
            result[i] = (byte)value;
            value >>>= 8;
        }

        return result;
    }

    /**
     * Builds the ignore state for directory parentPath and chains it onto parentStack. Rules from
     * gitDir's info/exclude, read only at the root where parentStack is null, come first, then
     * those from that directory's .gitignore in tree. A file that reads as null is skipped, so a
     * directory with neither file still gets a holder with an empty rule list.
     */
    public static MultiRoleHolder createIgnoreMatcher(FileTree gitDir, FileTree tree, String parentPath, MultiRoleHolder parentStack) {
        ArrayList parentDir = new ArrayList();
        if (parentStack == null) {
            byte[] excluded = gitDir.readFile("info/exclude");
            if (excluded != null) {
                parseIgnoreRules(new String(excluded, Charsets.UTF_8), parentDir);
            }
        }
        // An empty parentPath means the root, so no leading slash is added; otherwise the file
        // read is parentPath/.gitignore.
        byte[] ignoreContent = tree.readFile(parentPath.length() == 0 ? ".gitignore" : parentPath + "/.gitignore");
        if (ignoreContent != null) {
            parseIgnoreRules(new String(ignoreContent, Charsets.UTF_8), parentDir);
        }
        return new MultiRoleHolder(parentStack, parentPath.length() == 0 ? "" : org.bouncycastle.jcajce.provider.asymmetric.a_2.a(StringUtils.split(parentPath, '/'), "/"), parentDir, 14);
    }

    /**
     * Splits a non-negative value of at most bitLength bits into ceil(bitLength / 32)
     * little-endian words, lowest first. intValue keeps the low 32 bits and shiftRight(32) brings
     * the next 32 down. Example: bitLength 33 gives two words, the second holding only bit 32.
     */
    public static int[] toIntArray(int bitLength, BigInteger value)
    {
        // Negative values and values wider than bitLength are rejected before anything is
        // allocated.
        if (value.signum() < 0 || value.bitLength() > bitLength)
        {
            throw new IllegalArgumentException();
        }

        int count = (bitLength + 31) >> 5;
        int[] result = new int[count];
        for (int i = 0; i < count; i++)
        {
            result[i] = value.intValue();
            value = value.shiftRight(32);
        }

        return result;
    }

    /**
     * Same as toIntArray but with 64-bit words: count is ceil(bitLength / 64), and longValue takes
     * the low 64 bits each round.
     */
    public static long[] toLongArray(int bitLength, BigInteger value)
    {
        if (value.signum() < 0 || value.bitLength() > bitLength)
        {
            throw new IllegalArgumentException();
        }

        int count = (bitLength + 63) >> 6;
        long[] result = new long[count];
        for (int i = 0; i < count; i++)
        {
            result[i] = value.longValue();
            value = value.shiftRight(64);
        }

        return result;
    }

    /**
     * Builds a TrackDescriptor from a compact JSON object. Missing or empty "lang", "label" and
     * "mime" become null, "ch", "forced" and "def" default to 0, false and false, and "i" defaults
     * to -1.
     */
    public static TrackDescriptor parseSubtitleTrack(JSONObject json) {
        String optString = json.optString("lang", "");
        String optString2 = optString.length() == 0 ? null : optString;
        String optString3 = json.optString("label", "");
        String optString4 = optString3.length() == 0 ? null : optString3;
        String optString5 = json.optString("mime", "");
        String optString6 = optString5.length() == 0 ? null : optString5;
        int optInt = json.optInt("ch", 0);
        boolean optBoolean = json.optBoolean("forced", false);
        boolean optBoolean2 = json.optBoolean("def", false);
        int optInt2 = json.optInt("i", -1);
        return new TrackDescriptor(optString2, optString4, optString6, optInt, optBoolean, optBoolean2, optInt2);
    }

    /**
     * Returns 1 when the little-endian number is odd and 0 when it is even, taken from bit 0 of
     * word 0.
     */
    public static int isOdd(int[] value)
    {
        return value[0] & 1;
    }

    /**
     * Returns the last value reached by stepping from first toward last by step without passing
     * last. For a positive step, it subtracts (last - first) mod step from last; a negative step
     * mirrors this. Example: first 0, last 5, step 2 give h1 1, h2 0, i1 1 and a result of 4. When
     * first is already at or past last in the step's direction, last comes back unchanged. Each %
     * is followed by a fix-up because Java's remainder keeps the dividend's sign.
     */
    public static final int alignToStep(int first, int last, int step) {
        if (step > 0) {
            if (first < last) {
                int h1 = last % step;
                if (h1 < 0) {
                    h1 += step;
                }
                int h2 = first % step;
                if (h2 < 0) {
                    h2 += step;
                }
                int i1 = (h1 - h2) % step;
                if (i1 < 0) {
                    i1 += step;
                }
                last -= i1;
            }
        } else if (step < 0) {
            if (first > last) {
                int h3 = -step;
                int h4 = first % h3;
                if (h4 < 0) {
                    h4 += h3;
                }
                int i2 = last % h3;
                if (i2 < 0) {
                    i2 += h3;
                }
                int i3 = (h4 - i2) % h3;
                if (i3 < 0) {
                    i3 += h3;
                }
                last += i3;
            }
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
        return last;
    }

    /**
     * Extracts the significand of x as a long: the low 52 bits of its raw bits, with bit 52 added
     * as the implicit leading one. When the exponent reads -1023 (zero or subnormal), that
     * implicit bit is absent, so the fraction is shifted left by one instead. Example: 1.0 has
     * fraction 0 and gives 4503599627370496, which is 1L << 52. isNormalDouble(x) is passed to
     * ErrorLogger.require with the message "not a normal value".
     */
    public static long doubleToSignificand(double x) {
        ErrorLogger.require("not a normal value", isNormalDouble(x));
        int exponent = Math.getExponent(x);
        long signBit = Double.doubleToRawLongBits(x) & 4503599627370495L;
        if (exponent == -1023) {
            signBit <<= 1;
        } else {
            signBit |= 4503599627370496L;
        }
        return signBit;
    }

    /**
     * Passes DialogHelper.concat a bracketed class prefix, the tag number and "]". Class 64
     * selects "[APPLICATION ", 128 "[CONTEXT " and 192 "[PRIVATE ", and any other value falls
     * through to "[UNIVERSAL ".
     */
    public static String scopeName(int tagClass, int tagNumber) {
        return DialogHelper.concat(
            tagClass != 64
                ? tagClass != 128
                    ? tagClass != 192 ? "[UNIVERSAL " : "[PRIVATE "
                    : "[CONTEXT "
                : "[APPLICATION ",
            tagNumber,
            "]");
    }

    /**
     * Unsigned comparison of two little-endian numbers from the top word down. XOR with 0x80000000
     * flips the sign bit so that signed < orders the values as unsigned. Example: 0xFFFFFFFF
     * becomes 0x7FFFFFFF and 1 becomes 0x80000001, so 0xFFFFFFFF ranks above 1. Equal numbers, and
     * a length of 0, return true.
     */
    public static boolean isGreaterOrEqual(int length, int[] left, int[] right)
    {
        for (int i = length - 1; i >= 0; i--)
        {
            int l = left[i] ^ 0x80000000;
            int r = right[i] ^ 0x80000000;
            if (l < r)
            {
                return false;
            }
            if (l > r)
            {
                return true;
            }
        }

        return true;
    }

    /**
     * The same unsigned test fixed at four words.
     */
    public static boolean isGreaterOrEqual4(int[] left, int[] right)
    {
        for (int i = 3; i >= 0; i--)
        {
            int l = left[i] ^ 0x80000000;
            int r = right[i] ^ 0x80000000;
            if (l < r)
            {
                return false;
            }
            if (l > r)
            {
                return true;
            }
        }

        return true;
    }

    /**
     * Writes src + 1 into dst over length words. Words that wrap to 0 keep the carry going; once a
     * word does not wrap, the rest of src is copied unchanged and 0 is returned. Returns 1 only
     * when every word wrapped, leaving dst all zero, or when length is 0.
     */
    public static int incrementInto(int length, int[] src, int[] dst)
    {
        int i = 0;
        while (i < length)
        {
            dst[i] = src[i] + 1;
            if (dst[i++] != 0)
            {
                while (i < length)
                {
                    dst[i] = (src[i]);
                    i++;
                }
                return 0;
            }
        }

        return 1;
    }

    /**
     * Adds 1 in place to a 16-word little-endian number, stopping at the first word that does not
     * wrap. Returns 1 as the carry out when all 16 words were 0xFFFFFFFF and are now 0.
     */
    public static int increment16(int[] value)
    {
        for (int i = 0; i < (int) (16); i++)
        {
            value[i] = (value[i] + 1);
            if (value[i] != 0)
            {
                return 0;
            }
        }

        return 1;
    }

    /**
     * Adds 1 to the number held in words[startIndex..from), where the first parameter is the
     * exclusive end. Returns the carry out, which is 1 only if every word in range wrapped to 0.
     * addAtWordIndex, addAtIndex and addAtZero use it to push a carry upward.
     */
    public static int incrementFrom(int from, int startIndex, int[] words)
    {
        for (int i = startIndex; i < from; i++)
        {
            words[i] += 1;
            if (words[i] != 0)
            {
                return 0;
            }
        }

        return 1;
    }

    /**
     * Steps the same way as incrementFrom, with length as the exclusive end.
     */
    public static int incrementTail(int length, int startIndex, int[] words)
    {
        for (int i = startIndex; i < length; i++)
        {
            words[i] = (words[i] + 1);
            if (words[i] != 0)
            {
                return 0;
            }
        }

        return 1;
    }

    /**
     * Math.getExponent returns 1024 for NaN and infinities and at most 1023 otherwise, so this is
     * true for every finite value, including zero and subnormals.
     */
    public static boolean isNormalDouble(double x) {
        return Math.getExponent(x) <= 1023;
    }

    /**
     * result = left + right over length unsigned words; carry >>> 32 is 0 or 1 and feeds the next
     * word. Returns the final carry. Example: left {0xFFFFFFFF} and right {1} give result {0} and
     * 1.
     */
    public static int addWords(int length, int[] left, int[] right, int[] result)
    {
        long carry = 0L;
        for (int i = 0; i < length; i++)
        {
            carry = (left[i] & 0xffffffffL) + (right[i] & 0xffffffffL) + (carry >>> 32);
            result[i] = (int)carry;
        }

        return (int)(carry >>> 32);
    }

    /**
     * Tells whether a non-negative index fits in the given number of bits, meaning it is below
     * 2^bits. Example: 8 bits accept 255 and reject 256. A negative index throws instead of
     * returning false.
     */
    public static boolean isIndexInRange(int bits, long index) {
        if (!(index >= 0L)) {
            throw new IllegalStateException("index must not be negative");
        }
        return index < (1L << bits);
    }

    /**
     * Adds (1 << 32) + offset, unsigned, to the little-endian value. offset goes into word 0, then
     * 1 plus word 0's carry goes into word 1, and a carry out of word 1 goes to incrementFrom for
     * words[2..length). Example: value {0xFFFFFFFF, 5} with offset 1 becomes {0, 7}.
     */
    public static void addAtWordIndex(int length, int offset, int[] value)
    {
        long total = (value[0] & 0xffffffffL) + (offset & 0xffffffffL);
        value[0] = (int)total;
        total = (value[1] & 0xffffffffL) + 1L + (total >>> 32);
        value[1] = (int)total;
        if (total >>> 32 != 0L)
        {
            incrementFrom(length, 2, value);
        }
    }

    /**
     * True only for the four-word value 1: word 0 is 1 and words 1 to 3 are 0.
     */
    public static boolean isOneWords4(int[] value)
    {
        if (value[0] != 1)
        {
            return false;
        }

        for (int i = 1; i < (int) (4); i++)
        {
            if (value[i] != 0)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Accumulates left + right into result, whose current words are read as a third addend before
     * being overwritten. Three full words plus a carry can reach 2 in the upper half, so the
     * returned carry is 0, 1 or 2. Example: one word each of 0xFFFFFFFF sums to 0x2FFFFFFFD,
     * leaving 0xFFFFFFFD and returning 2.
     */
    public static int addWithCarry(int length, int[] left, int[] right, int[] result)
    {
        long carry = 0L;
        for (int i = 0; i < length; i++)
        {
            carry = (left[i] & 0xffffffffL) + (right[i] & 0xffffffffL) + (result[i] & 0xffffffffL) + (carry >>> 32);
            result[i] = (int)carry;
        }

        return (int)(carry >>> 32);
    }

    /**
     * General form of isOneWords4 over length words; value[0] is read even when length is 0.
     */
    public static boolean isOneWords(int[] value, int length)
    {
        if (value[0] != 1)
        {
            return false;
        }

        for (int i = 1; i < length; i++)
        {
            if (value[i] != 0)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Unrolled four-word form of addWithCarry: result's existing words are added to left and
     * right, and the carry out, from 0 to 2, is returned.
     */
    public static int addWords4(int[] left, int[] right, int[] result)
    {
        long carry = (left[0] & 0xffffffffL) + (right[0] & 0xffffffffL) + (result[0] & 0xffffffffL);
        result[0] = (int)carry;
        carry = (left[1] & 0xffffffffL) + (right[1] & 0xffffffffL) + (result[1] & 0xffffffffL) + (carry >>> 32);
        result[1] = (int)carry;
        carry = (left[2] & 0xffffffffL) + (right[2] & 0xffffffffL) + (result[2] & 0xffffffffL) + (carry >>> 32);
        result[2] = (int)carry;
        carry = (left[3] & 0xffffffffL) + (right[3] & 0xffffffffL) + (result[3] & 0xffffffffL) + (carry >>> 32);
        result[3] = (int)carry;
        return (int)(carry >>> 32);
    }

    /**
     * True for characters accepted by either Java test, which together cover line breaks, tabs and
     * Unicode space separators such as the no-break space.
     */
    public static boolean isWhitespaceOrSpace(char ch) {
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }

    /**
     * Puts span over [start, end) with flags 33 after removing any span of the same class that
     * covers exactly that range with those flags. Calling it again for one range therefore
     * replaces the span rather than stacking another. getSpans also returns spans that only
     * overlap the range, hence the exact start, end and flags check.
     */
    public static void replaceSpan(SpannableStringBuilder builder, Object span, int start, int end) {
        for (Object obj : builder.getSpans(start, end, span.getClass())) {
            if (builder.getSpanStart(obj) == start && builder.getSpanEnd(obj) == end && builder.getSpanFlags(obj) == 33) {
                builder.removeSpan(obj);
            }
        }
        builder.setSpan(span, start, end, 33);
    }

    /**
     * True when all four words are zero.
     */
    public static boolean isZeroWords4(int[] value)
    {
        for (int i = 0; i < 4; i++)
        {
            if (value[i] != 0)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Adds src[0..length) into dst starting at offset, with no scalar factor, and returns the
     * carry out, 0 or 1.
     */
    public static int multiplyAddRow(int length, int offset, int[] src, int[] dst)
    {
        long carry = 0L;
        for (int i = 0; i < length; i++)
        {
            carry = (src[i] & 0xffffffffL) + (dst[offset + i] & 0xffffffffL) + (carry >>> 32);
            dst[offset + i] = (int)carry;
        }

        return (int)(carry >>> 32);
    }

    /**
     * Zero test over the first length words; a length of 0 counts as zero.
     */
    public static boolean isZeroWords(int[] value, int length)
    {
        for (int i = 0; i < length; i++)
        {
            if (value[i] != 0)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * dst += src over length words, in place; returns the carry out, 0 or 1.
     */
    public static int addInto(int length, int[] src, int[] dst)
    {
        long carry = 0L;
        for (int i = 0; i < length; i++)
        {
            carry = (src[i] & 0xffffffffL) + (dst[i] & 0xffffffffL) + (carry >>> 32);
            dst[i] = (int)carry;
        }

        return (int)(carry >>> 32);
    }

    /**
     * Runs the borrow chain of src - dst without storing any word, so neither array changes. The
     * result is -1 when src is below dst as unsigned numbers and 0 otherwise. Example: src {0, 1}
     * and dst {1, 0} give borrows of -1 and then 0, so the result is 0.
     */
    public static int subtractShiftWords(int length, int[] src, int[] dst)
    {
        long borrow = 0L;
        for (int i = 0; i < length; i++)
        {
            borrow = (src[i] & 0xffffffffL) - (dst[i] & 0xffffffffL) + (borrow >> 32);
        }

        return (int)(borrow >> 32);
    }

    /**
     * Adds the unsigned offset to words[target]; if that word overflows, incrementFrom carries
     * into words[target+1..length). Example: words {0, 0xFFFFFFFF, 4} with offset 1 and target 1
     * become {0, 0, 5}.
     */
    public static void addAtIndex(int length, int offset, int target, int[] words)
    {
        long total = (offset & 0xffffffffL) + (words[target] & 0xffffffffL);
        words[target] = (int)total;
        if (total >>> 32 != 0L)
        {
            incrementFrom(length, target + 1, words);
        }
    }

    /**
     * The list from Collections.singletonList holds exactly one element and cannot be changed;
     * add, remove or set throws UnsupportedOperationException.
     */
    public static List singletonListOf(Object o) {
        List singletonList = Collections.singletonList(o);
        Intrinsics.checkNotNullExpressionValue("singletonList(...)", singletonList);
        return singletonList;
    }

    /**
     * Adds the unsigned offset to word 0 and, on overflow, carries through words[1..length).
     * Returns the final carry, which is 1 only if it ran off the top. Example: {0xFFFFFFFF,
     * 0xFFFFFFFF} plus 1 with length 2 gives {0, 0} and 1.
     */
    public static int addAtZero(int length, int offset, int[] words)
    {
        long total = (offset & 0xffffffffL) + (words[0] & 0xffffffffL);
        words[0] = (int)total;
        return (total >>> 32 != 0L) ? incrementFrom(length, 1, words) : 0;
    }

    /**
     * Restores the share-server settings that saveServerConfig writes, from the "config" string in
     * the "twig_share" preferences. With nothing stored, a default ShareConfig() is returned.
     * "all" defaults to true and gives AllScope; only an explicit false builds a FilteredScope
     * from scheme, path, label and conn. "ro" defaults to true and "port" to 8080.
     */
    public static ShareConfig loadServerConfig(Context ctx) {
        Intrinsics.checkNotNullParameter("ctx", ctx);
        String str = ctx.getSharedPreferences("twig_share", 0).getString("config", null);
        TwigUtil scope = AllScope.INSTANCE;
        if (str == null) {
            return new ShareConfig();
        }
        Object msg;
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (!jSONObject.optBoolean("all", true)) {
                String scheme = jSONObject.optString("scheme");
                Intrinsics.checkNotNullExpressionValue("optString(...)", scheme);
                String path = jSONObject.optString("path");
                Intrinsics.checkNotNullExpressionValue("optString(...)", path);
                String label = jSONObject.optString("label");
                Intrinsics.checkNotNullExpressionValue("optString(...)", label);
                String conn = jSONObject.optString("conn");
                Intrinsics.checkNotNullExpressionValue("optString(...)", conn);
                scope = new FilteredScope(scheme, path, label, conn);
            }
            boolean readOnly = jSONObject.optBoolean("ro", true);
            int port = jSONObject.optInt("port", 8080);
            String user = jSONObject.optString("user");
            Intrinsics.checkNotNullExpressionValue("optString(...)", user);
            // The stored "pass" is ciphertext, which SecureStore.decrypt turns back into the
            // password; a throw from it ends in the catch below.
            SecureStore store = SecureStore.instance;
            String pass = jSONObject.optString("pass");
            Intrinsics.checkNotNullExpressionValue("optString(...)", pass);
            String password = store.decrypt(ctx, pass);
            String name = jSONObject.optString("name");
            Intrinsics.checkNotNullExpressionValue("optString(...)", name);
            msg = new ShareConfig(scope, readOnly, port, user, password, name);
        } catch (Throwable th) {
            // ErrorLogger.createFailure wraps the throwable in a Failure value, which the return
            // statement tests for.
            msg = ErrorLogger.createFailure(th);
        }
        // An unreadable stored config falls back to the defaults
        return (ShareConfig) (msg instanceof Failure ? new ShareConfig() : msg);
    }

    /**
     * Maps the layout's state to a code: visibility 0 gives 2, 4 gives 4 and 8 gives 3, and any
     * other value throws. The alpha test comes first, so a fully transparent layout at visibility
     * 0 reports 4 instead of 2.
     */
    public static int visibilityCode(LinearLayout linearLayout) {
        Intrinsics.checkNotNullParameter("<this>", linearLayout);
        if (linearLayout.getAlpha() == 0.0f && linearLayout.getVisibility() == 0) {
            return 4;
        }
        int i = linearLayout.getVisibility();
        if (i == 0) {
            return 2;
        }
        if (i == 4) {
            return 4;
        }
        if (i != 8) {
            throw new IllegalArgumentException(CodeHelpers.appendNumber(i, "Unknown visibility "));
        }
        return 3;
    }

    /**
     * Schoolbook product of two four-word little-endian numbers into eight words of r, so r needs
     * length 8 and must not share storage with a or b. The first pass writes a[0] * b into
     * r[0..4]. Each later pass i adds a[i] * b into r[i..i+3] and writes the new top word r[i+4].
     */
    public static void multiplyWords(int[] a, int[] b, int[] r)
    {
        long b0 = b[0] & 0xffffffffL;
        long b1 = b[1] & 0xffffffffL;
        long b2 = b[2] & 0xffffffffL;
        long b3 = b[3] & 0xffffffffL;
        long t = (a[0] & 0xffffffffL) * b0;
        r[0] = (int)t;
        t = (a[0] & 0xffffffffL) * b1 + (t >>> 32);
        r[1] = (int)t;
        t = (a[0] & 0xffffffffL) * b2 + (t >>> 32);
        r[2] = (int)t;
        t = (a[0] & 0xffffffffL) * b3 + (t >>> 32);
        r[3] = (int)t;
        r[4] = (int)(t >>> 32);
        for (int i = 1; i < 4; i++)
        {
            // Each step fits in a long: (2^32 - 1)^2 plus two more 32-bit terms is at most 2^64 -
            // 1, read as unsigned through >>> 32.
            t = ((a[i] & 0xffffffffL) * b0 + (r[i] & 0xffffffffL));
            r[i] = (int)t;
            t = (a[i] & 0xffffffffL) * b1 + (r[i + 1] & 0xffffffffL) + (t >>> 32);
            r[i + 1] = (int)t;
            t = (a[i] & 0xffffffffL) * b2 + (r[i + 2] & 0xffffffffL) + (t >>> 32);
            r[i + 2] = (int)t;
            t = (a[i] & 0xffffffffL) * b3 + (r[i + 3] & 0xffffffffL) + (t >>> 32);
            r[i + 3] = (int)t;
            r[i + 4] = (int)(t >>> 32);
        }
    }

    /**
     * Takes the next due node from the list after the sentinel TimeoutNode.head, waiting on
     * TimeoutNode.condition when nothing is due. Returns the unlinked node once its deadline has
     * passed, null after any wait that did not produce one so callers loop, and head itself as an
     * idle signal.
     */
    public static TimeoutNode awaitNextNode() throws InterruptedException {
        TimeoutNode head = TimeoutNode.head;
        Intrinsics.checkNotNull(head);
        TimeoutNode node = head.next;
        // An empty list waits for up to idleTimeoutMillis; a node added in the meantime, or an
        // early wake-up, leads to null rather than a node.
        if (node == null) {
            long start = System.nanoTime();
            TimeoutNode.condition.await(TimeoutNode.idleTimeoutMillis, TimeUnit.MILLISECONDS);
            TimeoutNode current = TimeoutNode.head;
            Intrinsics.checkNotNull(current);
            // The head is only returned when the queue stayed empty for the whole idle timeout
            return current.next == null && System.nanoTime() - start >= TimeoutNode.idleTimeoutNanos ? TimeoutNode.head : null;
        }
        long start = System.nanoTime();
        // Only the first node's timeoutAt is compared with the current System.nanoTime reading; a
        // positive remainder means it is not yet due.
        long remaining = node.timeoutAt - start;
        if (remaining > 0L) {
            TimeoutNode.condition.await(remaining, TimeUnit.NANOSECONDS);
            return null;
        }
        TimeoutNode current = TimeoutNode.head;
        Intrinsics.checkNotNull(current);
        // Unlinks the node from after head and clears its next link, so the returned node holds no
        // reference into the list.
        current.next = node.next;
        node.next = null;
        return node;
    }

    /**
     * dst[offset..offset+length) += src * scalar, all unsigned, returning the high word carried
     * out. The do-while runs at least once, so a length of 0 still processes one word. Each step
     * fits in a long, since (2^32 - 1)^2 + 2(2^32 - 1) = 2^64 - 1. Example: src {2}, scalar 3 and
     * dst {1} give dst {7} and 0.
     */
    public static int multiplyAddRowAt(int length, int scalar, int offset, int[] src, int[] dst)
    {
        long carry = 0L;
        int i = 0;
        do
        {
            carry = (src[i] & 0xffffffffL) * (scalar & 0xffffffffL) + (dst[offset + i] & 0xffffffffL) + (carry >>> 32);
            dst[offset + i] = (int)carry;
        } while (++i < length);

        return (int)(carry >>> 32);
    }

    /**
     * Calls apply, marks the pool frozen, and returns the shared ObjectPool.EMPTY instead of a
     * pool whose size is 0 or less; the frozen flag is still set on that discarded pool.
     */
    public static ObjectPool finishOrEmpty(ObjectPool pool) {
        pool.apply();
        pool.frozen = true;
        return pool.size <= 0 ? ObjectPool.EMPTY : pool;
    }

    /**
     * Builds Headers from alternating names and values after trimming each through
     * StringUtils.trim, working on a clone so the caller's array is not changed. alignToStep(0, n
     * - 1, 2) gives the index of the last name: for 4 strings, 3 - (3 % 2) = 2, so the pairs at 0
     * and 2 are checked. For no strings it returns -1 and the loop is skipped.
     */
    public static Headers headersOf(String... inputNamesAndValues) {
        if (!(inputNamesAndValues.length % 2 == 0)) {
            throw new IllegalArgumentException("Expected alternating header names and values");
        }
        String[] namesAndValues = (String[]) ((Object[]) inputNamesAndValues.clone());
        for (int i = 0; i < namesAndValues.length; i++) {
            // A null name or value throws here, before any pair is validated.
            if (namesAndValues[i] == null) {
                throw new IllegalArgumentException("Headers cannot be null");
            }
            String str = namesAndValues[i];
            namesAndValues[i] = StringUtils.trim(str).toString();
        }
        int first = 0;
        int last = alignToStep(first, namesAndValues.length - 1, 2);
        if (first <= last) {
            while (true) {
                String name = namesAndValues[first];
                String value = namesAndValues[first + 1];
                // Names are checked before their values, so a pair that is bad in both reports the
                // name.
                checkHeaderName(name);
                checkHeaderValue(value, name);
                if (first == last) {
                    break;
                }
                first += 2;
            }
        }
        return new Headers(namesAndValues);
    }

    /**
     * Reads the first length bytes of in as a big-endian unsigned number: {0x01, 0x02} with length
     * 2 gives 258. With a length over 8, the earliest bytes are shifted out of the top.
     */
    public static long bytesToLong(byte[] in, int length) {
        if (in == null)
            throw new NullPointerException("in == null");

        long result = 0;
        for (int i = 0; i < length; i++)
        {
            result <<= 8;
            result |= (in[i] & 0xff);
        }
        return result;
    }

    /**
     * Parses "HTTP/1.x CODE MESSAGE" or "ICY CODE MESSAGE" into a StatusLine. For HTTP the code
     * starts at index 9, and the version digit at index 7 chooses HTTP_1_0 for 0 or HTTP_1_1 for
     * 1. An ICY line starts its code at index 4 and is reported as HTTP_1_0. Example: "HTTP/1.1
     * 200 OK" gives HTTP_1_1, 200 and "OK".
     */
    public static StatusLine parseStatusLine(String statusLine) throws ProtocolException {
        Intrinsics.checkNotNullParameter("statusLine", statusLine);
        boolean isHttp = StringUtils2.startsWith(statusLine, "HTTP/1.", false);
        Protocol protocol = Protocol.HTTP_1_0;
        int i;
        if (isHttp) {
            i = 9;
            if (statusLine.length() < 9 || statusLine.charAt(8) != ' ') {
                throw new ProtocolException("Unexpected status line: ".concat(statusLine));
            }
            int iCharAt = statusLine.charAt(7) - '0';
            if (iCharAt != 0) {
                if (iCharAt != 1) {
                    throw new ProtocolException("Unexpected status line: ".concat(statusLine));
                }
                protocol = Protocol.HTTP_1_1;
            }
        } else {
            if (!StringUtils2.startsWith(statusLine, "ICY ", false)) {
                throw new ProtocolException("Unexpected status line: ".concat(statusLine));
            }
            i = 4;
        }
        // The three-character code must be present; a line that ends right after it gets an empty
        // message.
        if (statusLine.length() < i + 3) {
            throw new ProtocolException("Unexpected status line: ".concat(statusLine));
        }
        int code;
        try {
            // Integer.parseInt is given exactly three characters, and non-numeric text becomes a
            // ProtocolException.
            String strSubstring = statusLine.substring(i, i + 3);
            Intrinsics.checkNotNullExpressionValue("this as java.lang.String\u2026ing(startIndex, endIndex)", strSubstring);
            code = Integer.parseInt(strSubstring);
        } catch (NumberFormatException unused) {
            throw new ProtocolException("Unexpected status line: ".concat(statusLine));
        }
        String messageStr;
        if (statusLine.length() > i + 3) {
            // Anything after the code must start with a space, which is not kept in the message.
            if (statusLine.charAt(i + 3) != ' ') {
                throw new ProtocolException("Unexpected status line: ".concat(statusLine));
            }
            messageStr = statusLine.substring(i + 4);
            Intrinsics.checkNotNullExpressionValue("this as java.lang.String).substring(startIndex)", messageStr);
        } else {
            messageStr = "";
        }
        return new StatusLine(protocol, code, messageStr, 6);
    }

    public static void parseIgnoreRules(String content, ArrayList rules) {
        LineSource lines = StringUtils.splitLines(content);
        for (Iterator it = ((LineList) lines.source).iterator(); it.hasNext();) {
            Object item = it.next();
            String line = (String) ((Function1) lines.transformer).invoke(item);
            if (StringUtils.isBlank(line)) {
                continue;
            }
            if (StringUtils2.startsWith(line, "#", false)) {
                continue;
            }
            boolean negated;
            if (StringUtils2.startsWith(line, "!", false)) {
                String str = line.substring(1);
                Intrinsics.checkNotNullExpressionValue("substring(...)", str);
                line = str;
                negated = true;
            } else {
                negated = false;
            }
            boolean directoryOnly;
            if (StringUtils2.endsWith(line, "/", false)) {
                line = StringUtils.dropLast(1, line);
                directoryOnly = true;
            } else {
                directoryOnly = false;
            }
            // A line that was only "!" or "/" is now empty and is dropped.
            if (StringUtils.isBlank(line)) {
                continue;
            }
            boolean contains = StringUtils.contains(line, '/');
            if (StringUtils2.startsWith(line, "/", false)) {
                String str2 = line.substring(1);
                Intrinsics.checkNotNullExpressionValue("substring(...)", str2);
                line = str2;
            }
            Object regex;
            try {
                final StringBuilder sb = new StringBuilder();
                // Patterns without a slash match at any depth
                if (!contains) {
                    sb.append("(?:.*/)?");
                }
                String str3 = line;
                for (int i = 0; i < str3.length(); i++) {
                    final char cCharAt = str3.charAt(i);
                    int next;
                    if (cCharAt == '*') {
                        next = i + 1;
                        if (next >= str3.length() || str3.charAt(next) != '*') {
                            sb.append("[^/]*");
                            continue;
                        }
                        sb.append(".*");
                        // i now sits just past "**". When a slash follows, the continue below lets
                        // the loop's i++ step over it; otherwise i is set to next further down, so
                        // the loop resumes at the character after "**".
                        i += 2;
                        // "**/" also consumes the slash
                        if (i < str3.length() && str3.charAt(i) == '/') {
                            continue;
                        }
                    } else {
                        if (cCharAt == '?') {
                            sb.append("[^/]");
                            continue;
                        }
                        if (cCharAt != '[') {
                            if (cCharAt == '.' || cCharAt == '(' || cCharAt == ')' || cCharAt == '+' || cCharAt == '|' || cCharAt == '^' || cCharAt == '$' || cCharAt == '{' || cCharAt == '}' || cCharAt == '\\') {
                                sb.append('\\');
                                sb.append(cCharAt);
                                continue;
                            }
                            sb.append(cCharAt);
                            continue;
                        }
                        // Searches for the closing ']' from i + 1; the class is copied verbatim,
                        // so its contents are not escaped.
                        next = StringUtils.indexOf(str3, ']', i + 1, 4);
                        if (next < 0) {
                            // With no closing ']', the '[' is escaped and matched as a literal
                            // character.
                            sb.append("\\[");
                            continue;
                        }
                        sb.append(str3, i, next + 1);
                    }
                    i = next;
                }
                final String string = sb.append("(?:/.*)?").toString();
                Intrinsics.checkNotNullExpressionValue("toString(...)", string);
                regex = new CharMatcher(string);
            } catch (Throwable th) {
                regex = ErrorLogger.createFailure(th);
            }
            // A pattern that fails to build into a CharMatcher becomes null, and its line is
            // skipped without any error.
            if (regex instanceof Failure) {
                regex = null;
            }
            CharMatcher matcher = (CharMatcher) regex;
            if (matcher == null) {
                continue;
            }
            rules.add(new PathRule(matcher, negated, directoryOnly));
        }
    }

    /**
     * A name must be non-empty and made only of characters from '!' to '~' (33 to 126). Spaces,
     * tabs, control characters and non-ASCII characters all throw, with the character's code and
     * index in the message.
     */
    public static void checkHeaderName(String name) {
        if (!(name.length() > 0)) {
            throw new IllegalArgumentException("name is empty");
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!('!' <= c && c < 127)) {
                String strFormat = Arrays2.format("Unexpected char %#04x at %d in header name: %s", Integer.valueOf(c), Integer.valueOf(i), name);
                throw new IllegalArgumentException(strFormat.toString());
            }
        }
    }

    /**
     * Reads inputStream to its end in 4096-byte chunks and returns all the bytes; the stream is
     * not closed here. An IOException is rethrown unchecked through throwUnchecked.
     */
    public static byte[] readAllBytes(InputStream inputStream) {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] data = new byte[4096];
            while (true) {
                int i = inputStream.read(data, 0, 4096);
                if (i < 0) {
                    return buffer.toByteArray();
                }
                buffer.write(data, 0, i);
            }
        } catch (IOException e) {
            throw throwUnchecked(e);
        }
    }

    /**
     * Accepts radix values from 2 to 36 inclusive, the range that Character.digit supports.
     */
    public static void checkRadix(int radix) {
        if (!(2 <= radix && radix < 37)) {
            throw new IllegalArgumentException(DialogHelper.buildMessage("radix ", radix, " was not in valid range ").append(new IntRange(2, 36, 1)).toString());
        }
    }

    /**
     * Keeps reading into bArr from offset i until i2 bytes have arrived or the stream ends, and
     * returns the count read. That count is short of i2 only at end of stream, and an i2 of 0
     * returns 0 without reading.
     */
    public static int readFully(InputStream inputStream, byte[] bArr, int i, int i2) throws IOException {
        int total = 0;
        while (total < i2) {
            int read = inputStream.read(bArr, i + total, i2 - total);
            if (read < 0) {
                break;
            }
            total += read;
        }
        return total;
    }

    /**
     * Throws unless the tag class is 128 (CONTEXT); the message names the class found, using the
     * same mapping as scopeName.
     */
    public static void checkContextTag(Asn1Tag asn1Tag) {
        int i = asn1Tag.tagClass;
        if (i != 128) {
            throw new IllegalStateException(DialogHelper.joinParts(
                "Expected ",
                "CONTEXT",
                " tag but found ",
                i != 64 ? i != 128 ? i != 192 ? "UNIVERSAL" : "PRIVATE" : "CONTEXT" : "APPLICATION"));
        }
    }


    /**
     * Values may hold a tab and characters from ' ' to '~'. The error message includes the whole
     * value unless Arrays2.isSensitive(name) is true, in which case the value is left out.
     */
    public static void checkHeaderValue(String value, String name) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (!(c == '\t' || (' ' <= c && c < 127))) {
                String strFormat = Arrays2.format("Unexpected char %#04x at %d in %s value", Integer.valueOf(c), Integer.valueOf(i), name);
                StringBuilder sb = new StringBuilder();
                sb.append(strFormat);
                sb.append(Arrays2.isSensitive(name) ? "" : ": ".concat(value));
                throw new IllegalArgumentException(sb.toString());
            }
        }
    }

    /**
     * Writes config as JSON under "config" in the "twig_share" preferences, using the keys that
     * loadServerConfig reads. A scope that is neither AllScope nor FilteredScope writes no "all"
     * key, which loads back as all true. apply() updates the preferences in memory at once and
     * writes them to disk in the background. A JSONException is rethrown unchecked.
     */
    public static void saveServerConfig(Context ctx, ShareConfig config) {
        try {
            String strCreateFailure;
            JSONObject jSONObject = new JSONObject();
            TwigUtil twigUtil = config.scope;
            if (twigUtil instanceof AllScope) {
                jSONObject.put("all", true);
            } else if (twigUtil instanceof FilteredScope) {
                jSONObject.put("all", false);
                FilteredScope filteredScope = (FilteredScope) twigUtil;
                jSONObject.put("scheme", filteredScope.scheme);
                jSONObject.put("path", filteredScope.path);
                jSONObject.put("label", filteredScope.label);
                jSONObject.put("conn", filteredScope.conn);
            }
            jSONObject.put("ro", config.readOnly);
            jSONObject.put("port", config.port);
            try {
                // The password is stored encrypted, and loadServerConfig decrypts it.
                strCreateFailure = SecureStore.instance.encrypt(ctx, config.password);
            } catch (KeyUnavailableException unused) {
                // Without a usable key the previously stored password is kept
                Object objOptString;
                try {
                    String string = ctx.getSharedPreferences("twig_share", 0).getString("config", null);
                    // Reads the old "pass" ciphertext; with no stored config the text "{}" is
                    // parsed, and its missing "pass" gives an empty string from optString.
                    objOptString = new JSONObject(string == null ? "{}" : string).optString("pass");
                } catch (Throwable th) {
                    objOptString = ErrorLogger.createFailure(th);
                }
                // If even that read throws, an empty password string is saved.
                strCreateFailure = (String) (objOptString instanceof Failure ? "" : objOptString);
            }
            jSONObject.put("user", config.user);
            jSONObject.put("pass", strCreateFailure);
            jSONObject.put("name", config.deviceName);
            ctx.getSharedPreferences("twig_share", 0).edit().putString("config", jSONObject.toString()).apply();
        } catch (JSONException e) {
            throw throwUnchecked(e);
        }
    }

    /**
     * Full-length copy of byteArray; null throws with the message "in == null".
     */
    public static byte[] cloneBytes(byte[] byteArray) {
        if (byteArray == null) {
            throw new NullPointerException("in == null");
        }
        byte[] copy = new byte[byteArray.length];
        System.arraycopy(byteArray, 0, copy, 0, byteArray.length);
        return copy;
    }

    /**
     * On API 30 and later the change goes through InsetsCompat.apply. Before that, z true clears
     * the 1792 bits from the decor view's systemUiVisibility (-1793 is their complement) and false
     * sets them, leaving all other bits as they were.
     */
    public static void setLightStatusBar(Window window, boolean z) {
        if (Build.VERSION.SDK_INT >= 30) {
            InsetsCompat.apply(window, z);
        } else {
            View decorView = window.getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            decorView.setSystemUiVisibility(z ? systemUiVisibility & (-1793) : systemUiVisibility | 1792);
        }
    }

    /**
     * Copies each row of input into a new array, so the copy shares no row with the input. The
     * null check covers every row before anything is allocated, so a null input or a null row
     * throws without a partial copy. Zero rows give an empty array.
     */
    public static byte[][] deepCopy(byte[][] input)
    {
        boolean hasNull = false;
        if(input != null)
        {
            for(int i = 0; i < input.length; i++)
            {
                if((hasNull = (input[i] == null)))
                {
                    break;
                }
            }
        }

        if(input == null || hasNull)
        {
            throw new NullPointerException("in has null pointers");
        }

        byte[][] result = new byte[input.length][];
        for(int i = 0; i < input.length; i++)
        {
            result[i] = new byte[input[i].length];
            System.arraycopy(input[i], 0, result[i], 0, input[i].length);
        }

        return result;
    }

    /**
     * Shifts source left by one bit into target; bit 31 of carry is shifted in at the bottom.
     */
    public static int shiftLeftOne(int length, int carry, int[] source, int[] target) {
        // Each word's top bit becomes bit 0 of the next word through carry. The return value is
        // bit 31 of the last source word, or of the incoming carry when length is 0. Example:
        // source {0x80000001} with carry 0 gives target {2} and 1. target may be source itself,
        // since each word is read before it is written.
        int i = 0;
        while(i < length)
        {
            int n = source[i];
            target[i] = carry >>> 31 | n << 1;
            i++;
            carry = n;
        }
        return carry >>> 31;
    }

    /**
     * Copies src[0..3] into dst[offset..offset + 3].
     */
    public static void copyFour(int offset, int[] src, int[] dst)
    {
        dst[offset] = src[0];
        dst[offset + 1] = src[1];
        dst[offset + 2] = src[2];
        dst[offset + 3] = src[3];
    }

    /**
     * Shifts source left by three bits into target, moving each word's top three bits into the
     * next word's low bits. next >>> -3 equals next >>> 29 because Java uses only the low five
     * bits of an int shift count. Returns the three bits shifted out of the last word; for
     * example, 0xE0000000 gives 7.
     */
    public static int shiftLeftThree(int length, int[] source, int[] target) {
        int carry = 0;
        int i = 0;
        int carryLeft = 0;
        while(i < length)
        {
            int next = source[i];
            carry = next << 3;
            carry |= carryLeft;
            carryLeft = next >>> -3;
            target[i] = carry;
            i++;
        }
        return carryLeft;
    }

    /**
     * Copies src[0] and src[1] into dst[offset] and dst[offset + 1].
     */
    public static void copyTwoLongs(int offset, long[] src, long[] dst)
    {
        dst[offset] = src[0];
        dst[offset + 1] = src[1];
    }

    /**
     * In-place two-bit left shift of block[0..length). next >>> -2 is next >>> 30, the two bits
     * carried into the next word, and the last word's top two bits are returned. Example:
     * {0xC0000000, 0} becomes {0, 3} and returns 0.
     */
    public static int shiftLeftTwo(int[] block, int length)
    {
        int carry;
        int i = 0;
        int carryLeft = 0;
        while(i < length)
        {
            int next = block[i];
            carry = next << 2;
            carry |= carryLeft;
            carryLeft = next >>> -2;
            block[i] = carry;
            i++;
        }

        return carryLeft;
    }

    /**
     * Copies all of src into dst starting at offset, after checking that it fits. The parameter
     * order puts the destination before the source.
     */
    public static void copyBytesAt(int offset, byte[] dst, byte[] src) {
        if (src == null) {
            throw new NullPointerException("src == null");
        }

        if (offset < 0) {
            throw new IllegalArgumentException("offset hast to be >= 0");
        }

        if ((src.length + offset) > dst.length) {
            throw new IllegalArgumentException(
                    "src length + offset must not be greater than size "
                            + "of destination");
        }

        for (int i = 0; i < src.length; i++) {
            dst[offset + i] = src[i];
        }
    }

    /**
     * Walks top-level boxes, each headed by a 32-bit size and a 32-bit type. The first box must
     * have type 1718909296 and at least 8 payload bytes, the first four of which must equal
     * 1751476579; if isAvailable is false, that alone returns true. Otherwise the scan skips box
     * by box and returns true at type 1836086884. End of input, a size below its header or a
     * failed first-box check returns false.
     */
    public static boolean skipToMoov(ExtractorInput stream, boolean isAvailable) {
        boolean first = true;
        ByteReader byteArray = new ByteReader(16);
        while (true) {
            byteArray.setLimit(8);
            if (!stream.readFully(byteArray.data, 0, 8, true)) {
                break;
            }
            long size = byteArray.readUnsignedInt();
            int type = byteArray.readInt();
            int headerSize = 8;
            // A size of 1 means the real size is the 64-bit value in the next 8 bytes, which makes
            // the header 16 bytes.
            if (size == 1) {
                headerSize = 16;
                if (!stream.readFully(byteArray.data, 8, 8, true)) {
                    break;
                }
                size = byteArray.readLong();
            }
            long j2 = headerSize;
            // A declared size smaller than its own header, such as 0, stops the scan.
            if (size < j2) {
                break;
            }
            int j3 = (int) (size - j2);
            if (first) {
                // The first box must be 'ftyp' with the brand 'heic'
                if (type == 1718909296 && j3 >= 8) {
                    byteArray.setLimit(4);
                    stream.readFully(byteArray.data, 0, 4, false);
                    if (byteArray.readInt() != 1751476579) {
                        break;
                    }
                    if (!isAvailable) {
                        return true;
                    }
                    // The four bytes already read are subtracted, so only the rest of this box is
                    // skipped.
                    j3 -= 4;
                    stream.skipFully(j3, false);
                    first = false;
                } else {
                    break;
                }
            } else if (type == 1836086884) {
                // 'mpvd' box
                return true;
            } else {
                if (j3 != 0) {
                    stream.skipFully(j3, false);
                }
            }
        }
        return false;
    }

    public static ObjectPool newPool() {
        return new ObjectPool(10);
    }

    /**
     * Squares the four-word little-endian x into the eight-word z. The squares of x[3], x[2] and
     * x[1] are first stored shifted one bit to the right. x[0]^2 then enters in the same halved
     * form. x0*x1, x0*x2 and x0*x3 are added directly, and x1*x2, x1*x3 and x2*x3 go with running
     * sums to DialogHelper.multiplyAccumulate. Each final word is its sum shifted left one bit,
     * joined with the top bit of the word below.
     */
    public static void squareWords(int[] x, int[] z)
    {
        final long u = 0xffffffffL;
        long x0 = x[0] & u;

        // Store the squares of the upper words, right shifted one bit
        int zPos = 8;
        int c = 0;
        int i = 3;
        // Runs for i = 3, 2 and 1. Each pass fills z[2i+1] and z[2i] and leaves the square's low
        // 32 bits in c, whose bit 0 moves into the top bit of the next lower word.
        while (true)
        {
            int next = i - 1;
            long xVal = x[i] & u;
            long square = xVal * xVal;
            z[zPos - 1] = c << 31 | (int)(square >>> 33);
            zPos -= 2;
            z[zPos] = (int)(square >>> 1);
            c = (int)square;
            // After the i = 1 pass, next is 0 and the combining phase runs once before returning.
            if (next <= 0)
            {
                long p0 = x0 * x0;
                z[0] = (int)p0;

                // Add in off-diagonal sums, doubling them on the way
                long x1 = x[1] & u;
                long zz2 = z[2] & u;
                long t1 = (p0 >>> 33 | c << 31 & u) + x1 * x0;
                int w1 = (int)t1;
                // Bit 32 of x0^2 is dropped from the halved sum t1, so it is put back here below
                // the doubled w1.
                z[1] = w1 << 1 | (int)(p0 >>> 32) & 1;
                long x2 = x[2] & u;
                int zz3 = z[3];
                long zz4 = z[4] & u;
                long t2 = zz2 + (t1 >>> 32) + x2 * x0;
                int w2 = (int)t2;
                z[2] = w2 << 1 | w1 >>> 31;
                long t3 = DialogHelper.multiplyAccumulate(x2, x1, t2 >>> 32, zz3 & u);
                long zz4b = zz4 + (t3 >>> 32);
                long x3 = x[3] & u;
                long zz5 = (z[5] & u) + (zz4b >>> 32);
                long zz6 = (z[6] & u) + (zz5 >>> 32);
                long t4 = x0 * x3 + (t3 & u);
                int w3 = (int)t4;
                z[3] = w3 << 1 | w2 >>> 31;
                long t5 = DialogHelper.multiplyAccumulate(x3, x1, t4 >>> 32, zz4b & u);
                long t6 = DialogHelper.multiplyAccumulate(x3, x2, t5 >>> 32, zz5 & u);
                long zz6b = zz6 + (t6 >>> 32);
                int w4 = (int)t5;
                z[4] = w4 << 1 | w3 >>> 31;
                int w5 = (int)(u & t6);
                z[5] = w4 >>> 31 | w5 << 1;
                int w6 = (int)zz6b;
                z[6] = w5 >>> 31 | w6 << 1;
                // + binds tighter than <<, so the carry into z[7] is added before the final
                // doubling, and w6's top bit fills bit 0.
                z[7] = z[7] + (int)(zz6b >>> 32) << 1 | w6 >>> 31;
                return;
            }
            i = next;
        }
    }

    /**
     * These seven abstract members are implemented by subclasses; no static helper in this class
     * calls them.
     */
    public abstract Bucket getConnection(Key key);

    public abstract Slot getSource(Key key);

    public abstract boolean isMergeable(Key key, Bucket existing, Bucket incoming);

    public abstract boolean areEqualValues(Key key, Object left, Object right);

    public abstract void transferEntry(Slot parent, Slot child);

    public abstract boolean isBetter(Key key, Slot existing, Slot incoming);

    public abstract void onOwnerChanged(Slot source, Thread target);

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at run time and thrown is rethrown unchanged,
        // whether checked or not. The RuntimeException return type lets callers write throw
        // throwUnchecked(e) so the compiler sees that path end; the method itself never returns.
        throw (T) thrown;
    }
}
