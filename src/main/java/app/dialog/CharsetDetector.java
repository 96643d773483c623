/*
 * Turns file bytes into text using a byte order mark, a given charset or trial decoding, and
 * encodes text back with an optional mark. load reads at most MAX_TEXT_BYTES and tries the
 * caller's charset through decodeWithCharset. When that yields nothing, it uses decodeBytes, which
 * tries the marked charset first, then candidates built from UTF-8 and fallbackCharsets. Every
 * trial goes through tryDecode, which returns null on malformed or unmappable input instead of
 * substituting characters. fallbackCharsets starts from GB18030 and is only replaced as a whole,
 * by loadCharsets.
 */
package app.dialog;

import android.content.Context;

import app.prefs.TextCharsets;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.List;

public final class CharsetDetector {

    /**
     * Holds the candidate names from the static block that the runtime reports as supported, in
     * the order they are listed.
     */
    public static final ArrayList supportedCharsets;
    /**
     * Volatile, so a decode running on another thread picks up the list that loadCharsets assigns
     * last.
     */
    public static volatile List fallbackCharsets;

    static {
        Iterable candidates = F2.k_2.H0(new String[]{"GB18030", "Big5", "Big5-HKSCS", "Shift_JIS", "EUC-JP", "ISO-2022-JP", "EUC-KR", "windows-874", "KOI8-R", "windows-1250", "windows-1251", "windows-1252", "windows-1253", "windows-1254", "windows-1255", "windows-1256", "windows-1257", "ISO-8859-2", "ISO-8859-15"});
        ArrayList list = new ArrayList();
        for (Object el : candidates) {
            Object supported;
            try {
                supported = Charset.isSupported((String) el);
            } catch (Throwable th) {
                supported = T3.d_2.t(th);
            }
            if (!(supported instanceof kotlin.Result.Failure)) {
                if ((Boolean) supported) {
                    list.add(el);
                }
            }
        }
        supportedCharsets = list;
        Charset gb18030 = Charset.forName("GB18030");
        T2.i.d("forName(...)", gb18030);
        fallbackCharsets = u.g_2.c0(gb18030);
    }

