/*
 * Provides the encoding and hashing helpers for request signing in the AWS Signature Version 4
 * scheme, as the aws4_request scope suffix shows. The helpers are percent-encoding of URI parts, a
 * sorted canonical query string, the credential scope, HMAC-SHA256 and hex-encoded SHA-256.
 * buildQuery encodes every key and value with uriEncode, then sorts and joins the pairs using
 * CodecFunction comparators and formatters. The two hex tables built in the static block are
 * shared: toHex uses the lowercase one and uriEncode the uppercase one. Checked exceptions from
 * the JCA calls are rethrown unwrapped.
 */
package app.pinning;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.actions.CollectionUtils2;
import app.actions.ListUtils;
import comparison.ComparisonUtils;
import kotlin.Pair;
import runtime.Checks;
import app.util.HashUtils;
import text.CharsetConstants;
import kotlin.text.Regex;
import app.text.StringUtils;

public final class AwsV4Signer {
    /**
     * Matches runs of one or more spaces.
     */
    public static final Regex spaceSplitter;
    public static final char[] hexUpper;
    public static final char[] hexLower;

    static {
        spaceSplitter = new Regex(" +");
        final char[] upperChars = "0123456789ABCDEF".toCharArray();
        Checks.checkExpression("toCharArray(...)", (Object) upperChars);
        hexUpper = upperChars;
        final char[] lowerChars = "0123456789abcdef".toCharArray();
        Checks.checkExpression("toCharArray(...)", (Object) lowerChars);
        hexLower = lowerChars;
    }

    /**
     * Percent-encodes each key and value with slashes escaped, sorts by encoded key and then by
     * encoded value for equal keys, and joins them as key=value with "&". For example,
     * [("b","2"),("a b","1")] gives "a%20b=1&b=2". Sorting happens after encoding, so the order
     * compares encoded strings, not raw ones.
     */
    public static String buildQuery(final List list) {
        Checks.checkParameter("query", (Object) list);
        final ArrayList encoded = new ArrayList(CollectionUtils2.collectionSizeOrDefault(list, 10));
        for (final Pair pair : (List<Pair>) list) {
            HashUtils.addPair(uriEncode((String) pair.getFirst(), true), uriEncode((String) pair.getSecond(), true), encoded);
        }
        return ListUtils.joinToString(ListUtils.sortedWith(encoded, ComparisonUtils.compareBy(CodecFunction.comparableKey, CodecFunction.comparableValue)), "&", null, null, CodecFunction.toQueryPair, 30);
    }

    /**
     * Keeps only the first eight characters of the timestamp, the yyyyMMdd date part of a compact
     * stamp, then appends region, service and the fixed terminator. For example,
     * "12345678T000000Z", "r", "s" gives "12345678/r/s/aws4_request".
     */
    public static String credentialScope(final String timestamp, final String region, final String service) {
        return StringUtils.take(8, timestamp) + "/" + region + "/" + service + "/aws4_request";
    }

    /**
     * Creates a fresh Mac on each call, so calls share no state. An empty key makes SecretKeySpec
     * throw IllegalArgumentException, which is rethrown as is.
     */
    public static byte[] hmacSha256(final byte[] key, final byte[] data) {
        try {
            final Mac instance = Mac.getInstance("HmacSHA256");
            instance.init(new SecretKeySpec(key, "HmacSHA256"));
            final byte[] doFinal = instance.doFinal(data);
            Checks.checkExpression("run(...)", (Object) doFinal);
            return doFinal;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * SHA-256 always yields 32 bytes, so the result is always 64 lowercase hex characters.
     */
    public static String sha256Hex(final byte[] input) {
        try {
            final byte[] digest = MessageDigest.getInstance("SHA-256").digest(input);
            Checks.checkExpression("digest(...)", (Object) digest);
            return toHex(digest);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Writes each byte as two lowercase digits, high nibble first. Masking with 0xFF before the
     * shift avoids sign extension: byte -1 becomes 255, and 255 >> 4 is 15, so the output is "ff".
     * Without the mask, -1 >> 4 stays -1 and would index out of the table.
     */
    public static String toHex(final byte[] array) {
        final StringBuilder sb = new StringBuilder(array.length * 2);
        for (int length = array.length, i = 0; i < length; ++i) {
            final byte b = array[i];
            sb.append(AwsV4Signer.hexLower[(b & 0xFF) >> 4]);
            sb.append(AwsV4Signer.hexLower[b & 0xF]);
        }
        final String string = sb.toString();
        Checks.checkExpression("toString(...)", (Object) string);
        return string;
    }

    /**
     * Works on the UTF-8 bytes, so a non-ASCII character is escaped byte by byte, for example "é"
     * becomes "%C3%A9". A-Z, a-z, 0-9 and - _ . ~ pass through, '/' passes only when encodeSlash
     * is false, and everything else becomes %XX in uppercase. A space becomes "%20", never "+".
     */
    public static String uriEncode(final String s, final boolean encodeSlash) {
        Checks.checkParameter("s", (Object) s);
        final StringBuilder sb = new StringBuilder(s.length() + 8);
        final byte[] bytes = s.getBytes(CharsetConstants.UTF_8);
        Checks.checkExpression("getBytes(...)", (Object) bytes);
        for (int length = bytes.length, i = 0; i < length; ++i) {
            final byte raw = bytes[i];
            // The char is built from the unsigned byte, so bytes of 0x80 and above fall outside
            // every plain range and are always escaped.
            final char c = (char)(raw & 0xFF);
            appendPlain: {
                // '[', '{' and ':' are the characters right after 'Z', 'z' and '9', so these tests
                // are the inclusive ranges A-Z, a-z and 0-9.
                if (!('A' <= c && c < '[')) {
                    if (!('a' <= c && c < '{')) {
                        if (!('0' <= c && c < ':')) {
                            if (c != '-' && c != '_' && c != '.' && c != '~') {
                                if (c == '/' && !encodeSlash) {
                                    // Jumps to the shared append below, so an unescaped slash is
                                    // copied as is.
                                    break appendPlain;
                                }
                                sb.append('%');
                                final StringBuilder escaped = sb;
                                final int unsigned = raw & 0xFF;
                                escaped.append(AwsV4Signer.hexUpper[unsigned >> 4]);
                                // The high nibble comes from the unsigned value so bytes of 0x80
                                // and above give a non-negative index; masking raw with 0xF
                                // already yields 0 to 15 for the low nibble.
                                sb.append(AwsV4Signer.hexUpper[raw & 0xF]);
                            }
                            else {
                                sb.append(c);
                            }
                            // Skips the shared append at the end of the loop, which only letters,
                            // digits and unescaped slashes reach.
                            continue;
                        }
                    }
                }
            }
            sb.append(c);
        }
        final String string = sb.toString();
        Checks.checkExpression("toString(...)", (Object) string);
        return string;
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
