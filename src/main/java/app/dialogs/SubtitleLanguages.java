/*
 * Normalizes track and subtitle metadata and picks the candidate track that best matches a wanted
 * one. findBestMatch runs normalizeLanguageTag and normalizeLabel on both sides of each
 * comparison, adds weighted points per matching attribute and keeps the highest total.
 * normalizeLanguageTag reads the static alias table; the shown code only reads it. cleanBaseName
 * and stripVideoPrefix work on file names for subtitle lookup.
 */
package app.dialogs;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public abstract class SubtitleLanguages {
    // Maps ISO 639-2 codes to their two-letter ISO 639-1 equivalents.
    public static final Object languageAliases = X1.x_2.r0(new kotlin.Pair("chi", "zh"), new kotlin.Pair("zho", "zh"), new kotlin.Pair("jpn", "ja"), new kotlin.Pair("eng", "en"), new kotlin.Pair("kor", "ko"), new kotlin.Pair("fre", "fr"), new kotlin.Pair("fra", "fr"), new kotlin.Pair("ger", "de"), new kotlin.Pair("deu", "de"), new kotlin.Pair("spa", "es"), new kotlin.Pair("ita", "it"), new kotlin.Pair("rus", "ru"), new kotlin.Pair("por", "pt"), new kotlin.Pair("tha", "th"), new kotlin.Pair("vie", "vi"), new kotlin.Pair("ara", "ar"), new kotlin.Pair("hin", "hi"), new kotlin.Pair("dut", "nl"), new kotlin.Pair("nld", "nl"), new kotlin.Pair("swe", "sv"), new kotlin.Pair("pol", "pl"), new kotlin.Pair("tur", "tr"), new kotlin.Pair("ind", "id"), new kotlin.Pair("may", "ms"), new kotlin.Pair("msa", "ms"));

    // Drops leading dots and the extension, then trims separator characters.
    public static String cleanBaseName(String name) {
        // The loop advances start past every leading dot, so ".hidden.srt" starts at index 1.
        char[] leadingChars = {'.'};
        int start = 0;
        int length = name.length();
        while (start < length && X1.g_2.c0(leadingChars, name.charAt(start))) {
            start++;
        }
        // A name made only of dots, or an empty name, leaves start equal to length and yields an
        // empty rest.
        String rest = start < length ? name.subSequence(start, name.length()).toString() : "";
        return t2.j_2.p1(t2.j_2.m1(rest, '.', rest), '.', ' ', '_', '-');
    }

    /**
     * Returns null for null input or an empty result, so callers can test one value. Otherwise it
     * returns lowercase text, using Locale.ROOT so that a default locale such as Turkish cannot
     * change how letters fold.
     */
    public static final String normalizeLabel(String str) {
        String str2 = null;
        if (str != null) {
            String string = t2.j_2.o1(str).toString();
            if (string != null) {
                String lowerCase = string.toLowerCase(Locale.ROOT);
                l2.h_2.d("toLowerCase(...)", lowerCase);
                if (lowerCase.length() > 0) {
                    str2 = lowerCase;
                }
            }
        }
        return str2;
    }

    /**
     * Returns null for null input, for an empty tag, and for "und", "unknown", "mul" and "zxx".
     * Otherwise it returns the looked-up code, with any region re-attached after a hyphen.
     */
    public static final String normalizeLanguageTag(String str) {
        String result = null;
        if (str != null) {
            String trimmed = t2.j_2.o1(str).toString();
            if (trimmed != null) {
                String lowerCase = trimmed.toLowerCase(Locale.ROOT);
                l2.h_2.d("toLowerCase(...)", lowerCase);
                String tag = t2.r_2.A0(lowerCase, '_', '-');
                // Empty, undetermined, multiple and non-linguistic codes carry no language.
                if (tag.length() != 0 && !tag.equals("und") && !tag.equals("unknown") && !tag.equals("mul")
                        && !tag.equals("zxx")) {
                    result = t2.j_2.k1(tag, '-');
                    // Keys missing from the table keep their own value. A key of "fre" or "fra"
                    // becomes "fr".
                    String alias = (String) ((Map) languageAliases).get(result);
                    if (alias != null) {
                        result = alias;
                    }
                    String region = t2.j_2.g1(tag, '-', "");
                    // The hyphen and region are added only when a region exists, so a bare
                    // language tag stays bare.
                    if (region.length() != 0) {
                        result = org.bouncycastle.jcajce.provider.asymmetric.a_2.b(result, "-", region);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Scores by adding points per attribute: 100 for an equal language tag, or 70 for an equal k1
     * part only; 60 for equal labels, or 30 for a partial match; 20 for mime; 10 for channels; 5
     * each for forced and isDefault; 25 for index. Example: same language and mime gives 120.
     * Returns -1 for an empty list or when the best score is under 50.
     */
    public static final int findBestMatch(TrackDescriptor trackDescriptor, ArrayList arrayList) {
        l2.h_2.e("want", trackDescriptor);
        int bestIndex = -1;
        int bestScore = 0;
        int i = 0;
        for (Object item : arrayList) {
            int next = i + 1;
            if (i < 0) {
                X1.j_2.P0();
                throw null;
            }
            TrackDescriptor trackDescriptor2 = (TrackDescriptor) item;
            l2.h_2.e("cand", trackDescriptor2);
            String wantLanguage = normalizeLanguageTag(trackDescriptor.language);
            String candLanguage = normalizeLanguageTag(trackDescriptor2.language);
            int score;
            if (wantLanguage != null && candLanguage != null) {
                if (wantLanguage.equals(candLanguage)) {
                    score = 100;
                } else if (t2.j_2.k1(wantLanguage, '-').equals(t2.j_2.k1(candLanguage, '-'))) {
                    score = 70;
                } else {
                    score = 0;
                }
            } else {
                score = 0;
            }
            String wantLabel = normalizeLabel(trackDescriptor.label);
            String candLabel = normalizeLabel(trackDescriptor2.label);
            if (wantLabel != null && candLabel != null) {
                if (wantLabel.equals(candLabel)) {
                    score += 60;
                } else if (wantLabel.length() >= 2 && candLabel.length() >= 2 && (t2.j_2.F0(wantLabel, candLabel, false) || t2.j_2.F0(candLabel, wantLabel, false))) {
                    score += 30;
                }
            }
            String mime = trackDescriptor.mime;
            if (mime != null && mime.equals(trackDescriptor2.mime)) {
                score += 20;
            }
            int channels = trackDescriptor.channels;
            // A channel count of zero or less is treated as unknown and never earns points.
            if (channels > 0 && channels == trackDescriptor2.channels) {
                score += 10;
            }
            // Equal flags score even when both are false, so these 10 points alone never reach the
            // threshold.
            if (trackDescriptor.forced == trackDescriptor2.forced) {
                score += 5;
            }
            if (trackDescriptor.isDefault == trackDescriptor2.isDefault) {
                score += 5;
            }
            int index = trackDescriptor.index;
            if (index >= 0 && index == trackDescriptor2.index) {
                score += 25;
            }
            // The comparison is strict, so on a tie the earliest candidate wins.
            if (score > bestScore) {
                bestIndex = i;
                bestScore = score;
            }
            i = next;
        }
        // Attributes other than language and label add up to at most 65 points.
        return bestScore >= 50 ? bestIndex : -1;
    }

    /**
     * Always returns the subtitle name in lowercase, even when nothing is removed. A prefix is cut
     * only when the video base name is non-empty and the D0 test passes on both lowercased names.
     */
    public static final String stripVideoPrefix(String str, String str2) {
        l2.h_2.e("videoName", str);
        l2.h_2.e("subName", str2);
        String baseName = t2.j_2.m1(str, '.', str);
        Locale locale = Locale.ROOT;
        String lowerCase = str2.toLowerCase(locale);
        l2.h_2.d("toLowerCase(...)", lowerCase);
        if (baseName.length() > 0) {
            String lowerCase2 = baseName.toLowerCase(locale);
            l2.h_2.d("toLowerCase(...)", lowerCase2);
            if (t2.r_2.D0(lowerCase, lowerCase2, false)) {
                lowerCase = lowerCase.substring(baseName.length());
                l2.h_2.d("substring(...)", lowerCase);
            }
        }
        return lowerCase;
    }
}
