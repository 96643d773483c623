/*
 * Implements many small Function1 lambdas in one class, with the behaviour chosen by the kind
 * number given at construction; each public static instance fixes one kind, so it can be passed
 * wherever a lambda is expected. For example, AwsV4Signer.buildQuery uses comparableKey,
 * comparableValue and toQueryPair, and FtpCommandBlock filters listings with validName. invoke
 * switches on kind and casts its argument to the type that kind expects, so passing the wrong
 * instance fails with ClassCastException. Checked exceptions, such as the one URLEncoder declares,
 * are rethrown unwrapped.
 */
package app.pinning;

import java.net.URLEncoder;
import java.util.Arrays;

import kotlin.Pair;

import kotlin.jvm.functions.Function1;

import app.util.HashUtils;

import runtime.Checks;
import kotlin.jvm.internal.Lambda;

import app.text.TextUtils2;

public final class CodecFunction extends Lambda implements Function1 {
    public static final CodecFunction cause;
    public static final CodecFunction comparableKey;
    public static final CodecFunction comparableValue;
    public static final CodecFunction hexLower;
    public static final CodecFunction hexUpper;
    public static final CodecFunction isTypeCheck;
    public static final CodecFunction keyAsCharSequence;
    public static final CodecFunction toHeaderLine;
    public static final CodecFunction toQueryPair;
    public static final CodecFunction urlEncode;
    public static final CodecFunction validName;
    /**
     * Selects the branch in invoke: 0 to 9 have their own cases, and any other value, here 10 for
     * urlEncode, falls to the default branch.
     */
    public final int kind;

    static {
        validName = new CodecFunction(1, 0);
        hexUpper = new CodecFunction(1, 1);
        hexLower = new CodecFunction(1, 2);
        isTypeCheck = new CodecFunction(1, 3);
        cause = new CodecFunction(1, 4);
        comparableKey = new CodecFunction(1, 5);
        comparableValue = new CodecFunction(1, 6);
        toQueryPair = new CodecFunction(1, 7);
        toHeaderLine = new CodecFunction(1, 8);
        keyAsCharSequence = new CodecFunction(1, 9);
        urlEncode = new CodecFunction(1, 10);
    }

    /**
     * arity goes to Lambda; every instance here passes 1.
     */
    public CodecFunction(final int arity, final int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(final Object o) {
        try {
            switch (this.kind) {
                default: {
                    // Form-encodes the string, then turns "+" into "%20". For example, "a b+c"
                    // becomes "a+b%2Bc" and then "a%20b%2Bc"; a literal plus is already %2B, so
                    // the replacement only affects encoded spaces.
                    final String s = (String)o;
                    Checks.checkParameter("it", (Object)s);
                    final String encode = URLEncoder.encode(s, "UTF-8");
                    Checks.checkExpression("encode(...)", (Object)encode);
                    return TextUtils2.replace(encode, "+", "%20", false);
                }
                case 9: {
                    // Returns the pair's first element as a CharSequence.
                    final Pair pair = (Pair)o;
                    Checks.checkParameter("it", (Object)pair);
                    return (CharSequence)pair.getFirst();
                }
                case 8: {
                    // Formats a pair as "name:value\n", for example ("host","x") gives "host:x\n".
                    final Pair pair = (Pair)o;
                    Checks.checkParameter("<name for destructuring parameter 0>", (Object)pair);
                    return (Object)((String)pair.getFirst() + ":" + (String)pair.getSecond() + "\n");
                }
                case 7: {
                    // Formats a pair as "key=value"; buildQuery joins these strings with "&".
                    final Pair pair = (Pair)o;
                    Checks.checkParameter("<name for destructuring parameter 0>", (Object)pair);
                    return (Object)HashUtils.concat((String)pair.getFirst(), "=", (String)pair.getSecond());
                }
                case 6: {
                    // Sort key on the second element; it must be Comparable or the cast throws.
                    final Pair pair = (Pair)o;
                    Checks.checkParameter("it", (Object)pair);
                    return (Object)(Comparable)pair.getSecond();
                }
                case 5: {
                    // Sort key on the first element; it must be Comparable or the cast throws.
                    final Pair pair = (Pair)o;
                    Checks.checkParameter("it", (Object)pair);
                    return (Object)(Comparable)pair.getFirst();
                }
                case 4: {
                    // Steps one level down a cause chain and returns null at the root cause.
                    final Throwable t = (Throwable)o;
                    Checks.checkParameter("it", (Object)t);
                    return (Object)t.getCause();
                }
                case 3: {
                    // True only for HostKeyChangedException and its subclasses; null gives false.
                    return (Object)(o instanceof HostKeyChangedException);
                }
                case 2: {
                    // %x on a negative Byte prints its unsigned value, so -1 gives "ff".
                    final byte byteValue = ((Number)o).byteValue();
                    return (Object)String.format("%02x", Arrays.copyOf(new Object[] { Byte.valueOf(byteValue) }, 1));
                }
                case 1: {
                    // Masks to 0..255 before formatting, so -1 gives "FF". Any Number is first cut
                    // to a byte, so 300 becomes 44 and gives "2C".
                    return (Object)String.format("%02X", Arrays.copyOf(new Object[] { Integer.valueOf(((Number)o).byteValue() & 0xFF) }, 1));
                }
                case 0: {
                    // Accepts a pair whose second element, the name, is not empty, "." or "..". A
                    // null name throws.
                    final Pair pair = (Pair)o;
                    Checks.checkParameter("<name for destructuring parameter 0>", (Object)pair);
                    final String s2 = (String)pair.getSecond();
                    return (Object)(s2.length() > 0 && !Checks.areEqual((Object)s2, (Object)".") && !Checks.areEqual((Object)s2, (Object)".."));
                }
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
