package app.dialog;

import android.content.Context;

import app.settings.ContextCharsets;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Charset auto-detect.
 *
 * Pipeline:
 *  1. Sniff BOM → trust it (UTF-8 / UTF-16 LE/BE).
 *  2. Try UTF-8 strict; if it decodes cleanly, accept.
 *  3. Walk the fallback chain (回落字符集 list) — first
 *     strict-decode success wins.
 *     In steps 2 and 3 a result with too many control
 *     characters is skipped.
 *  4. If nothing decodes, fall back to UTF-8 with REPLACEMENT
 *     so we always render SOMETHING.
 */
public final class TextDecoding {
    /** Candidate charset names that this runtime supports. */
    public static final ArrayList<String> supportedCharsets;
    /**
     * The list is swapped as a whole. It is volatile so a list set on one thread is seen by
     * decoders on other threads.
     */
    public static volatile List<Charset> fallbackCharsets;
    static {
        List<String> fallbackStrings = Arrays.asList(
                "GB18030", "Big5", "Big5-HKSCS", "Shift_JIS", "EUC-JP",
                "ISO-2022-JP", "EUC-KR",
                "windows-874", "KOI8-R",
                "windows-1250", "windows-1251", "windows-1252",
                "windows-1253", "windows-1254", "windows-1255",
                "windows-1256", "windows-1257",
                "ISO-8859-2", "ISO-8859-15");
        ArrayList<String> supported = new ArrayList<>();

        for (String charset : fallbackStrings) {
            Object isSupported;
            try {
                // Charset.isSupported throws on an illegal name. Such a name counts as unsupported
                // rather than failing class initialization.
                isSupported = Charset.isSupported(charset);
            } catch (Throwable e) {
                isSupported = T3.d_2.t(e);
            }

            if (isSupported instanceof kotlin.Result.Failure) {
                isSupported = false;
            }

            if ((Boolean) isSupported) {
                supported.add(charset);
            }
        }
        supportedCharsets = supported;
        // Until loadFallbackCharsets runs, the fallback chain is GB18030 alone.
        fallbackCharsets = u.g_2.I(Charset.forName("GB18030"));
    }

    /** Decode [length] bytes from [bytes] (the whole array if bit 4
     *  of [flags] is set), trying BOM first, then UTF-8, then the
     *  configured fallback chain. Never returns null: if nothing
     *  decodes strictly, the UTF-8 replacement decode is returned. */
    public static Decoded decodeAuto(byte[] bytes, int length, int flags) {
        // Bit 4 of flags overrides length with the full array size.
        if ((flags & 4) != 0)length=bytes.length;
        List<Charset> charsets = fallbackCharsets;
        T2.i.e("bytes", bytes);
        T2.i.e("charsets", charsets);
        kotlin.Pair bom = detectBom(bytes,0,length);
        if (bom != null) {
            byte[] sig = (byte[]) bom.getFirst();
            Charset bomCs = (Charset) bom.getSecond();
            // The BOM bytes are left out of the decoded text but handed back in Decoded so they
            // can be written again.
            int strip = sig.length;
            String s = decodeBytes(bytes,strip,length - strip,bomCs);
            // A BOM whose payload fails strict decoding is not trusted. Detection continues from
            // byte 0 as if there were no BOM.
            if (s != null) return new Decoded(s,bomCs,sig);
        }
        // UTF-8 is tried ahead of every configured fallback, so the configured list only sets the
        // order after it.
        List<Charset> utf8First = F2.j_2.Q0(u.g_2.I(kotlin.text.Charsets.UTF_8),charsets);
        for (Charset cs : utf8First) {
            String s = decodeBytes(bytes,0,length,cs);
            if (s == null) continue;

            if (!s.isEmpty()) {
                int controlCount = 0;
                for (int i = 0, m = s.length(); i < m; i++) {
                    char c = s.charAt(i);
                    // Newline, carriage return, tab and form feed count as ordinary text. Other
                    // chars below 32 hint at a wrong charset.
                    if (c < 32
                            && c != '\n'
                            && c != '\r'
                            && c != '\t'
                            && c != '\f') {
                        controlCount++;
                    }
                }
                // A result is skipped when it has more than one control char and they make up at
                // least 1%. For example, 5 in 500 chars is skipped, while 4 in 500, or a single
                // one, is kept.
                if (controlCount > 1 && controlCount * 100 >= s.length()) continue;
            }
            // An empty decode has nothing to count and is accepted.
            return new Decoded(s, cs, null);
        }
        // This String constructor replaces malformed input rather than failing, so it always
        // yields text. The null charset marks that nothing decoded strictly.
        return new Decoded(new String(bytes,0,length,kotlin.text.Charsets.UTF_8),null,null);
    }

