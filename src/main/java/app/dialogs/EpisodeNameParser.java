package app.dialogs;

import t2.e_2;
import t2.g_2;
import t2.j_2;

import java.util.Locale;

/**
 * Tries the patterns from most to least specific and returns the first match; the order matters
 * because later patterns also match names the earlier ones accept.
 */
public abstract class EpisodeNameParser
{
    // "Title S01E02" style names: title, season, episode
    public static final g_2 seasonEpisodePattern =
            new g_2("(?i)^(.*?)[sS](\\d{1,2})[\\s._-]{0,2}[eE](\\d{1,3})(?![0-9])");
    // "Title ep02" / "Title 第02" style names: title, episode
    public static final g_2 episodePattern =
            new g_2("(?i)^(.*?)(?:^|[\\s._\\-\\[(])(?:ep?|第)[\\s._-]?(\\d{1,3})(?![0-9])");
    // "Title 02" style names: title, trailing episode number
    public static final g_2 trailingNumberPattern =
            new g_2("^(.*?)[\\s._\\-\\[(]?(\\d{1,3})[\\s._\\-\\])]*$");
    // A bare episode number, optionally in parentheses
    public static final g_2 numberOnlyPattern = new g_2(
            "^(?:([0-9]{1,3})|\\(([0-9]{1,3})\\))$");

    /**
     * Locale.ROOT keeps lower-casing independent of the device locale, so the same title always
     * gives the same key.
     */
    public static String normalize(String value)
    {
        String lower = value.toLowerCase(Locale.ROOT);
        return j_2.p1(lower, ' ', '.', '_', '-', '[', '(');
    }

    public static EpisodeRef parse(String name)
    {
        // File name without its extension, trimmed
        String stem = j_2.o1(j_2.m1(name, '.', name)).toString();

        // Must run before the trailing-number pattern, which would otherwise read "Title S01E02"
        // as title "Title S01E" and lose the season.
        e_2 seasonMatch = g_2.b(seasonEpisodePattern, stem);
        if (seasonMatch != null)
        {
            String title = normalize((String) seasonMatch.a().get(1));
            // At most 2 season digits and 3 episode digits, so parseInt cannot overflow.
            int season = Integer.parseInt((String) seasonMatch.a().get(2));
            int episode = Integer.parseInt((String) seasonMatch.a().get(3));
            return new EpisodeRef(title, season, episode);
        }

        e_2 episodeMatch = g_2.b(episodePattern, stem);
        if (episodeMatch != null)
        {
            String title = normalize((String) episodeMatch.a().get(1));
            // An empty title after normalizing is rejected here, and the stem falls through to the
            // later patterns.
            if (title.length() > 0)
            {
                int episode = Integer.parseInt((String) episodeMatch.a().get(2));
                return new EpisodeRef(title, null, episode);
            }
        }

        e_2 numberOnlyMatch = numberOnlyPattern.c(stem);
        if (numberOnlyMatch != null)
        {
            String direct = (String) numberOnlyMatch.a().get(1);
            // An empty first group means the parenthesized form matched, so the digits are in
            // group 2.
            int episode = Integer.parseInt(direct.length() == 0 ? (String) numberOnlyMatch.a().get(2) : direct);
            // A bare number yields an empty title, unlike the other branches.
            return new EpisodeRef("", null, episode);
        }

        e_2 trailing = g_2.b(trailingNumberPattern, stem);
        if (trailing != null)
        {
            String title = normalize((String) trailing.a().get(1));
            if (title.length() > 0)
            {
                int episode = Integer.parseInt((String) trailing.a().get(2));
                return new EpisodeRef(title, null, episode);
            }
        }

        // Null when no pattern matches; callers must handle it.
        return null;
    }
}
