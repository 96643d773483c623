/*
 * Finds lyrics for an audio XFile and turns them into a ScanResult of LyricLine entries.
 * loadLyrics tries three sources in turn and returns the first that yields a result: lyrics stored
 * by an extended file system, a sibling file with the same base name, and tags embedded in the
 * file. The text is parsed by parseLrc, which groups timed lines, or by parsePlainLyrics, which
 * falls back to untimed lines. The two int readers decode sizes while the tag data is walked.
 */
package app.media;
import app.ui.SortComparator;
import app.ui.ScanResult;

import app.compat2.AppHelpers;
import app.dialogs.CharsetDetector;
import app.dialogs.FileActions;
import app.pinning.PinningFileSystem;
import app.tasks.DialogHelper;
import app.util.AppUtils;
import app.fs2.ExtendedFileSystem;
import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import closing.Closer;
import kotlin.sequences.GeneratorSequence;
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
import kotlin.jvm.internal.Ref.IntRef;
import checks.Intrinsics;
import kotlin.ranges.IntRange;
import sequences.SequenceUtils;
import kotlin.text.Regex;
import kotlin.text.Charsets;
import kotlin.text.MatcherMatchResult;
import kotlin.text.StringsKt;
import app.text.StringUtils;
import text.StringUtils2;
import kotlin.Result.Failure;
import kotlin.Pair;
import collections.CollectionUtils;
import collections.CollectionUtils2;
import errors.ErrorLogger;
public abstract class LyricsParser {
    /**
     * Shared pattern for the per-line scan in parseLrc, which reads groups 1, 2 and 3 of each
     * match as minutes, seconds and fraction.
     */
    public static final Regex EMPTY_REGEX = new Regex("");

