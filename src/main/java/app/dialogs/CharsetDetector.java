package app.dialogs;

import android.content.Context;

import app.compat.MultiRoleHolder;
import collections.CollectionUtils;
import collections.Collections2;
import failures.ErrorLogger;
import lists.ListFactory;
import kotlin.Result.Failure;
import kotlin.Pair;
import kotlin.text.Charsets;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.List;

/**
 * Detects the character encoding of a byte array using:
 *  1. BOM sniffing (UTF-8 / UTF-16 LE / UTF-16 BE)
 *  2. UTF-8 strict validation
 *  3. The fallback charsets, tried in list order
 *  4. UTF-8 lossy as absolute last resort
 */
public final class CharsetDetector {

    // ── Fallback charsets tried after UTF-8 ───────────────────────────────

    public static volatile List<Charset> fallbackCharsets;

    // Windows / ISO code-page and Asian charset names that are supported by this runtime.
    public static final ArrayList<String> supportedCharsets;

    static {
        Iterable<String> names = Collections2.asList(new String[]{
                "", "", "", "Shift_JIS", "",
                "ISO-2022-JP", "", "windows-874", "", "windows-1250", "windows-1251", "windows-1252",
                "windows-1253", "windows-1254", "windows-1255", "windows-1256", "windows-1257", "ISO-8859-2",
                "ISO-8859-15"
        });
        ArrayList<String> list = new ArrayList<>();
        for (String name : names) {
            Object supported;
            try {
                supported = Charset.isSupported(name);
            } catch (Throwable e) {
                supported = ErrorLogger.createFailure(e);
            }
            if (supported instanceof Failure) {
                supported = Boolean.FALSE;
            }
            if ((Boolean) supported) {
                list.add(name);
            }
        }
        supportedCharsets = list;
        fallbackCharsets = ListFactory.singletonListOf(Charset.forName(""));
    }

    // ─────────────────────────────────────────────────────────────────────

    /**
     * Reads the configured charset names and replaces the fallback charset list
     * with those the runtime can load, keeping their order.
     */
    public static void loadFallbackCharsets(Context ctx) {
        Iterable<String> names = ErrorLogger.readCharsetNames(ctx);
        ArrayList<Charset> list = new ArrayList<>();
        for (String name : names) {
            Object charset;
            try {
                charset = Charset.forName(name);
            } catch (Throwable e) {
                charset = ErrorLogger.createFailure(e);
            }
            if (charset instanceof Failure) {
                charset = null;
            }
            if (charset != null) {
                list.add((Charset) charset);
            }
        }
        fallbackCharsets = list;
    }

    /**
     * Returns a MultiRoleHolder:
     *   first = decoded text
     *   second = charset used (null → binary fallback)
     *   third = BOM bytes (null = none)
     * If bit 4 of {@code flags} is set, the whole array is scanned instead of {@code length} bytes.
     */
    public static MultiRoleHolder detect(
            byte[] bytes,
            int length,
            int flags
    ) {
        int scanLen = (flags & 0x4) != 0 ? bytes.length : length;
        List<Charset> charsets = CharsetDetector.fallbackCharsets;

        Pair bom = sniffBom(bytes, scanLen);

        if (bom != null) {
            byte[] bomBytes = (byte[]) bom.getFirst();
            Charset cs      = (Charset) bom.getSecond();
            int off = bomBytes.length;
            int len = scanLen - off;
            String text = decode2(bytes, off, len, cs);
            if (text != null) {
                return new MultiRoleHolder(text, cs, bomBytes, 4);
            }
        }

        List<Charset> candidates = CollectionUtils.plus(
                ListFactory.singletonListOf(Charsets.UTF_8), charsets
        );

        for (Charset cs : candidates) {
            String text = decode2(bytes, 0, scanLen, cs);
            if (text == null) continue;
            if (text.isEmpty() || controlCharRatioLow(text)) {
                return new MultiRoleHolder(text, cs, null, 4);
            }
        }

        return new MultiRoleHolder(
                new String(bytes, 0, scanLen, Charsets.UTF_8),
                null,
                null,
                4
        );
    }

    // ── BOM sniffing ──────────────────────────────────────────────────────

    /**
     * Returns (bomBytes, charset) if a BOM is found, otherwise null.
     */
    private static Pair sniffBom(byte[] b, int len) {
        // UTF-8 BOM:    EF BB BF
        if (len >= 3 && (b[0] & 0xFF) == 0xEF
                && (b[1] & 0xFF) == 0xBB
                && (b[2] & 0xFF) == 0xBF) {
            byte[] bom = {(byte) -17, (byte) -69, (byte) -65};
            Charset cs = Charsets.UTF_8;
            return new Pair(bom, cs);
        }
        // UTF-16 LE BOM: FF FE
        if (len >= 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xFE) {
            byte[] bom = {(byte) -1, (byte) -2};
            Charset cs = Charsets.UTF_16LE;
            return new Pair(bom, cs);
        }
        // UTF-16 BE BOM: FE FF
        if (len >= 2 && (b[0] & 0xFF) == 0xFE && (b[1] & 0xFF) == 0xFF) {
            byte[] bom = {(byte) -2, (byte) -1};
            Charset cs = Charsets.UTF_16BE;
            return new Pair(bom, cs);
        }
        return null;
    }

    // ── Helpers ───────────────────────────────────────────────────────────

    /**
     * Strict-validates bytes[offset .. offset+len) as the given charset.
     * Returns the decoded String, or null on the first invalid sequence.
     */
    public static String decode2(byte[] bytes, int offset, int len, Charset cs) {
        String text = null;
        try {
            CharsetDecoder decoder = cs.newDecoder();
            CodingErrorAction action = CodingErrorAction.REPORT;
            text = decoder.onMalformedInput(action)
                    .onUnmappableCharacter(action)
                    .decode(ByteBuffer.wrap(bytes, offset, len))
                    .toString();
        } catch (Exception e) {
            // not decodable with this charset
        }
        return text;
    }

    /** Returns true if control characters (< 0x20, excluding common whitespace) are ≤ 1 or under 1% of length. */
    private static boolean controlCharRatioLow(String text) {
        int ctrl = 0;
        for (int i = 0, n = text.length(); i < n; i++) {
            char c = text.charAt(i);
            if (c < 0x20 && c != '\n' && c != '\r' && c != '\t' && c != '\f') ctrl++;
        }
        return ctrl <= 1 || ctrl * 100 < text.length();
    }
}
