/*
 * Finds lyrics for an audio item by trying three sources in turn and turning the first usable text
 * into a ScanResult of LyricLine entries. loadLyrics drives the search: first text held by a
 * pinning file system, then a same-named file in the item's folder, then tags embedded in the
 * first megabyte of the audio. readEmbeddedLyrics finds those tags by walking ID3v2 frames or FLAC
 * metadata blocks. Folder and pinned text go to parseLrc; embedded text goes to parsePlainLyrics,
 * which tries parseLrc first. An exception in any source is caught, that source counts as empty,
 * and the next one is tried.
 */
package app.ui;

import app.actions.CollectionUtils2;
import app.actions.ListUtils;
import java.util.List;
import app.util.HashUtils;
import kotlin.Result.Failure;
import kotlin.Pair;
import app.dialog.CharsetDetector;
import app.dialog.FileIntents;
import app.fs2.ExtendedFileSystem;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;
import kotlin.jvm.internal.Ref.IntRef;
import app.internal.NullChecks;
import app.pinning.PinningFileSystem;
import kotlin.ranges.IntRange;
import kotlin.ResultKt;
import kotlin.sequences.SequencesKt;
import text.CharsetConstants;
import kotlin.text.MatchResult;
import app.text.NumberParser;
import app.text.StringUtils;
import kotlin.text.Regex;
import app.text.TextUtils2;
import app.common.CloseableUtil;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Loads and parses lyrics for a track. Synced wins over plain. */
public abstract class LyricsLoader {

    /**
     * Shared compiled pattern whose matches parseLrc treats as time tags, reading groups 1, 2 and
     * 3 as minutes, seconds and fraction digits; the text after the last match on a line is its
     * lyric.
     */
    public static final Regex emptyRegex = new Regex("");