    /**
     * Looks at the start of bytes[offset, offset+length) for the UTF-8 mark EF BB BF, the UTF-16LE
     * mark FF FE or the UTF-16BE mark FE FF, and returns the mark's bytes with its charset, or
     * null. A lead byte that starts a mark but lacks the rest returns null at once. Example: FF FE
     * 41 00 gives the two-byte mark and UTF-16LE; EF BB 41 gives null.
     */
    public static kotlin.Pair detectBom(byte[] bytes, int offset, int length) {
        if (length >= 3) {
            // The & 255 turns the signed byte into 0..255, so it can be compared with 239, which
            // is 0xEF.
            if ((bytes[offset] & 255) == 239) {
                if ((bytes[offset + 1] & 255) == 187 && (bytes[offset + 2] & 255) == 191) {
                    return new kotlin.Pair(new byte[]{-17, -69, -65}, kotlin.text.Charsets.UTF_8);
                }
                return null;
            }
        }
        if (length >= 2) {
            if ((bytes[offset] & 255) == 255) {
                if ((bytes[offset + 1] & 255) == 254) {
                    return new kotlin.Pair(new byte[]{-1, -2}, kotlin.text.Charsets.UTF_16LE);
                }
                return null;
            }
        }
        if (length >= 2) {
            if ((bytes[offset] & 255) == 254) {
                if ((bytes[offset + 1] & 255) == 255) {
                    return new kotlin.Pair(new byte[]{-2, -1}, kotlin.text.Charsets.UTF_16BE);
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Returns the text, the charset and the mark, if any. The mark is set only when a marked
     * charset decoded the rest of the bytes. The charset is null only when every candidate failed.
     * When flags has bit 4 set, the whole array is decoded and length is ignored.
     */
    public static kotlin.Triple decodeBytes(byte[] bytes, int length, int flags) {
        int n = (flags & 4) != 0 ? bytes.length : length;
        List list = fallbackCharsets;
        T2.i.e("bytes", bytes);
        T2.i.e("charsets", list);
        kotlin.Pair bomMatch = detectBom(bytes, 0, n);
        if (bomMatch != null) {
            byte[] bomBytes = (byte[]) bomMatch.getFirst();
            Charset charset = (Charset) bomMatch.getSecond();
            // The mark is skipped before decoding. If the remaining bytes do not decode in the
            // marked charset, the trials below still run from offset 0 with the mark included.
            String text = tryDecode(bytes, bomBytes.length, n - bomBytes.length, charset);
            if (text != null) {
                return new kotlin.Triple(text, charset, bomBytes);
            }
        }
        for (Object el : F2.j_2.l1(u.g_2.c0(kotlin.text.Charsets.UTF_8), list)) {
            Charset candidate = (Charset) el;
            String decoded = tryDecode(bytes, 0, n, candidate);
            if (decoded != null) {
                // An empty result is accepted at once, since there are no characters to count.
                if (decoded.length() != 0) {
                    int controlCount = 0;
                    for (int i = 0; i < decoded.length(); i++) {
                        char ch = decoded.charAt(i);
                        // Counts characters below a space, except line feed, carriage return, tab
                        // and form feed.
                        if (ch < ' ' && ch != '\n' && ch != '\r' && ch != '\t' && ch != '\f') {
                            controlCount++;
                        }
                    }
                    // Too many control characters means the charset is most likely wrong
                    if (controlCount > 1 && controlCount * 100 >= decoded.length()) {
                        // Example: 3 controls in 300 characters gives 300 >= 300, so this
                        // candidate is rejected. 2 controls in 300 passes, and a single control
                        // never rejects.
                        continue;
                    }
                }
                return new kotlin.Triple(decoded, candidate, null);
            }
        }
        // When every candidate fails, the bytes are decoded leniently as UTF-8, with invalid
        // sequences becoming replacement characters. The charset is returned as null, and load
        // maps that null to UTF-8.
        return new kotlin.Triple(new String(bytes, 0, n, kotlin.text.Charsets.UTF_8), null, null);
    }

    /**
     * Decodes strictly in the given charset. A leading mark is skipped only when it belongs to
     * that same charset; a mark for another charset stays in and is decoded as data. Returns null
     * if the bytes do not decode.
     */
    public static kotlin.Triple decodeWithCharset(byte[] bytes, int length, Charset charset) {
        T2.i.e("charset", charset);
        kotlin.Pair bomMatch = detectBom(bytes, 0, length);
        byte[] bomBytes = null;
        if (bomMatch != null) {
            if (T2.i.a(bomMatch.getSecond(), charset)) {
                bomBytes = (byte[]) bomMatch.getFirst();
            }
        }
        int bomLen = bomBytes != null ? bomBytes.length : 0;
        String s = tryDecode(bytes, bomLen, length - bomLen, charset);
        if (s == null) {
            return null;
        }
        return new kotlin.Triple(s, charset, bomBytes);
    }

    /**
     * Encoding is strict: a character the charset cannot map makes the call return null instead of
     * writing a substitute. Any other exception from the encoder also gives null.
     */
    public static byte[] encodeString(String content, Charset charset, byte[] bom) {
        byte[] encoded;
        T2.i.e("cs", charset);
        try {
            CharsetEncoder encoder = charset.newEncoder();
            CodingErrorAction action = CodingErrorAction.REPORT;
            ByteBuffer buffer = encoder.onMalformedInput(action).onUnmappableCharacter(action).encode(CharBuffer.wrap(content));
            // Only the remaining bytes are copied out, because the buffer's backing array can be
            // longer than the encoded data.
            encoded = new byte[buffer.remaining()];
            buffer.get(encoded);
            if (bom != null) {
                encoded = F2.h_2.X(bom, encoded);
            }
        } catch (Exception unused) {
            encoded = null;
        }
        return encoded;
    }

    /**
     * Rebuilds fallbackCharsets from the names TextCharsets gives for the context. Names keep
     * their order, and any name forName rejects is dropped. An empty result is stored as it is.
     */
    public static void loadCharsets(Context context) {
        T2.i.e("ctx", context);
        Iterable names = TextCharsets.getTextCharsets(context);
        ArrayList list = new ArrayList();
        for (Object el : names) {
            Charset charset;
            try {
                charset = Charset.forName((String) el);
            } catch (Throwable th) {
                Object failure = T3.d_2.t(th);
                charset = failure instanceof kotlin.Result.Failure ? null : (Charset) failure;
            }
            if (charset != null) {
                list.add(charset);
            }
        }
        fallbackCharsets = list;
    }

    /**
     * Null signals a wrong charset to every caller in this class. The offset and length select a
     * slice of the array without copying it.
     */
    public static String tryDecode(byte[] bytes, int offset, int length, Charset charset) {
        Object result;
        T2.i.e("bytes", bytes);
        T2.i.e("cs", charset);
        try {
            CharsetDecoder decoder = charset.newDecoder();
            CodingErrorAction action = CodingErrorAction.REPORT;
            CharBuffer decoded = decoder.onMalformedInput(action).onUnmappableCharacter(action).decode(ByteBuffer.wrap(bytes, offset, length));
            T2.i.d("decode(...)", decoded);
            result = decoded.toString();
        } catch (Exception unused) {
            result = null;
        }
        return (String) result;
    }

    /** Files over this many bytes are shown cut and read-only. */
    public static final int MAX_TEXT_BYTES = 1048576;

    /**
     * Reads the file (at most MAX_TEXT_BYTES) and decodes it. With openCharset the bytes are decoded
     * in it. If they do not decode, a charset the user picked (canUpgrade true) is kept and bad bytes
     * become replacement characters; a stored charset gives way to detection.
     */
    public static LoadedText load(app.fs2.XFile file, Charset openCharset, boolean canUpgrade) throws java.io.IOException {
        app.fs2.FileSystem fs = app.fs2.FileSourceFactory.fileSystemOf(file);
        byte[] buf = new byte[8192];
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        boolean tooLarge = false;
        try (java.io.InputStream in = fs.openInputStream(file)) {
            int n;
            while ((n = in.read(buf)) > 0) {
                // room is what is left under the cap; a read that goes over it keeps only room
                // bytes and sets tooLarge. Example: with 1048000 bytes held and 8192 read, room is
                // 576, so 576 bytes are kept. A file of exactly 1048576 bytes is not tooLarge,
                // because the next read returns -1.
                int room = MAX_TEXT_BYTES - out.size();
                if (n > room) {
                    out.write(buf, 0, room);
                    tooLarge = true;
                    break;
                }
                out.write(buf, 0, n);
            }
        }
        byte[] bytes = out.toByteArray();
        String text = null;
        Charset used = null;
        if (openCharset != null) {
            kotlin.Triple decoded = decodeWithCharset(bytes, bytes.length, openCharset);
            if (decoded != null) {
                text = (String) decoded.getFirst();
                used = openCharset;
            } else if (canUpgrade) {
                kotlin.Pair bomMatch = detectBom(bytes, 0, bytes.length);
                // This decode is lenient, so invalid bytes become replacement characters, and a
                // mark is skipped only when it belongs to openCharset.
                int skip = bomMatch != null && T2.i.a(bomMatch.getSecond(), openCharset) ? ((byte[]) bomMatch.getFirst()).length : 0;
                text = new String(bytes, skip, bytes.length - skip, openCharset);
                used = openCharset;
            }
        }
        // Detection runs when no charset was given, or when a stored charset failed to decode.
        if (text == null) {
            kotlin.Triple detected = decodeBytes(bytes, bytes.length, 0);
            text = (String) detected.getFirst();
            used = (Charset) detected.getSecond();
            if (used == null) {
                used = kotlin.text.Charsets.UTF_8;
            }
        }
        // A cut file is reported as not writable, whatever the file and the file system allow.
        boolean writable = !tooLarge && file.canWrite && fs.isWritable();
        return new LoadedText(text, used, bytes, writable, tooLarge);
    }

    /**
     * Encodes [content] in [charset], keeping the byte order mark that [reference] (the file's
     * original bytes) starts with when it belongs to [charset]. Null if a character cannot be encoded.
     */
    public static byte[] encode(String content, Charset charset, byte[] reference) {
        byte[] bom = null;
        if (reference != null) {
            kotlin.Pair bomMatch = detectBom(reference, 0, reference.length);
            // equals is called on charset, so charset must not be null. A mark belonging to
            // another charset is dropped rather than written.
            if (bomMatch != null && charset.equals(bomMatch.getSecond())) {
                bom = (byte[]) bomMatch.getFirst();
            }
        }
        return encodeString(content, charset, bom);
    }
}
