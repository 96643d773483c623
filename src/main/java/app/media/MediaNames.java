package app.media;

import app.dialogs.PlaylistTrack;
import java.util.Locale;

/**
 * Grouping keys and disc numbers derived from a playlist track's album tag and path.
 */
public final class MediaNames {

    /** Matches a trailing parenthesised edition note such as "(Deluxe Edition)". */
    public static final kotlin.text.Regex editionPattern = new kotlin.text.Regex(
            "\\s*\\([^)]*\\bedition\\b[^)]*\\)\\s*$", kotlin.text.RegexOption.IGNORE_CASE);

    /** Matches a disc folder name ("CD1", "Disc 2", "Disk_3", …) and captures the disc number. */
    public static final kotlin.text.Regex discPattern = new kotlin.text.Regex(
            "^(?:cd|disc|disk)[\\s._-]*([1-9]\\d*)(?:[\\s._-].*)?$", kotlin.text.RegexOption.IGNORE_CASE);

    /**
     * Key that groups the tracks of one release: the trimmed, edition-stripped and
     * lower-cased album tag, joined by a NUL character to the lower-cased folder of
     * the track. When that folder is a disc folder ("CD1" / "Disc 2" / …) its parent
     * folder is used instead, so the discs of one release share a key.
     *
     * @param track playlist track row
     * @return the grouping key
     */
    public static final String buildDedupKey(PlaylistTrack track) {
        String album = t2.j_2.o1(track.album).toString();
        album = editionPattern.replace(album, "");
        if (album.length() == 0) {
            // No album tag left after stripping: use a fixed placeholder character.
            album = "\uFFFF";
        }
        album = album.toLowerCase(java.util.Locale.ROOT);

        String path = track.path;
        String parent = t2.j_2.m1(path, '/', "");
        String parentLeaf = t2.j_2.i1(parent, '/', parent);
        // If the containing folder is a disc marker, move up one level so the discs
        // of a multi-disc release share the same directory key.
        String dirKey = discPattern.matchEntire(parentLeaf) != null
                ? t2.j_2.m1(parent, '/', "")
                : parent;
        dirKey = dirKey.toLowerCase(java.util.Locale.ROOT);

        return album + "\u0000" + dirKey;
    }

    /** Disc number from the track's tag when positive, else from a CD/Disc folder name,
     *  else 1. */
    public static final int discNumber(PlaylistTrack track) {
        Integer fromTag = track.discNumber > 0 ? track.discNumber : null;
        if (fromTag != null) return fromTag;

        String parent = t2.j_2.m1(track.path, '/', "");
        String floor = t2.j_2.i1(parent, '/', parent);
        kotlin.text.MatchResult match = discPattern.matchEntire(floor);
        Integer fromPath = null;
        if (match != null) {
            String digits = (String) match.getGroupValues().get(1);
            if (digits != null) {
                fromPath = t2.q_2.t0(digits);
            }
        }
        return fromPath == null ? 1 : fromPath;
    }

    /** Parses a disc-number tag value, which may be paired with a total around a slash
     *  ({@code "1/2"}). Null, zero, negative and unparsable input return 0.
     */
    public static int parseDiscNumber(String value) {
        if (value == null) return 0;
        String head = t2.j_2.o1(t2.j_2.k1(value, '/')).toString();
        Integer n = t2.q_2.t0(head);
        return n != null && n > 0 ? n : 0;
    }
}
