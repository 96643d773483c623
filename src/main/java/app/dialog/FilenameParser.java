package app.dialog;

import java.util.Locale;

/* Pulls an [EpisodeRef] out of a media file name, or returns null when nothing matches.
 * The patterns are tried in order: season and episode marker, explicit episode marker,
 * a name that is only a number, and finally a trailing number. */
public abstract class FilenameParser {

    /* Season and episode marker, e.g. "S01E03". */
    public static final kotlin.text.Regex seasonEpisodePattern = new kotlin.text.Regex("(?i)^(.*?)[sS](\\d{1,2})[\\s._-]{0,2}[eE](\\d{1,3})(?![0-9])");

    /* Episode marker ("e", "ep" or "\u7b2c") followed by a number. */
    public static final kotlin.text.Regex episodeMarkerPattern = new kotlin.text.Regex("(?i)^(.*?)(?:^|[\\s._\\-\\[(])(?:ep?|\u7b2c)[\\s._-]?(\\d{1,3})(?![0-9])");

    /* Number at the end of the name, after the series prefix. */
    public static final kotlin.text.Regex trailingNumberPattern = new kotlin.text.Regex("^(.*?)[\\s._\\-\\[(]?(\\d{1,3})[\\s._\\-\\])]*$");

    /* Name that is only a number, bare or in parentheses. */
    public static final kotlin.text.Regex bareNumberPattern = new kotlin.text.Regex("^(?:([0-9]{1,3})|\\(([0-9]{1,3})\\))$");

    /* Lowercases a series prefix and trims the separator characters the patterns allow. */
    public static String normalizePrefix(String s) {
        // Locale.ROOT keeps lowercasing independent of the device language.
        String lower = s.toLowerCase(Locale.ROOT);
        return b3.j_2.r1(lower, ' ', '.', '_', '-', '[', '(');
    }

    public static EpisodeRef parse(String name) {
        // The extension is dropped before matching.
        String base = b3.j_2.q1(b3.j_2.n1(name, '.', name)).toString();
        // Season and episode is tried first so that "S01E03" isn't taken by the episode-marker
        // pattern as episode 3 with "s01" in the prefix.
        kotlin.text.MatchResult seasonMatch = seasonEpisodePattern.find(base, 0);
        if (seasonMatch != null) {
            return new EpisodeRef(normalizePrefix((String) seasonMatch.getGroupValues().get(1)),
                    Integer.parseInt((String) seasonMatch.getGroupValues().get(2)),
                    Integer.parseInt((String) seasonMatch.getGroupValues().get(3)));
        }
        kotlin.text.MatchResult markerMatch = episodeMarkerPattern.find(base, 0);
        if (markerMatch != null) {
            String prefix = normalizePrefix((String) markerMatch.getGroupValues().get(1));
            // An empty prefix is rejected so the name falls through to the patterns below.
            if (prefix.length() > 0) {
                return new EpisodeRef(prefix, null, Integer.parseInt((String) markerMatch.getGroupValues().get(2)));
            }
        }
        kotlin.text.MatchResult bareMatch = bareNumberPattern.matchEntire(base);
        if (bareMatch != null) {
            // Group 1 holds a bare number and group 2 a parenthesised one; e.g. "(07)" gives
            // episode 7 and "12" gives 12, both with an empty prefix.
            CharSequence bare = (CharSequence) bareMatch.getGroupValues().get(1);
            int episode = Integer.parseInt((String) (bare.length() == 0 ? (String) bareMatch.getGroupValues().get(2)
                    : bare));
            return new EpisodeRef("", null, episode);
        }
        kotlin.text.MatchResult trailingMatch = trailingNumberPattern.find(base, 0);
        if (trailingMatch != null) {
            String prefix = normalizePrefix((String) trailingMatch.getGroupValues().get(1));
            // A trailing number with no prefix is not accepted, and the method returns null.
            if (prefix.length() > 0) {
                return new EpisodeRef(prefix, null, Integer.parseInt((String) trailingMatch.getGroupValues().get(2)));
            }
        }
        return null;
    }
}