    /**
     * Reads at most the first 1,048,576 bytes and looks for lyrics in an ID3v2 tag or in a FLAC
     * Vorbis comment block, chosen by the leading magic bytes. Any other data, or a tag without
     * lyrics, gives null, and found text goes through parsePlainLyrics.
     */
    public static ScanResult readId3Lyrics(XFile file) throws IOException {
        FileSystem fileSystem = FileSourceFactory.fileSystemOf(file);
        InputStream input = fileSystem.openInputStream(file);
        byte[] bytes;
        try {
            byte[] buffer = new byte[1048576];
            int count = 0;
            // read may return fewer bytes than asked, so the loop keeps filling until the buffer
            // is full or the stream ends; a short file is then copied to an exact-size array, so
            // 3,000 bytes read gives a 3,000-byte array.
            while (count < 0x100000) {
                int bytesRead = input.read(buffer, count, (int) 1048576 - count);
                if (bytesRead < 0) {
                    break;
                }
                count += bytesRead;
            }
            bytes = count == (int) 1048576 ? buffer : Arrays.copyOf(buffer, count);
        } catch (Throwable error) {
            try {
                throw error;
            } finally {
                Closer.closeFinally(input, error);
            }
        }
        Closer.closeFinally(input, null);
        // ID3v2 tag: look for an unsynchronised lyrics frame
        if (bytes.length >= 4 && bytes[0] == 73 && bytes[1] == 68 && bytes[2] == 51) {
            int version = bytes[3] & 255;
            // The tag size is a synchsafe int at offset 6 that excludes the 10-byte header, so the
            // tag ends at size plus 10, capped at what was read; for example, size 1,000 gives
            // tagEnd 1,010.
            int tagEnd = Math.min(readSynchsafeInt(bytes, 6) + 10, bytes.length);
            // Version 2 frames use 3-byte ids and a 6-byte header with a 24-bit size. Later
            // versions use 4-byte ids and 10-byte headers, with a synchsafe size in version 4 and
            // a plain 32-bit big-endian size otherwise.
            int idSize = version == 2 ? 3 : 4;
            int headerSize = version == 2 ? 6 : 10;
            int pos = 10;
            String unsyncLyrics = null;
            while (pos + idSize + (version == 2 ? 3 : 6) <= tagEnd) {
                String frameId = new String(bytes, pos, idSize, Charsets.ISO_8859_1);
                if (frameId.charAt(0) == 0) break;
                int frameSize;
                if (version == 2) {
                    frameSize = ((bytes[pos + 3] & 255) << 16) | ((bytes[pos + 4] & 255) << 8) | (bytes[pos + 5] & 255);
                } else if (version == 4) {
                    frameSize = readSynchsafeInt(bytes, pos + 4);
                } else {
                    frameSize = ((bytes[pos + 4] & 255) << 24) | ((bytes[pos + 5] & 255) << 16) | ((bytes[pos + 6] & 255) << 8) | (bytes[pos + 7] & 255);
                }
                int dataStart = pos + headerSize;
                // pos moves to the next frame before the checks: a version 3 frame at 10 with size
                // 20 has its data at 20 and the next frame at 40. A non-positive size, or a frame
                // running past the buffer, ends the walk.
                pos = dataStart + frameSize;
                if (frameSize <= 0 || pos > bytes.length) break;
                // Only the first matching frame is read; the walk breaks after it whether or not
                // text was found.
                if (frameId.equals("USLT") || frameId.equals("")) {
                    if (frameSize < 4) {
                        break;
                    }
                    // The frame body starts with an encoding byte and three language bytes. A
                    // description follows, ended by one zero byte or, for the two UTF-16
                    // encodings, by a zero pair scanned in two-byte steps, and the text after it
                    // runs to the frame end.
                    int encoding = bytes[dataStart] & 255;
                    // Encoding bytes 0, 1 and 2 select ISO-8859-1, UTF-16 and UTF-16BE; any other
                    // value is read as UTF-8.
                    Charset charset;
                    if (encoding == 0) charset = Charsets.ISO_8859_1;
                    else if (encoding == 1) charset = Charsets.UTF_16;
                    else if (encoding == 2) charset = Charsets.UTF_16BE;
                    else charset = Charsets.UTF_8;
                    int i = dataStart + 4;
                    boolean skipShort = (encoding == 1 || encoding == 2);
                    while (i < pos) {
                        if (skipShort) {
                            if (i + 1 < pos && bytes[i] == 0 && bytes[i + 1] == 0) {
                                i += 2;
                                break;
                            }
                            i += 2;
                        } else {
                            if (bytes[i++] == 0) break;
                        }
                    }
                    if (i < pos) {
                        String data = new String(bytes, i, pos - i, charset);
                        unsyncLyrics = StringUtils.trim(data).toString();
                    }
                    break;
                }
            }
            return unsyncLyrics != null ? parsePlainLyrics(unsyncLyrics) : null;
        }
        // FLAC: look for lyrics in the Vorbis comment block
        if (bytes.length >= 4 && bytes[0] == 102 && bytes[1] == 76 && bytes[2] == 97 && bytes[3] == 67) {
            // Metadata blocks follow the 4-byte marker, each with a 4-byte header: the top bit
            // flags the last block, the low 7 bits give the type, and the next three bytes give a
            // big-endian body size.
            String vorbisLyrics = null;
            int pos = 4;
            while (pos + 4 <= bytes.length) {
                boolean isLast = (bytes[pos] & 128) != 0;
                int blockType = bytes[pos] & 127;
                int blockSize = ((bytes[pos + 1] & 255) << 16) | ((bytes[pos + 2] & 255) << 8) | (bytes[pos + 3] & 255);
                int blockEnd = pos + 4 + blockSize;
                // A block running past the bytes read ends the search, which happens when the
                // metadata is longer than the 1,048,576-byte read.
                if (blockEnd > bytes.length) break;
                // After the type 4 block the walk stops whether or not a lyrics comment was found.
                if (blockType == 4) {
                    IntRef pEnd = new IntRef();
                    pEnd.element = pos + 4;

                    // The body holds a little-endian vendor length and the vendor string, a
                    // comment count, and then that many length-prefixed UTF-8 comments of the form
                    // KEY=value; each read is checked against blockEnd first.
                    if (pEnd.element + 4 <= blockEnd) {
                        int vendorLength = readLittleEndianInt(bytes, pEnd);
                        pEnd.element += vendorLength;
                        if (pEnd.element + 4 <= blockEnd) {
                            int commentCount = readLittleEndianInt(bytes, pEnd);
                            for (int i = 0; i < commentCount; i++) {
                                if (pEnd.element + 4 > blockEnd) break;
                                int commentLength = readLittleEndianInt(bytes, pEnd);
                                if (pEnd.element + commentLength > blockEnd || commentLength < 0) break;
                                String comment = new String(bytes, pEnd.element, commentLength, Charsets.UTF_8);
                                pEnd.element += commentLength;

                                // Only an '=' after at least one character counts, and keys match
                                // case-insensitively, so lyrics=Hello yields Hello; the first
                                // LYRICS or UNSYNCEDLYRICS comment wins.
                                int separatorIndex = StringUtils.indexOf(comment, '=', 0, 6);
                                if (separatorIndex > 0) {
                                    String key = comment.substring(0, separatorIndex);
                                    key = key.toUpperCase(Locale.ROOT);
                                    if (key.equals("LYRICS") || key.equals("UNSYNCEDLYRICS")) {
                                        vorbisLyrics = comment.substring(separatorIndex + 1);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                if (isLast) break;
                pos = blockEnd;
            }
            return vorbisLyrics != null ? parsePlainLyrics(vorbisLyrics) : null;
        }
        return null;
    }

    /**
     * Tries the archive store, then a sibling file, then embedded tags, and returns the first
     * non-null result. Each stage wraps its exceptions into a Failure, which becomes null, so a
     * failing source falls through to the next; null comes back when all three give nothing.
     */
    public static ScanResult loadLyrics(XFile file) {
        Object lrcResult;
        Object lyrics;

        // Lyrics from the archive the file lives in
        Object archiveResult;
        try {
            FileSystem filesystem = FileSourceFactory.fileSystemOf(file);
            // Only an ExtendedFileSystem is asked, and never for a directory. The file's pin key
            // goes to readLyrics first and to readLyricsFallback only when that gives null or
            // throws.
            if (filesystem instanceof ExtendedFileSystem) {
                String secondaryLyrics;
                PinningFileSystem zipfs = (PinningFileSystem) filesystem;
                if (file.isDir) {
                    secondaryLyrics = null;
                } else {
                    String key = PinningFileSystem.pinKey(file);
                    Object primaryLyrics;
                    try {
                        primaryLyrics = zipfs.readLyrics(key);
                    } catch (Throwable t) {
                        primaryLyrics = ErrorLogger.createFailure(t);
                    }
                    if (primaryLyrics instanceof Failure) primaryLyrics = null;
                    secondaryLyrics = (String) primaryLyrics;
                    if (secondaryLyrics == null) {
                        Object fallbackLyrics;
                        try {
                            fallbackLyrics = zipfs.readLyricsFallback(key);
                        } catch (Throwable t) {
                            fallbackLyrics = ErrorLogger.createFailure(t);
                        }
                        if (fallbackLyrics instanceof Failure) fallbackLyrics = null;
                        secondaryLyrics = (String) fallbackLyrics;
                    }
                }
                // Store text is parsed only by parseLrc, so text without timestamps can still give
                // an untimed result through parseLrc's plain lines.
                archiveResult = secondaryLyrics != null ? parseLrc(secondaryLyrics) : null;
            } else {
                archiveResult = null;
            }
        } catch (Throwable t) {
            archiveResult = ErrorLogger.createFailure(t);
        }
        ScanResult archiveLyrics = (ScanResult) (archiveResult instanceof Failure ? null : archiveResult);
        if (archiveLyrics != null) return archiveLyrics;
        // Lyrics from a matching file in the same folder
        Object fsLyrics = null;
        try {
            FileSystem filesystem = FileSourceFactory.fileSystemOf(file);
            // extension holds the name before the last dot, or the whole name when there is no
            // dot; for example, Song.MP3 gives song after lowercasing.
            String extension = StringsKt.substringBeforeLast(file.getName(), '.', file.getName());
            String extensionLower = extension.toLowerCase(Locale.ROOT);
            Iterator<XFile> iterator = filesystem.listFiles(new XFile(file.scheme, file.getParentPath(), true, 0L, 0L, false, false, null, 248)).iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    lyrics = null;
                    break;
                }
                Object next = iterator.next();
                lyrics = next;
                XFile lrcFile = (XFile) next;
                if (!lrcFile.isDir) {
                    String candidateExt = lrcFile.getExtension();
                    if (candidateExt.equals("")) {
                        String candidateBase = StringsKt.substringBeforeLast(lrcFile.getName(), '.', lrcFile.getName());
                        String candidateBaseLower = candidateBase.toLowerCase(Locale.ROOT);
                        // The first non-directory whose extension passes the check and whose
                        // lowercased base name equals the audio file's wins; when none does,
                        // lyrics ends as null.
                        if (candidateBaseLower.equals(extensionLower)) break;
                    }
                }
            }
            XFile lrcFile = (XFile) lyrics;
            // Candidates larger than 524,288 bytes are skipped. Otherwise 262,144 is passed to
            // readAllBytes, and the bytes are decoded with the charset CharsetDetector picks
            // before parseLrc runs.
            if (lrcFile == null || lrcFile.size > 524288) {
                lrcResult = null;
            } else {
                InputStream stream = filesystem.openInputStream(lrcFile);
                try {
                    Set disabledActions = FileActions.disabledActions;
                    byte[] rawData = FileActions.readAllBytes(stream, 262144);
                    try {
                        Closer.closeFinally(stream, null);
                        lrcResult = parseLrc((String) CharsetDetector.detect(rawData, 0, 14).text);
                    } catch (Throwable parseError) {
                        lrcResult = ErrorLogger.createFailure(parseError);
                    }
                    if (lrcResult instanceof Failure) lrcResult = null;
                } catch (Throwable readError) {
                    try {
                        throw readError;
                    } catch (Throwable rethrown) {
                        try {
                            // A read error closes the stream with that error attached and then
                            // becomes a Failure, so this stage yields null instead of throwing.
                            Closer.closeFinally(stream, readError);
                            throw rethrown;
                        } catch (Throwable closeError) {
                            lrcResult = ErrorLogger.createFailure(closeError);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            lrcResult = ErrorLogger.createFailure(t);
        }
        ScanResult fsLyricsResult = (ScanResult) (lrcResult instanceof Failure ? null : lrcResult);
        if (fsLyricsResult != null) return fsLyricsResult;
        // Lyrics embedded in the file's tags
        try {
            // Embedded tags are the last resort, and I/O errors from reading the file also end up
            // as null.
            fsLyrics = readId3Lyrics(file);
        } catch (Throwable id3Error) {
            fsLyrics = ErrorLogger.createFailure(id3Error);
        }
        Object id3LyricsObj = fsLyrics;
        return (ScanResult) (id3LyricsObj instanceof Failure ? null : id3LyricsObj);
    }

    /**
     * Parses LRC text line by line, giving one entry per timestamp, so [00:10][00:20]Hi gives two
     * entries with the same text. Timed entries are sorted, grouped by time and returned with the
     * flag true. Without any, untimed non-blank lines that do not start with '[' come back with
     * the flag false and time -1; otherwise the result is null.
     */
    public static ScanResult parseLrc(String text) {
        ArrayList entries = new ArrayList();
        ArrayList plainLines = new ArrayList();
        long globalOffset = 0;
        Iterator<String> iterator = StringUtils.split(text, new char[]{}).iterator();
        while (iterator.hasNext()) {
            String line = StringUtils.trimEnd(iterator.next(), '\r');
            Pattern pattern = Pattern.compile("\\[offset:\\s*([+-]?\\d+)]");
            Intrinsics.checkNotNullExpressionValue("compile(...)", pattern);
            Intrinsics.checkNotNullParameter("input", line);
            Matcher matcher = pattern.matcher(line);
            Intrinsics.checkNotNullExpressionValue("matcher(...)", matcher);
            MatcherMatchResult matchResult = matcher.find(0) ? new MatcherMatchResult(matcher, line) : null;
            // An offset tag such as [offset:+250] sets the shift for this line and every later
            // one. Lines before it keep the earlier value, which starts at 0, and a number
            // toLongOrNull rejects resets the shift to 0.
            if (matchResult != null) {
                Long offset = StringsKt.toLongOrNull((String) matchResult.getGroupValues().get(1));
                globalOffset = offset != null ? offset.longValue() : 0L;
            }
            Regex charMatcher = EMPTY_REGEX;
            charMatcher.getClass();
            if (0 > line.length()) {
                throw new IndexOutOfBoundsException("Start index out of bounds: 0, input length: " + line.length());
            }
            List list = SequenceUtils.toList(new GeneratorSequence(new CompositeActionFunction(charMatcher, 20, line), kotlin.text.Regex$findAll$2.INSTANCE));
            MatcherMatchResult lastMatch = (MatcherMatchResult) kotlin.collections.CollectionsKt.lastOrNull(list);
            int start = 0;
            if (lastMatch != null) {
                Matcher javaMatcher = lastMatch.matcher;
                IntRange range = AppHelpers.rangeUntil(javaMatcher.start(), javaMatcher.end());
                // The text is cut at one past the last element of the range built from the last
                // match's bounds; with no match the whole line is kept.
                if (range != null) start = range.last + 1;
            }
            String content = line.substring(start);
            Intrinsics.checkNotNullExpressionValue("substring(...)", content);
            String contentTrimmed = StringUtils.trim(content).toString();
            if (list.isEmpty()) {
                if (!StringUtils2.startsWith(line, "[", false) && !StringUtils.isBlank(line)) {
                    plainLines.add(new LyricLine(-1L, splitLyricLines(StringUtils.trim(line).toString())));
                }
            } else {
                Iterator<MatcherMatchResult> matchIterator = list.iterator();
                while (matchIterator.hasNext()) {
                    MatcherMatchResult matchResult1 = matchIterator.next();
                    String minuteStr = (String) matchResult1.getGroupValues().get(1);
                    long minute = Long.parseLong(minuteStr);
                    String secondStr = (String) matchResult1.getGroupValues().get(2);
                    long second = Long.parseLong(secondStr);
                    String fracStr = (String) matchResult1.getGroupValues().get(3);
                    long fraction = 0;
                    // The fraction is scaled to thousandths by its digit count: .5 gives 500, .25
                    // gives 250, and three or more digits keep only the first three, so .1234
                    // gives 123.
                    switch (fracStr.length()) {
                        case 0:
                            break;
                        case 1:
                            fraction = Long.parseLong(fracStr) * 100;
                            break;
                        case 2:
                            fraction = Long.parseLong(fracStr) * 10;
                            break;
                        default:
                            fraction = Long.parseLong(StringUtils.take(3, fracStr));
                            break;
                    }
                    // A stamp with empty text adds nothing, so a line holding only stamps is
                    // dropped.
                    if (contentTrimmed.length() > 0) {
                        entries.add(new Pair(DialogHelper.computeTimeMs(minute * 60 + second, 1000, fraction, globalOffset), contentTrimmed));
                    }
                }
            }
        }
        // After sorting with SortComparator(2), the LinkedHashMap keeps the first-seen order of
        // times and merges every entry with the same time into one LyricLine, appending its split
        // lines.
        if (!entries.isEmpty()) {
            LinkedHashMap grouped = new LinkedHashMap();
            for (Pair entry : (List<Pair>) CollectionUtils.sortedWith(entries, new SortComparator(2))) {
                long ts = ((Number) entry.getFirst()).longValue();
                String content = (String) entry.getSecond();
                Object key = Long.valueOf(ts);
                Object value = grouped.get(key);
                if (value == null) {
                    value = new ArrayList();
                    grouped.put(key, value);
                }
                ((List) value).addAll(splitLyricLines(content));
            }
            ArrayList result = new ArrayList(grouped.size());
            Iterator<Map.Entry<Long, List<String>>> it = grouped.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Long, List<String>> entry = it.next();
                result.add(new LyricLine(entry.getKey().longValue(), entry.getValue()));
            }
            return new ScanResult(result, true);
        }
        // Plain lines are used only when no timed entry was found; otherwise they are discarded.
        if (!plainLines.isEmpty()) return new ScanResult(plainLines, false);
        return null;
    }

    /**
     * Returns the LRC result when it is timed; otherwise splits the text into trimmed, non-empty
     * lines, each becoming its own LyricLine with time -1. Unlike parseLrc's plain path, lines
     * starting with '[' are kept here. Blank text, or text whose lines are all empty, gives null.
     */
    public static ScanResult parsePlainLyrics(String text) {
        if (StringUtils.isBlank(text)) {
            return null;
        }
        ScanResult lrcResult = parseLrc(text);
        if (lrcResult != null && lrcResult.complete) return lrcResult;
        
        String normalized = StringUtils2.replace(text, "", "\n");
        Iterable lines = StringUtils.split(normalized, new char[]{});
        ArrayList trimmedLines = new ArrayList(CollectionUtils2.collectionSizeOrDefault(lines, 10));
        for (String line : (Iterable<String>) lines) {
            String trimmed = StringUtils.trimEnd(line, '\r');
            trimmedLines.add(StringUtils.trim(trimmed).toString());
        }
        ArrayList filteredLines = new ArrayList();
        Iterator it = trimmedLines.iterator();
        while (it.hasNext()) {
            Object element = it.next();
            if (((String) element).length() > 0) filteredLines.add(element);
        }
        if (filteredLines.isEmpty()) return null;
        
        ArrayList resultLines = new ArrayList(CollectionUtils2.collectionSizeOrDefault(filteredLines, 10));
        for (String line : (ArrayList<String>) filteredLines) {
            resultLines.add(new LyricLine(-1L, AppUtils.singletonListOf(line)));
        }
        return new ScanResult(resultLines, false);
    }

    /**
     * Splits text into trimmed, non-empty lines; when nothing survives, the original text comes
     * back as the single entry, so the list is never empty.
     */
    public static List splitLyricLines(String text) {
        String normalized = StringUtils2.replace(text, "", "\n");
        Iterable lines = StringUtils.split(normalized, new char[]{});
        ArrayList trimmedLines = new ArrayList(CollectionUtils2.collectionSizeOrDefault(lines, 10));
        for (String line : (Iterable<String>) lines) {
            trimmedLines.add(StringUtils.trim(line).toString());
        }
        ArrayList filteredLines = new ArrayList();
        Iterator it = trimmedLines.iterator();
        while (it.hasNext()) {
            Object element = it.next();
            if (((String) element).length() > 0) filteredLines.add(element);
        }
        return filteredLines.isEmpty() ? AppUtils.singletonListOf(text) : filteredLines;
    }

    /**
     * A synchsafe int keeps 7 bits per byte, most significant first: bytes 0, 0, 2, 1 give 2 times
     * 128 plus 1, which is 257. Four bytes must exist at i.
     */
    public static int readSynchsafeInt(byte[] data, int i) {
        return ((data[i + 3] & 127)) | ((data[i] & 127) << 21) | ((data[i + 1] & 127) << 14) | ((data[i + 2] & 127) << 7);
    }

    /**
     * Reads four bytes at the cursor, least significant first, and advances the cursor by 4: bytes
     * 5, 0, 0, 0 give 5. Callers check that four bytes remain before calling.
     */
    public static final int readLittleEndianInt(byte[] data, IntRef cursor) {
        int i = cursor.element;
        int result = (data[i + 3] & 255) << 24 | (data[i + 2] & 255) << 16 | (data[i + 1] & 255) << 8 | (data[i] & 255);
        cursor.element = i + 4;
        return result;
    }
}