    /** Returns parsed lyrics, or null if none found. Order: lyrics kept by the file system > matching lyrics file in the folder > embedded ID3/VorbisComment. */
    public static ScanResult loadLyrics(XFile item) {
        // 1. Lyrics kept by a pinning file system
        Object cached;
        // Any exception in this stage lands in cached as a Failure, and the search moves on to the
        // folder.
        try {
            FileSystem fs = FileSourceFactory.fileSystemOf(item);
            ExtendedFileSystem efs = fs instanceof ExtendedFileSystem ? (ExtendedFileSystem) fs : null;
            // Only extended file systems are asked for stored lyrics; any other file system leaves
            // cached null.
            if (efs != null) {
                PinningFileSystem pfs = (PinningFileSystem) efs;
                String text;
                // Directories carry no lyrics, so text stays null.
                if (item.isDir) {
                    text = null;
                } else {
                    String key = PinningFileSystem.pinKey(item);
                    Object synced;
                    try {
                        synced = pfs.getSyncedLyrics(key);
                    } catch (Throwable e) {
                        synced = ResultKt.createFailure(e);
                    }
                    text = (String) (synced instanceof Failure ? null : synced);
                    // Plain text is fetched only when synced text is missing or its getter threw,
                    // which is what makes synced lyrics win.
                    if (text == null) {
                        Object plain;
                        try {
                            plain = pfs.getPlainLyrics(key);
                        } catch (Throwable e) {
                            plain = ResultKt.createFailure(e);
                        }
                        text = (String) (plain instanceof Failure ? null : plain);
                    }
                }
                // Both kinds of stored text go through parseLrc; a null result lets the folder
                // search run.
                cached = (text != null) ? LyricsLoader.parseLrc(text) : null;
            } else {
                cached = null;
            }
        } catch (Throwable e) {
            cached = ResultKt.createFailure(e);
        }
        ScanResult cachedScan = (ScanResult) (cached instanceof Failure ? null : cached);
        if (cachedScan != null) return cachedScan;

        // 2. Matching lyrics file in the same folder
        Object sibling;
        try {
            FileSystem fs = FileSourceFactory.fileSystemOf(item);
            String name = item.getName();
            // The base name is the part before the last dot, lowercased with the root locale so
            // the match ignores case; e.g. "Track.FLAC" gives "track", and a name with no dot is
            // kept whole.
            String baseName = kotlin.text.StringsKt.substringBeforeLast(name, '.', name).toLowerCase(Locale.ROOT);
            XFile lrcFile = null;
            // Lists the parent folder through a directory XFile built from the item's scheme and
            // parent path; the first qualifying entry wins and ends the loop.
            for (Object o : fs.listFiles(new XFile(item.scheme, item.getParentPath(), true,
                    0L, 0L, false, false, null, false, null, null, null, null, 8184))) {
                XFile f = (XFile) o;
                // Directories are skipped, and only entries that pass the extension check are
                // compared by base name.
                if (!f.isDir && f.getExtension().equals("")) {
                    String fileName = f.getName();
                    String relName = kotlin.text.StringsKt.substringBeforeLast(fileName, '.', fileName).toLowerCase(Locale.ROOT);
                    if (relName.equals(baseName)) {lrcFile = f; break;}
                }
            }

            // A file above 512 KiB is never opened, and no matching file also leaves sibling null.
            if (lrcFile == null || lrcFile.size > 512 * 1024) {
                sibling = null;
            } else {
                InputStream stream = fs.openInputStream(lrcFile);
                byte[] data;
                try {
                    Set textExtensions = FileIntents.TEXT_EXTENSIONS;
                    // At most 256 KiB is read, half the size limit checked above.
                    data = FileIntents.readBytes(stream, 256 * 1024);
                } catch (Throwable e) {
                    try {
                        // Rethrowing inside try/finally closes the stream before the exception
                        // leaves; the outer catch then turns it into a Failure.
                        throw e;
                    } finally {
                        CloseableUtil.closeFinally(stream, e);
                    }
                }
                CloseableUtil.closeFinally(stream, null);
                // Only the decoded text from the pair returned by CharsetDetector is parsed.
                sibling = LyricsLoader.parseLrc((String) CharsetDetector.decodeBytes(data, 0, 14).getFirst());
            }
        } catch (Throwable e) {
            sibling = ResultKt.createFailure(e);
        }
        ScanResult siblingScan = (ScanResult) (sibling instanceof Failure ? null : sibling);
        if (siblingScan != null) return siblingScan;

        // 3. Embedded ID3/VorbisComment
        Object embedded;
        try {
            // Embedded tags are the last resort; a failure here makes the whole search return
            // null.
            embedded = readEmbeddedLyrics(item);
        } catch (Throwable e) {
            embedded = ResultKt.createFailure(e);
        }
        return (ScanResult) (embedded instanceof Failure ? null : embedded);
    }

    /** Reads first 1 MB of the audio stream and scans for an ID3v2 (MP3) or VorbisComment (FLAC) lyrics tag. */
    public static ScanResult readEmbeddedLyrics(XFile item) throws IOException {
        FileSystem fs = FileSourceFactory.fileSystemOf(item);
        InputStream stream = fs.openInputStream(item);
        int cap = 1024 * 1024;
        byte[] data;
        try {
            byte[] buf = new byte[cap];
            int total = 0;
            // read may return fewer bytes than asked, so this loops until the 1 MiB buffer is full
            // or the stream ends; tags past that point are never seen.
            while (total < cap) {
                int n = stream.read(buf, total, buf.length - total);
                if (n < 0) break;
                total += n;
            }
            // A short read is copied so data.length equals the bytes actually read, which every
            // bound below relies on.
            if (total == buf.length) {
                data = buf;
            } else {
                data = Arrays.copyOf(buf, total);
            }
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableUtil.closeFinally(stream, e);
            }
        }
        CloseableUtil.closeFinally(stream, null);

