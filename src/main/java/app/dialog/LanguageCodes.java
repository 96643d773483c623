/*
 * Normalizes language tags and labels of tracks and uses them to find the candidate track that
 * best matches a wanted one. normalizeLanguageTag lowercases with Locale.ROOT, passes the text
 * through b3.r_2.z0 with '_' and '-', rejects placeholder codes and rewrites the leading piece
 * through languageMap. cleanLowercase does the same lowercasing without any mapping.
 * bestMatchIndex runs both helpers on the wanted track and on each candidate to build a points
 * score. stripVideoPrefix lowercases a subtitle name and may cut the video's base name off its
 * front.
 */
package app.dialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public abstract class LanguageCodes {
    // Three-letter language codes mapped to their two-letter forms
    public static final Object languageMap;

    static {
        languageMap = F2.A_2.t0(new kotlin.Pair[]{new kotlin.Pair("chi", "zh"), new kotlin.Pair("zho", "zh"), new kotlin.Pair("jpn", "ja"), new kotlin.Pair("eng", "en"), new kotlin.Pair("kor", "ko"), new kotlin.Pair("fre", "fr"), new kotlin.Pair("fra", "fr"), new kotlin.Pair("ger", "de"), new kotlin.Pair("deu", "de"), new kotlin.Pair("spa", "es"), new kotlin.Pair("ita", "it"), new kotlin.Pair("rus", "ru"), new kotlin.Pair("por", "pt"), new kotlin.Pair("tha", "th"), new kotlin.Pair("vie", "vi"), new kotlin.Pair("ara", "ar"), new kotlin.Pair("hin", "hi"), new kotlin.Pair("dut", "nl"), new kotlin.Pair("nld", "nl"), new kotlin.Pair("swe", "sv"), new kotlin.Pair("pol", "pl"), new kotlin.Pair("tur", "tr"), new kotlin.Pair("ind", "id"), new kotlin.Pair("may", "ms"), new kotlin.Pair("msa", "ms")});
    }

    /**
     * Returns null for null input and for an empty result, so callers treat an empty label like a
     * missing one; otherwise it returns the lowercased text.
     */
    public static String cleanLowercase(String s) {
        if (s == null) {
            return null;
        }
        String lowercase = b3.j_2.q1(s).toString();
        if (lowercase == null) {
            return null;
        }
        // Locale.ROOT keeps the result independent of the device locale, so the Turkish dotted and
        // dotless i do not change how labels compare.
        String lowerCase = lowercase.toLowerCase(Locale.ROOT);
        T2.i.d("toLowerCase(...)", lowerCase);
        if (lowerCase.length() <= 0) {
            lowerCase = null;
        }
        return lowerCase;
    }

    public static String normalizeLanguageTag(String str) {
        if (str == null) {
            return null;
        }
        String lowercase = b3.j_2.q1(str).toString();
        if (lowercase == null) {
            return null;
        }
        String lowerCase = lowercase.toLowerCase(Locale.ROOT);
        T2.i.d("toLowerCase(...)", lowerCase);
        String normalized = b3.r_2.z0(lowerCase, '_', '-');
        // The placeholder codes are checked after lowercasing, so "UND" also yields null, and a
        // null tag earns no language points later.
        if (normalized.length() == 0 || normalized.equals("und") || normalized.equals("unknown") || normalized.equals("mul") || normalized.equals("zxx")) {
            return null;
        }
        String base = b3.j_2.l1(normalized, '-');
        // The map keys are lowercase three-letter codes, so this lookup has to come after
        // lowercasing; for example a base of "ger" becomes "de", and a base with no entry is kept
        // as it is.
        String mapped = (String) ((Map) languageMap).get(base);
        if (mapped != null) {
            base = mapped;
        }
        // A non-empty rest is joined to the base, mapped or not, with "-"; an empty rest returns
        // the base alone.
        String rest = b3.j_2.h1(normalized, '-', "");
        return rest.length() != 0 ? l.E_2.g(base, "-", rest) : base;
    }

    // Scores each candidate against the wanted track; returns -1 when the best score stays below 50
    public static int bestMatchIndex(TrackDescriptor trackDescriptor, ArrayList arrayList) {
        T2.i.e("want", trackDescriptor);
        Iterator it = arrayList.iterator();
        int index = 0;
        int bestScore = 0;
        int bestIndex = -1;
        while (it.hasNext()) {
            Object next = it.next();
            int nextIndex = index + 1;
            // Reached only if the index counter wraps past Integer.MAX_VALUE.
            if (index < 0) {
                F2.k_2.M0();
                throw null;
            }
            TrackDescriptor candidate = (TrackDescriptor) next;
            T2.i.e("cand", candidate);
            String wantLang = normalizeLanguageTag(trackDescriptor.lang);
            String candLang = normalizeLanguageTag(candidate.lang);
            int score = 0;
            // Identical normalized tags give 100, and tags that differ but whose l1 pieces before
            // '-' agree give 70; if either tag normalizes to null, no language points are given.
            if (wantLang != null && candLang != null) {
                if (wantLang.equals(candLang)) {
                    score = 100;
                } else if (b3.j_2.l1(wantLang, '-').equals(b3.j_2.l1(candLang, '-'))) {
                    score = 70;
                }
            }
            String wantLabel = cleanLowercase(trackDescriptor.label);
            String candLabel = cleanLowercase(candidate.label);
            if (wantLabel != null && candLabel != null) {
                // Equal cleaned labels add 60; labels that are both at least two characters long
                // and accepted by D0 in either order add 30; anything else adds 0.
                score += wantLabel.equals(candLabel) ? 60 : (wantLabel.length() < 2 || candLabel.length() < 2 || (!b3.j_2.D0(wantLabel, candLabel, false) && !b3.j_2.D0(candLabel, wantLabel, false))) ? 0 : 30;
            }
            String mime = trackDescriptor.mime;
            if (mime != null && mime.equals(candidate.mime)) {
                score += 20;
            }
            // A wanted channel count of zero or less counts as unknown and earns nothing, even
            // when the candidate's count is also zero.
            int channels = trackDescriptor.channels;
            if (channels > 0 && channels == candidate.channels) {
                score += 10;
            }
            // forced and isDefault each add 5 whenever they agree, including when both are false.
            if (trackDescriptor.forced == candidate.forced) {
                score += 5;
            }
            if (trackDescriptor.isDefault == candidate.isDefault) {
                score += 5;
            }
            // A negative wanted index counts as unknown, so it never adds the 25 points.
            int trackIndex = trackDescriptor.index;
            if (trackIndex >= 0 && trackIndex == candidate.index) {
                score += 25;
            }
            // Because the test is strictly greater, a tie keeps the earlier candidate, and a score
            // of 0 never replaces the initial -1, so an empty list also returns -1.
            if (score > bestScore) {
                bestScore = score;
                bestIndex = index;
            }
            index = nextIndex;
        }
        // Example: a candidate that matches only mime, channels, forced and isDefault scores
        // 20+10+5+5 = 40, which is below 50, so -1 is returned if no other candidate scores
        // higher; an exact language match alone (100) passes.
        return bestScore >= 50 ? bestIndex : -1;
    }

    public static String stripVideoPrefix(String str, String str2) {
        T2.i.e("videoName", str);
        T2.i.e("subName", str2);
        // The base name comes from b3.j_2.n1 on '.', with the whole video name as the fallback; an
        // empty base skips the cut.
        String videoBase = b3.j_2.n1(str, '.', str);
        Locale locale = Locale.ROOT;
        String lowerCase = str2.toLowerCase(locale);
        T2.i.d("toLowerCase(...)", lowerCase);
        if (videoBase.length() > 0) {
            String lowerCase2 = videoBase.toLowerCase(locale);
            T2.i.d("toLowerCase(...)", lowerCase2);
            // When B0 accepts the lowercased pair, exactly videoBase.length() characters are
            // removed from the front; either way the returned name is lowercase.
            if (b3.r_2.B0(lowerCase, lowerCase2, false)) {
                lowerCase = lowerCase.substring(videoBase.length());
                T2.i.d("substring(...)", lowerCase);
            }
        }
        return lowerCase;
    }

}
