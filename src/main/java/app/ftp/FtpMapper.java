/*
 * Ten single-argument functions, shared as constants and chosen by kind in invoke. They filter
 * listing entries by name, format a byte as two hex digits, test for HostKeyMismatchException,
 * take a throwable's cause, and pick either side of a Pair. They also build "key=value" and
 * "key:value" lines and URL-encode a string. Every branch runs inside one try, and anything
 * thrown, including URLEncoder's checked exception, is rethrown unchanged.
 */
package app.ftp;

import java.net.URLEncoder;
import java.util.Arrays;

public final class FtpMapper extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final FtpMapper FILE_NAME_VALID = new FtpMapper(1, 0);
    public static final FtpMapper BYTE_HEX = new FtpMapper(1, 1);
    public static final FtpMapper INSTANCE_CHECK = new FtpMapper(1, 2);
    public static final FtpMapper CAUSE = new FtpMapper(1, 3);
    public static final FtpMapper FIRST_COMPARABLE = new FtpMapper(1, 4);
    public static final FtpMapper SECOND_COMPARABLE = new FtpMapper(1, 5);
    public static final FtpMapper AUTH_HEADER = new FtpMapper(1, 6);
    public static final FtpMapper HEADER_LINE = new FtpMapper(1, 7);
    public static final FtpMapper CHAR_SEQUENCE = new FtpMapper(1, 8);
    public static final FtpMapper URL_ENCODE = new FtpMapper(1, 9);
    public final int kind;

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.kind) {
                case 0:
                    kotlin.Pair pair2 = (kotlin.Pair) obj;
                    l2.Intrinsics.e("<name for destructuring parameter 0>", pair2);
                    String str = (String) pair2.getSecond();
                    // The pair's second element is the entry name. Empty names and the "." and
                    // ".." self and parent entries are rejected, so listings filtered with this
                    // function never contain them.
                    if (str.length() <= 0 || l2.Intrinsics.a(str, ".") || l2.Intrinsics.a(str, "..")) {
                        return Boolean.FALSE;
                    }
                    return Boolean.TRUE;
                case 1:
                    // The number is narrowed to a byte and then printed as two lowercase hex
                    // digits. For example, 255 and -1 both give "ff", and 10 gives "0a".
                    return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
                case 2:
                    return Boolean.valueOf(obj instanceof HostKeyMismatchException);
                case 3:
                    l2.Intrinsics.e("it", (Throwable) obj);
                    return ((Throwable) obj).getCause();
                case 4:
                    l2.Intrinsics.e("it", (kotlin.Pair) obj);
                    // Kinds 4 and 5 cast one side of the pair to Comparable; a value that is not
                    // Comparable throws ClassCastException here.
                    return (Comparable) ((kotlin.Pair) obj).getFirst();
                case 5:
                    l2.Intrinsics.e("it", (kotlin.Pair) obj);
                    return (Comparable) ((kotlin.Pair) obj).getSecond();
                case 6:
                    kotlin.Pair pair22 = (kotlin.Pair) obj;
                    l2.Intrinsics.e("<name for destructuring parameter 0>", pair22);
                    return app.util.HashUtils.concat((String) pair22.getFirst(), "=", (String) pair22.getSecond());
                case 7:
                    kotlin.Pair pair23 = (kotlin.Pair) obj;
                    l2.Intrinsics.e("<name for destructuring parameter 0>", pair23);
                    // There is no space after the colon: the pair ("Host", "x") gives "Host:x\n".
                    return pair23.getFirst() + ":" + pair23.getSecond() + "\n";
                case 8:
                    l2.Intrinsics.e("it", (kotlin.Pair) obj);
                    return (CharSequence) ((kotlin.Pair) obj).getFirst();
                default:
                    l2.Intrinsics.e("it", (String) obj);
                    String charSet = URLEncoder.encode((String) obj, "UTF-8");
                    l2.Intrinsics.d("encode(...)", charSet);
                    // URLEncoder turns a space into "+", so "a b" becomes "a+b" before the final
                    // call with "+" and "%20".
                    return t2.r_2.B0(charSet, "+", "%20");
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The shared constants all use arity 1. Any kind outside 0 to 8 runs the URL-encoding branch.
     */
    public FtpMapper(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
