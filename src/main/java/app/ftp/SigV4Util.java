/*
 * Helpers for building AWS Signature Version 4 values. It provides a sorted, percent-encoded query
 * string, SHA-256 and HMAC-SHA256 rendered as lowercase hex, the credential scope, and RFC 3986
 * encoding in which only letters, digits and -_.~ pass through. Checked exceptions from the JCA
 * providers are rethrown undeclared through sneakyThrow.
 */
package app.ftp;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.pinning.CodecFunction;
import app.tasks.DialogHelper;
import l2.h_2;

public final class SigV4Util {
    /**
     * Matches runs of the space character only, not tabs or newlines.
     */
    public static final kotlin.text.Regex WHITESPACE = new kotlin.text.Regex(" +");
    public static final char[] HEX_UPPER;
    public static final char[] HEX_LOWER;

    static {
        char[] upper = "0123456789ABCDEF".toCharArray();
        h_2.d("toCharArray(...)", upper);
        HEX_UPPER = upper;
        char[] lower = "0123456789abcdef".toCharArray();
        h_2.d("toCharArray(...)", lower);
        HEX_LOWER = lower;
    }

    /**
     * Percent-encodes each key/value pair, sorts them and joins them with '&'.
     */
    public static String buildQuery(List list) {
        h_2.e("query", list);
        ArrayList encoded = new ArrayList<>(X1.k_2.Q0(list, 10));
        for (kotlin.Pair pair : (List<kotlin.Pair>) list) {
            String key = (String) pair.getFirst();
            String value = (String) pair.getSecond();
            // Keys and values are encoded with encodeSlash true, so '/' becomes %2F and "a b"
            // becomes a%20b. Sorting happens after encoding, using the comparator built from
            // CodecFunction.comparableKey and comparableValue, and the pairs are then joined with
            // '&'.
            DialogHelper.addPair(uriEncode(key, true), uriEncode(value, true), encoded);
        }
        return X1.i.e1(X1.i.k1(encoded, c3.b_2.h(CodecFunction.comparableKey, CodecFunction.comparableValue)), "&",
                CodecFunction.toQueryPair, 30);
    }

    /**
     * Lowercase hex from bytes.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            char[] digits = HEX_LOWER;
            // Masking with 0xFF stops negative bytes from giving a negative index in the high
            // nibble, and b & 15 is already 0..15. For example, byte 0xAB (-85) gives 171 >> 4 =
            // 10 and -85 & 15 = 11, so the output is "ab".
            int value = b & 0xFF;
            builder.append(digits[value >> 4]);
            builder.append(digits[b & 15]);
        }
        String output = builder.toString();
        h_2.d("toString(...)", output);
        return output;
    }

    public static byte[] hmacSha256(byte[] key, byte[] data) {
        String alg = "HmacSHA256";
        try {
            Mac mac = Mac.getInstance(alg);
            SecretKeySpec keySpec = new SecretKeySpec(key, alg);
            mac.init(keySpec);
            byte[] result = mac.doFinal(data);
            h_2.d("run(...)", result);
            return result;
        } catch (Throwable th) {
            // Errors from an unknown algorithm or a rejected key are rethrown as they are, without
            // being wrapped.
            throw sneakyThrow(th);
        }
    }

    public static String credentialScope(String amzDate, String region, String service) {
        // t2.j_2.n1(8, amzDate) supplies the leading date part. For example, region us-east-1 and
        // service s3 give that part followed by /us-east-1/s3/aws4_request.
        return t2.j_2.n1(8, amzDate) + "/" + region + "/" + service + "/aws4_request";
    }

    public static String sha256Hex(byte[] data) {
        byte[] digest = null;
        try {
            // A new MessageDigest per call keeps concurrent callers from sharing digest state.
            final MessageDigest sha = MessageDigest.getInstance("SHA-256");
            digest = sha.digest(data);
            h_2.d("digest(...)", digest);
        } catch (final Throwable t) {
            throw sneakyThrow(t);
        }
        return toHex(digest);
    }

    /** The x-amz-content-sha256 value of a signed body: its SHA-256 in lowercase hex. */
    public static String payloadHash(byte[] body) {
        return sha256Hex(body);
    }

    public static String uriEncode(String s, boolean encodeSlash) {
        h_2.e("s", s);
        StringBuilder sb = new StringBuilder(s.length() + 8);
        byte[] bytes = s.getBytes(kotlin.text.Charsets.UTF_8);
        h_2.d("getBytes(...)", bytes);
        for (byte b : bytes) {
            // The test runs on each UTF-8 byte, so a non-ASCII character becomes several triplets.
            // For example, 'é' (bytes C3 A9) becomes %C3%A9 and a space becomes %20. The ranges
            // cover A-Z, a-z and 0-9.
            int ubyte = b & 0xFF;
            char c = (char) ubyte;
            boolean isUnreserved = ('A' <= c && c < '[' || 'a' <= c && c < '{' || '0' <= c && c < ':') || c == '-' || c == '_' || c == '.' || c == '~';
            if (isUnreserved) {
                sb.append(c);
            } else if (c == '/' && !encodeSlash) {
                sb.append(c);
            } else {
                sb.append('%');
                char[] digits = HEX_UPPER;
                // Uses uppercase hex, unlike toHex, because SigV4 percent-encoding expects %2F
                // rather than %2f.
                sb.append(digits[ubyte >> 4]);
                sb.append(digits[b & 15]);
            }
        }
        String result = sb.toString();
        h_2.d("toString(...)", result);
        return result;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