        // An ID3v2 header is 10 bytes: "ID3", the major version at offset 3, flags, then a
        // syncsafe tag size at offset 6 that excludes the header.
        if (data.length >= 4 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            int version = data[3] & 0xFF;
            int payloadSize = LyricsLoader.readSyncsafeInt(data, 6);
            // The tag end is clamped to the bytes read, e.g. a 2 MB tag in a 1 MiB read ends at
            // data.length.
            int end = Math.min(10 + payloadSize, data.length);

            // Version 2 frames have 3-byte IDs, 3-byte sizes and 6-byte headers; other versions
            // use 4-byte IDs and 10-byte headers.
            int idLength = (version == 2) ? 3 : 4;
            int pos = 10;
            String id3lyrics = null;

            // The walk continues only while a whole frame header fits before the tag end: 3+3
            // bytes for version 2, 4+6 for the others.
            while (pos + idLength + (version == 2 ? 3 : 6) <= end) {
                String frameId = new String(data, pos, idLength, CharsetConstants.ISO_8859_1);
                // A zero first byte is taken as the start of padding and ends the walk.
                if (frameId.charAt(0) == 0) break;
                // Version 4 stores frame sizes syncsafe, version 2 as 24 bits, and every other
                // version as a plain big-endian 32-bit value.
                int frameSize = (version == 2)
                    ? ((data[pos + 3] & 0xFF) << 16) | ((data[pos + 4] & 0xFF) << 8) | (data[pos + 5] & 0xFF)
                    : ((version == 4)
                        ? LyricsLoader.readSyncsafeInt(data, pos + 4)
                        : (((data[pos + 4] & 0xFF) << 24) | ((data[pos + 5] & 0xFF) << 16) | ((data[pos + 6] & 0xFF) << 8) | (data[pos + 7] & 0xFF)));
                int headerSize = (version == 2) ? 6 : 10;
                int contentStart = pos + headerSize, frameEnd = contentStart + frameSize;

                // A zero size, a negative size (top bit set), or a frame running past the data
                // stops the walk, because the next header position could not be trusted.
                if (frameSize <= 0 || frameEnd > data.length) break;
                pos = frameEnd;
                // Frames other than lyrics are skipped; the first lyrics frame ends the scan
                if (!frameId.equals("USLT") && !frameId.equals("")) continue;

                // The frame needs at least the encoding byte and the 3-byte language before the
                // descriptor.
                if (frameSize >= 4) {
                    int encoding = data[contentStart] & 0xFF;
                    // Encoding byte 0 maps to Latin-1, 1 to UTF-16 with a BOM, 2 to UTF-16BE, and
                    // anything else to UTF-8.
                    Charset cs = switch (encoding) {
                        case 0 -> CharsetConstants.ISO_8859_1;
                        case 1 -> CharsetConstants.UTF_16;
                        case 2 -> CharsetConstants.UTF_16BE; default -> CharsetConstants.UTF_8;
                    };
                    // Skip encoding byte and language, then the content descriptor up to its terminator
                    int textStart = contentStart + 4;
                    // In the UTF-16 encodings the descriptor ends at two zero bytes, checked two
                    // bytes at a time; otherwise one zero byte ends it. E.g. encoding 0 with
                    // descriptor bytes 'a','b',0 puts the text three bytes past contentStart+4.
                    boolean wide = (encoding == 1 || encoding == 2);
                    while (textStart < frameEnd) {
                        if (wide) {
                            if (textStart + 1 < frameEnd && data[textStart] == 0 && data[textStart + 1] == 0)
                                { textStart += 2; break; }
                            textStart += 2;
                        } else if (data[textStart++] == 0)
                            { break; }
                    }

                    // If nothing remains after the descriptor, id3lyrics stays null.
                    if (textStart < frameEnd) {
                        id3lyrics = StringUtils.trim(new String(data, textStart, frameEnd - textStart, cs)).toString();
                    }
                }
                // Only the first matching frame is examined, even when it yields no text.
                break;
            }

            // A tag without lyrics falls through to the FLAC check, which returns null because the
            // data starts with "ID3".
            if (id3lyrics != null) return parsePlainLyrics(id3lyrics);
        }

