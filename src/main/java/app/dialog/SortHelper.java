/*
 * Maps media MIME types and channel counts to short display labels. Two ordered tables are filled
 * once in the static block, and mimeLabel looks in the codec table first, then the subtitle table,
 * then falls back to the MIME subtype. channelLabel is a fixed switch with no shared state, so
 * both methods can be called in any order from any thread once the class has loaded.
 */
package app.dialog;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helpers of the media info dialog (MediaInfoTask): labels of track formats (MIME types, channel
 * counts).
 */
public final class SortHelper {
    /**
     * The single instance; every lookup here is static, so it holds no state of its own.
     */
    public static final SortHelper INSTANCE = new SortHelper();


    /** Subtitle formats whose MIME type does not start with "text/", with their labels. */
    public static final Map<String, String> textMimes = new LinkedHashMap<>();

    /** Labels of the common video and audio MIME types. */
    private static final Map<String, String> MIME_LABELS = new LinkedHashMap<>();

    static {
        // Labels are not unique: three different keys all give "CEA-608", so a label cannot be
        // turned back into one MIME type.
        textMimes.put("application/x-subrip", "SubRip");
        textMimes.put("application/ttml+xml", "TTML");
        textMimes.put("application/x-mp4-vtt", "WebVTT");
        textMimes.put("application/x-quicktime-tx3g", "TX3G");
        textMimes.put("application/cea-608", "CEA-608");
        textMimes.put("application/cea-708", "CEA-708");
        textMimes.put("application/x-mp4-cea-608", "CEA-608");
        textMimes.put("application/pgs", "PGS");
        textMimes.put("application/vobsub", "VobSub");
        textMimes.put("application/dvbsubs", "DVB");
        textMimes.put("application/x-rawcc", "CEA-608");
        // Checked before textMimes, so a key added to both maps would take this label; "text/vtt"
        // here and "application/x-mp4-vtt" above both give "WebVTT".
        MIME_LABELS.put("video/avc", "H.264");
        MIME_LABELS.put("video/hevc", "H.265");
        MIME_LABELS.put("video/av01", "AV1");
        MIME_LABELS.put("video/x-vnd.on2.vp8", "VP8");
        MIME_LABELS.put("video/x-vnd.on2.vp9", "VP9");
        MIME_LABELS.put("video/mp4v-es", "MPEG-4");
        MIME_LABELS.put("video/mpeg2", "MPEG-2");
        MIME_LABELS.put("video/3gpp", "H.263");
        MIME_LABELS.put("video/dolby-vision", "Dolby Vision");
        MIME_LABELS.put("audio/mp4a-latm", "AAC");
        MIME_LABELS.put("audio/mpeg", "MP3");
        MIME_LABELS.put("audio/opus", "Opus");
        MIME_LABELS.put("audio/vorbis", "Vorbis");
        MIME_LABELS.put("audio/flac", "FLAC");
        MIME_LABELS.put("audio/alac", "ALAC");
        MIME_LABELS.put("audio/ac3", "AC-3");
        MIME_LABELS.put("audio/eac3", "E-AC-3");
        MIME_LABELS.put("audio/ac4", "AC-4");
        MIME_LABELS.put("audio/vnd.dts", "DTS");
        MIME_LABELS.put("audio/vnd.dts.hd", "DTS-HD");
        MIME_LABELS.put("audio/true-hd", "TrueHD");
        MIME_LABELS.put("audio/raw", "PCM");
        MIME_LABELS.put("audio/3gpp", "AMR-NB");
        MIME_LABELS.put("audio/amr-wb", "AMR-WB");
        MIME_LABELS.put("text/vtt", "WebVTT");
        MIME_LABELS.put("text/x-ssa", "SSA");
    }

    private SortHelper() {
    }

    /** Label of a MIME type: a known codec name, else the upper-cased subtype ("video/x-foo" gives "X-FOO"). */
    public static String mimeLabel(String mime) {
        // mime must be non-null: a null misses both maps and then throws at indexOf below.
        String label = MIME_LABELS.get(mime);
        if (label == null) {
            label = textMimes.get(mime);
        }
        if (label != null) {
            return label;
        }
        // Only the text after the first slash is kept, so "audio/x-foo" gives "X-FOO" and a value
        // with no slash, such as "raw", gives "RAW"; Locale.ROOT keeps the result the same on
        // every device locale.
        int slash = mime.indexOf('/');
        return (slash >= 0 ? mime.substring(slash + 1) : mime).toUpperCase(java.util.Locale.ROOT);
    }

    /** 1 "Mono", 2 "Stereo", 6 "5.1", 8 "7.1", otherwise "N ch". */
    public static String channelLabel(Context context, int channels) {
        // Any other count falls to the default, including zero or negative values: 3 gives "3 ch"
        // and 0 gives "0 ch".
        switch (channels) {
            case 1:
                return "Mono";
            case 2:
                return "Stereo";
            case 6:
                return "5.1";
            case 8:
                return "7.1";
            default:
                return channels + " ch";
        }
    }
}
