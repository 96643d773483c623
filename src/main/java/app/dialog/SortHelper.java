package app.dialog;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.internal.Ref.IntRef;

/**
 * Helpers of the media info dialog (MediaInfoTask): labels of track formats and the rows of the
 * duration, bitrate, resolution ... list. A row is a Pair of label and text.
 */
public final class SortHelper {
    public static final SortHelper INSTANCE = new SortHelper();


    /** Subtitle formats whose MIME type does not start with "text/", with their labels. */
    public static final Map<String, String> textMimes = new LinkedHashMap<>();

    /** Labels of the common video and audio MIME types. */
    private static final Map<String, String> MIME_LABELS = new LinkedHashMap<>();

    static {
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
        String label = MIME_LABELS.get(mime);
        if (label == null) {
            label = textMimes.get(mime);
        }
        if (label != null) {
            return label;
        }
        int slash = mime.indexOf('/');
        return (slash >= 0 ? mime.substring(slash + 1) : mime).toUpperCase(java.util.Locale.ROOT);
    }

    /** 1 "Mono", 2 "Stereo", 6 "5.1", 8 "7.1", otherwise "N ch". */
    public static String channelLabel(Context context, int channels) {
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

    public static String string(Context context, int resId) {
        return context.getString(resId);
    }

    /** Milliseconds as "m:ss" below one hour and "h:mm:ss" from one hour up. */
    public static String formatDuration(long ms) {
        long totalSeconds = Math.max(ms, 0L) / 1000;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(java.util.Locale.ROOT, "%d:%02d:%02d", hours, totalSeconds / 60 % 60, totalSeconds % 60);
        }
        return String.format(java.util.Locale.ROOT, "%d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /** Adds one row titled title with the lines of a section, one per line; an empty section adds none. */
    public static void addSection(List details, String title, List lines) {
        if (lines.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object line : lines) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(line);
        }
        details.add(new Pair(title, sb.toString()));
    }

    /** A metadata value of the retriever; null when missing, blank or when the key fails. */
    public static String metadata(MediaMetadataRetriever retriever, int key) {
        String value;
        try {
            value = retriever.extractMetadata(key);
        } catch (RuntimeException e) {
            return null;
        }
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        return value;
    }

    /**
     * Adds the retriever's row labelled resId unless the extractors already gave one: a duration
     * row is skipped while durationRows counts extractor duration rows, any other label when a row
     * with it is already listed.
     */
    public static void putRow(Context context, List rows, IntRef durationRows, int resId, String value) {
        String label = context.getString(resId);
        if (resId == 2131624474 && durationRows.element > 0) {
            return;
        }
        Iterator it = rows.iterator();
        while (it.hasNext()) {
            if (label.equals(((Pair) it.next()).getFirst())) {
                return;
            }
        }
        rows.add(new Pair(label, value));
    }

    /** "disc-track" from the disc and track numbers; just the track without a disc, null without a track. */
    public static String trackPosition(String disc, String track) {
        if (track == null) {
            return null;
        }
        if (disc == null) {
            return track;
        }
        return disc + "-" + track;
    }
}
