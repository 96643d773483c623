/*
 * Extracts a title and the season and episode numbers from a file name by trying four patterns in
 * a fixed order and returning the first usable match. Titles go through normalize, and a name that
 * fits no pattern yields null.
 */
package app.dialogs;

import kotlin.text.MatchResult;
import kotlin.text.Regex;
import t2.j_2;

import java.util.Locale;

public abstract class EpisodeNameParser
{
    // "Title S01E02" style names: title, season, episode
    public static final Regex seasonEpisodePattern =
            new Regex("(?i)^(.*?)[sS](\\d{1,2})[\\s._-]{0,2}[eE](\\d{1,3})(?![0-9])");
    // "Title ep02" / "Title 第02" style names: title, episode
    public static final Regex episodePattern =
            new Regex("(?i)^(.*?)(?:^|[\\s._\\-\\[(])(?:ep?|第)[\\s._-]?(\\d{1,3})(?![0-9])");
    // "Title 02" style names: title, trailing episode number
    public static final Regex trailingNumberPattern =
            new Regex("^(.*?)[\\s._\\-\\[(]?(\\d{1,3})[\\s._\\-\\])]*$");
    // A bare episode number, optionally in parentheses
    public static final Regex numberOnlyPattern = new Regex(
            "^(?:([0-9]{1,3})|\\(([0-9]{1,3})\\))$");

    /**
     * Lower-cases with Locale.ROOT so the result does not change with the device language, then
     * hands the text and the separator characters to j_2.p1.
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

        // Season-and-episode names win even with an empty title; the (?![0-9]) guard rejects
        // 'S01E1234', since no split of the digits leaves a non-digit after the episode.
        MatchResult seasonMatch = seasonEpisodePattern.find(stem, 0);
        if (seasonMatch != null)
        {
            String title = normalize((String) seasonMatch.getGroupValues().get(1));
            // Integer.parseInt cannot overflow in any branch, because every number group holds at
            // most three digits.
            int season = Integer.parseInt((String) seasonMatch.getGroupValues().get(2));
            int episode = Integer.parseInt((String) seasonMatch.getGroupValues().get(3));
            return new EpisodeRef(title, season, episode);
        }

        MatchResult episodeMatch = episodePattern.find(stem, 0);
        if (episodeMatch != null)
        {
            String title = normalize((String) episodeMatch.getGroupValues().get(1));
            // An empty title here falls through, so a name like 'ep05' alone is left to the later
            // patterns.
            if (title.length() > 0)
            {
                int episode = Integer.parseInt((String) episodeMatch.getGroupValues().get(2));
                return new EpisodeRef(title, null, episode);
            }
        }

        // Only a whole stem of digits, bare or in parentheses, gives an empty title; for '(07)'
        // group 1 is empty, so group 2 supplies 7.
        MatchResult numberOnlyMatch = numberOnlyPattern.matchEntire(stem);
        if (numberOnlyMatch != null)
        {
            String direct = (String) numberOnlyMatch.getGroupValues().get(1);
            int episode = Integer.parseInt(direct.length() == 0 ? (String) numberOnlyMatch.getGroupValues().get(2) : direct);
            return new EpisodeRef("", null, episode);
        }

        MatchResult trailing = trailingNumberPattern.find(stem, 0);
        if (trailing != null)
        {
            String title = normalize((String) trailing.getGroupValues().get(1));
            if (title.length() > 0)
            {
                int episode = Integer.parseInt((String) trailing.getGroupValues().get(2));
                return new EpisodeRef(title, null, episode);
            }
        }

        return null;
    }
}