        // A FLAC stream starts with "fLaC" followed by metadata blocks; any other data has no
        // readable embedded lyrics here.
        if (data.length < 4 || data[0] != 'f' || data[1] != 'L' || data[2] != 'a' || data[3] != 'C') return null;
        String flaclyrics = null;
        int pos = 4;

        while (pos + 4 <= data.length) {
            // Each block header is 4 bytes: the top bit marks the last block, the low 7 bits give
            // the type, then comes a 24-bit big-endian length.
            boolean isLast = (data[pos] & 0x80) != 0;
            int blockType = data[pos] & 0x7F;
            int blockLen = ((data[pos + 1] & 0xFF) << 16) | ((data[pos + 2] & 0xFF) << 8) | (data[pos + 3] & 0xFF);
            int blockStart = pos + 4, blockEnd = blockStart + blockLen;

            if (blockEnd > data.length) break;
            // Type 4 is the Vorbis comment block; other blocks are skipped until the one flagged
            // last.
            if (blockType != 4) {
                if (isLast) break;
                pos = blockEnd;
            } else {
                IntRef cursor = new IntRef();
                cursor.element = blockStart;
                // pos+8 equals blockStart+4, so this checks that the 4-byte vendor length fits
                // inside the block.
                pos += 8;

                if (pos > blockEnd)
                    { break; }
                // Vorbis comment fields are little-endian: vendor length, vendor string, comment
                // count, then length-prefixed KEY=value comments.
                int vendorLen = LyricsLoader.readLeInt(data, cursor);
                cursor.element += vendorLen;

                // The vendor string is skipped unread, and the comment count must still fit inside
                // the block.
                if (cursor.element + 4 > blockEnd)
                    { break; }
                int numComments = LyricsLoader.readLeInt(data, cursor);

                // The loop stops at the declared count or when no 4-byte length fits, so an
                // oversized count cannot read past the block.
                for (int i = 0; i < numComments && cursor.element + 4 <= blockEnd; i++) {
                    int commentLen = LyricsLoader.readLeInt(data, cursor);
                    // A length of 2^31 or more reads as negative and, like an overrun, stops the
                    // loop.
                    if (cursor.element + commentLen > blockEnd || commentLen < 0) {
                        break;
                    }

                    String comment = new String(data, cursor.element, commentLen, CharsetConstants.UTF_8);
                    cursor.element += commentLen;

                    int eq = StringUtils.indexOf(comment, '=', 0, 6);
                    // eq > 0 requires a non-empty key; uppercasing the key lets "lyrics=" and
                    // "Lyrics=" match alike.
                    if (eq > 0) {
                        String key = comment.substring(0, eq).toUpperCase(Locale.ROOT);
                        if (key.equals("LYRICS") || key.equals("UNSYNCEDLYRICS")) {
                            // The value is everything after the first '=', so any '=' inside the
                            // lyrics is kept.
                            flaclyrics = comment.substring(eq + 1);
                            break;
                        }
                    }
                }

                // Only the first comment block is read, whether or not it held lyrics.
                break;
            }
        }

        if (flaclyrics != null) {
            return parsePlainLyrics(flaclyrics);
        }