    /** Decode the first [length] bytes in a caller-chosen charset.
     *  If a BOM matching the target is present, strips it. Returns
     *  null when the bytes can't legally decode in [charset]. */
    public static Decoded decodeWith(byte[] bytes, int length, Charset charset) {
        T2.i.e("charset", charset);
        kotlin.Pair bom = detectBom(bytes,0,length);
        byte[] sig;
        // A BOM is stripped only when it belongs to the requested charset. Otherwise its bytes
        // stay in the text to decode.
        if (bom != null && T2.i.a(bom.getSecond(), charset)) {
            sig=(byte[]) bom.getFirst();
        } else {
            sig=null;
        }
        int strip = sig != null ? sig.length : 0;
        String s = decodeBytes(bytes,strip,length - strip,charset);
        return s == null ? null : new Decoded(s,charset,sig);
    }

    /** Encode [text] in [charset], prepending the [bom] bytes if
     *  supplied. Returns null if encoding fails. */
    public static byte[] encodeText(String text, Charset charset, byte[] bom) {
        T2.i.e("cs", charset);

        byte[] encoded;
        try {
            CharsetEncoder encoder = charset.newEncoder();
            // REPORT turns an unmappable character into an exception, caught below as a null
            // result instead of lossy output.
            CodingErrorAction action = CodingErrorAction.REPORT;
            ByteBuffer buffer = encoder
                    .onMalformedInput(action).onUnmappableCharacter(action)
                    .encode(CharBuffer.wrap(text));

            // Only remaining() bytes hold output, because the buffer's backing array can be larger
            // than the encoded text.
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);
            encoded = data;
            return (bom == null ? encoded : F2.h_2.Q0(bom, encoded));
        } catch (Exception e) {
            return null;
        }
    }
    /** Returns (BOM bytes, charset) if [bytes] starts with a UTF-8 or UTF-16 BOM at [start], else null. */
    public static kotlin.Pair detectBom(byte[] bytes,int start,int length){
        // Java bytes are signed, hence the & 0xFF before comparing with BOM values. The three-byte
        // UTF-8 check runs first.
        if (length >= 3
                && (bytes[start] & 0xFF) == 0xEF
                && (bytes[start + 1] & 0xFF) == 0xBB
                && (bytes[start + 2] & 0xFF) == 0xBF) {
            return new kotlin.Pair(new byte[]{(byte) 0xEF,
                    (byte) 0xBB, (byte) 0xBF}, kotlin.text.Charsets.UTF_8);
        }
        // A UTF-32 LE BOM also starts with FF FE and is reported here as UTF-16 LE.
        if (length>= 2
                && (bytes[start] & 0xFF) == 0xFF
                && (bytes[start + 1] & 0xFF) == 0xFE) {
            return new kotlin.Pair(new byte[]{(byte) 0xFF, (byte) 0xFE}, kotlin.text.Charsets.UTF_16LE);
        }
        if (length >= 2
                && (bytes[start] & 0xFF) == 0xFE
                && (bytes[start + 1] & 0xFF) == 0xFF) {
            return new kotlin.Pair(new byte[]{(byte) 0xFE, (byte) 0xFF}, kotlin.text.Charsets.UTF_16BE);
        }
        return null;
    }
    /** Strict decode of [len] bytes at [off]; null if they don't decode in [cs]. */
    public static String decodeBytes(byte[] bytes, int off, int len, Charset cs){
        T2.i.e("bytes", bytes);
        T2.i.e("cs", cs);
        String decoded=null;
        try {
            CharsetDecoder decoder = cs.newDecoder();
            // Any exception, whether a coding error or an off/len range outside bytes, yields
            // null.
            decoded= decoder
                    .onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(bytes, off, len)).toString();
        }catch (Exception ignored){}
        return decoded;
    }
    public static void loadFallbackCharsets(Context ctx) {
        T2.i.e("ctx", ctx);
        // Names keep their stored order, which becomes the try order after UTF-8.
        Iterable names = ContextCharsets.readCharsetNames(ctx);
        ArrayList<Charset> charsets=new ArrayList<>();
        for (Object obj : names) {
            String charsetName = (String) obj;
            Object result;
            try {
                result = Charset.forName(charsetName);
            } catch (Throwable e) {
                result = T3.d_2.t(e);
            }

            // Unknown or illegal names are dropped. An empty result leaves only UTF-8 and the
            // replacement decode.
            if (result instanceof kotlin.Result.Failure) {
                result = null;
            }

            Charset charset = (Charset) result;
            if (charset != null) {
                charsets.add(charset);
            }
        }

        // This list replaces the GB18030 default outright rather than adding to it.
        fallbackCharsets = charsets;
    }
}
