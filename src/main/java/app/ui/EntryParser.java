package app.ui;

import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.DefaultSubtitleParserFactory;
import androidx.media3.extractor.text.SubtitleParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Parses an external subtitle file (SubtitleFiles.EXTENSIONS: srt, ass, ssa, vtt, ttml) into its
 * timed cues with media3's parsers. The format is told from the text itself: a "WEBVTT" header is
 * WebVTT, "[Script Info]" SSA/ASS, a "<tt" element TTML, anything else SubRip.
 */
public final class EntryParser {
    private EntryParser() {
    }

    /** The CuesWithTiming of the file, ordered by start time; empty when nothing could be parsed. */
    public static List parse(byte[] bytes) {
        Format format = new Format.Builder().setSampleMimeType(sniffMimeType(bytes)).build();
        DefaultSubtitleParserFactory factory = new DefaultSubtitleParserFactory();
        ArrayList<CuesWithTiming> entries = new ArrayList<>();
        if (!factory.supportsFormat(format)) {
            return entries;
        }
        SubtitleParser parser = factory.create(format);
        parser.parse(bytes, SubtitleParser.OutputOptions.allCues(), entries::add);
        Collections.sort(entries, (a, b) -> Long.compare(a.startTimeUs, b.startTimeUs));
        return entries;
    }

    /** The subtitle MIME type the start of the file points to. */
    public static String sniffMimeType(byte[] bytes) {
        String head = new String(bytes, 0, Math.min(bytes.length, 4096), StandardCharsets.UTF_8);
        if (head.startsWith("\uFEFF")) {
            head = head.substring(1);
        }
        String trimmed = head.trim();
        if (trimmed.startsWith("WEBVTT")) {
            return MimeTypes.TEXT_VTT;
        }
        if (trimmed.startsWith("[Script Info]") || head.contains("[V4+ Styles]") || head.contains("[V4 Styles]")) {
            return MimeTypes.TEXT_SSA;
        }
        if (head.contains("<tt ") || head.contains("<tt>") || head.contains(":tt ")) {
            return MimeTypes.APPLICATION_TTML;
        }
        return MimeTypes.APPLICATION_SUBRIP;
    }
}