        return null;
    }

    /** Parses LRC-formatted text into a ScanResult of LyricLines. */
    public static ScanResult parseLrc(String lrc) {
        // timedLines collects (milliseconds, lyric) pairs from tagged lines; plainLines holds
        // untagged lines and is used only when no timed pair is found.
        List<Pair> timedLines = new ArrayList<>();
        List<LyricLine> plainLines = new ArrayList<>();
        // offsetMs applies to the tags on the line where an [offset:N] tag appears and to every
        // later line, until another offset tag replaces it.
        long offsetMs = 0;

        for (Object loaded : StringUtils.split(lrc, new char[]{}, 6)) {
            // Carriage returns are removed so CRLF text parses the same as LF text.
            String text = StringUtils.removeChar((String) loaded, '\r');

            Pattern offsetPat = Pattern.compile("\\[offset:\\s*([+-]?\\d+)]");
            NullChecks.checkNotNullExpressionValue("compile(...)", offsetPat);
            NullChecks.checkNotNullParameter("input", text);
            Matcher offsetMatcher = offsetPat.matcher(text);
            NullChecks.checkNotNullExpressionValue("matcher(...)", offsetMatcher);
            MatchResult offsetMatch = new Regex(offsetPat).find(text, 0);
            if (offsetMatch != null) {
                // Group 1 is the signed number, e.g. "[offset:-250]" gives -250; a value that does
                // not parse as a long resets the offset to 0.
                Long parsed = NumberParser.parseLongOrNull((String) ((List) offsetMatch.getGroupValues()).get(1));
                offsetMs = parsed != null ? parsed : 0L;
            }

            List<MatchResult> matchList = SequencesKt.toList(emptyRegex.findAll(text, 0));
            MatchResult lastMatch = (MatchResult) kotlin.collections.CollectionsKt.lastOrNull(matchList);
            IntRange range;
            int lastTagEnd;
            // The lyric is the text after the last match, so a line with several tags shares one
            // lyric among all of them.
            if (lastMatch != null && (range = lastMatch.getRange()) != null) {
                lastTagEnd = range.getLast() + 1;
            } else {
                lastTagEnd = 0;
            }

            String remainder = text.substring(lastTagEnd);
            String lyric = StringUtils.trim(remainder).toString();

            // Untagged lines are kept as plain lines unless they are blank or start with '[',
            // which drops bracketed lines such as the offset tag.
            if (matchList.isEmpty()) {
                if (!TextUtils2.startsWith(text, "[", false) && !StringUtils.isBlank(text)) {
                    plainLines.add(new LyricLine(-1, toLineList(StringUtils.trim(text).toString())));
                }
            } else {
                for (MatchResult m : matchList) {
                    long minutes = Long.parseLong((String) ((List) m.getGroupValues()).get(1));
                    long seconds = Long.parseLong((String) ((List) m.getGroupValues()).get(2));
                    String cs = (String) ((List) m.getGroupValues()).get(3);
                    long fraction = 0;
                    // The fraction digits are scaled to milliseconds by their count: "5" gives
                    // 500, "25" gives 250, "123" gives 123, and longer runs keep only the first
                    // three digits, e.g. "1234" gives 123.
                    switch (cs.length()) {
                        case 0:
                            break;
                        case 1:
                            fraction = Long.parseLong(cs) * 100;
                            break;
                        case 2:
                            fraction = Long.parseLong(cs) * 10;
                            break;
                        default:
                            fraction = Long.parseLong(StringUtils.take(3, cs));
                            break;
                    }
                    // Tags with no lyric text after them add nothing.
                    if (lyric.length() > 0) {
                        // minutes*60+seconds gives whole seconds, e.g. 1 and 5 give 65; mulAdd
                        // combines that with 1000, the fraction and offsetMs into the line time.
                        Long ms = HashUtils.mulAdd(minutes * 60 + seconds, 1000, fraction, offsetMs);
                        timedLines.add(new Pair(ms, lyric));
                    }
                }
            }
        }

        // Any timed pair makes the result synced, and the plain lines collected are discarded.
        if (!timedLines.isEmpty()) {
            Map<Long, List<String>> grouped = new LinkedHashMap<>();
            // Pairs are sorted with SortComparator before grouping, and the LinkedHashMap keeps
            // that order; pairs with equal times merge into one LyricLine.
            for (Pair pair : (List<Pair>) ListUtils.sortedWith(timedLines, new SortComparator(2))) {
                long time = ((Number) pair.getFirst()).longValue();
                String line = (String) pair.getSecond();
                List<String> g = grouped.get(time);
                if (g == null) {
                    g = new ArrayList<>();
                    grouped.put(time, g);
                }
                // toLineList may split one lyric into several lines, all sharing the same time.
                g.addAll(toLineList(line));
            }
            List<LyricLine> lines = new ArrayList<>(grouped.size());
            for (Map.Entry<Long, List<String>> entry : grouped.entrySet()) {
                lines.add(new LyricLine(entry.getKey().longValue(), entry.getValue()));
            }
            return new ScanResult(lines, true);
        } else {
            // Without timed pairs, the result is the plain lines flagged false, or null if there
            // were none.
            return plainLines.isEmpty() ? null : new ScanResult(plainLines, false);
        }
    }

    /**
     * Blank text gives null, and text that parseLrc reads as synced is returned as is; otherwise
     * each non-empty trimmed line becomes its own LyricLine with time -1.
     */
    public static ScanResult parsePlainLyrics(String text) {
        if (StringUtils.isBlank(text)) return null;

        ScanResult synced = parseLrc(text);
        if (synced != null) {
            // A plain result from parseLrc is dropped, since it omits lines starting with '[';
            // re-splitting the text below keeps them.
            if (!synced.complete) synced = null;
            if (synced != null) return synced;
        }

        List<String> lines = new ArrayList<>();
        for (Object loaded : StringUtils.split(TextUtils2.replace(text, "", "\n", false), new char[]{}, 6)) {
            lines.add(StringUtils.trim(StringUtils.removeChar((String) loaded, '\r')).toString());
        }

        List<String> filtered = new ArrayList<>();
        for (Object line : lines) {
            if (((String) line).length() > 0) filtered.add((String) line);
        }
        // Input that is all blank after trimming returns null.
        if (filtered.isEmpty()) return null;

        List<LyricLine> result = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(filtered, 10));
        Iterator<String> it = filtered.iterator();
        while (it.hasNext()) {String str = (String) it.next();
            // Each line gets its own LyricLine, unlike parseLrc, which passes text through
            // toLineList.
            result.add(new LyricLine(-1, CloseableUtil.listOfOne(str)));
        }
        return new ScanResult(result, false);
    }

    /**
     * Reads a little-endian 32-bit int at the cursor and advances the cursor by 4; e.g. bytes 10
     * 00 00 00 give 16. There is no bounds check, so every caller tests cursor+4 first.
     */
    public static final int readLeInt(byte[] data, IntRef cursor) {
        int base = cursor.element;
        int result = (data[base] & 0xFF) | ((data[base + 1] & 0xFF) << 8) | ((data[base + 2] & 0xFF) << 16) | ((data[base + 3] & 0xFF) << 24);
        cursor.element = base + 4;
        return result;
    }

    /**
     * Builds a 28-bit syncsafe value from the low 7 bits of four bytes; e.g. 00 00 02 01 gives
     * 2*128+1 = 257.
     */
    public static int readSyncsafeInt(byte[] data, int pos) {
        return ((data[pos] & 0x7F) << 21) | ((data[pos + 1] & 0x7F) << 14) | ((data[pos + 2] & 0x7F) << 7) | (data[pos + 3] & 0x7F);
    }

    /**
     * Splits text into trimmed, non-empty lines; if none remain, the untrimmed text is returned as
     * the single line, so the list is never empty.
     */
    public static List<String> toLineList(String text) {
        List<String> lines = new ArrayList<>();
        for (Object loaded : StringUtils.split(TextUtils2.replace(text, "", "\n", false), new char[]{}, 6)) {lines.add(StringUtils.trim((String) loaded).toString());}

        List<String> filtered = new ArrayList<>();
        for (Object line : lines) {
            if (((String) line).length() > 0) filtered.add((String) line);
        }

        return filtered.isEmpty() ? CloseableUtil.listOfOne(text) : filtered;
    }
}
