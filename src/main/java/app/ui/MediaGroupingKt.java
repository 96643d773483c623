package app.ui;

import app.dialog.PlaylistTrack;

import java.util.Locale;

import T2.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;

public final class MediaGroupingKt {
    public static final Regex EDITION_PATTERN = new Regex("\\s*\\([^)]*\\bedition\\b[^)]*\\)\\s*$", RegexOption.IGNORE_CASE);
    public static final Regex DISC_PATTERN = new Regex("^(?:cd|disc|disk)[\\s._-]*([1-9]\\d*)(?:[\\s._-].*)?$", RegexOption.IGNORE_CASE);

    public static final String sortKey(PlaylistTrack playlistTrack) {
        String album = b3.j_2.q1(playlistTrack.album).toString();
        Regex editionPattern = EDITION_PATTERN;
        String stripped = editionPattern.replace(album, "");
        String lowerCase = (stripped.length() == 0 ? "\uffff" : stripped).toLowerCase(Locale.ROOT);
        Intrinsics.d("toLowerCase(...)", lowerCase);
        String parent = b3.j_2.n1(playlistTrack.path, '/', "");
        String folderName = b3.j_2.j1(parent, '/', parent);
        // A disc folder groups with its parent folder
        if (DISC_PATTERN.matchEntire(folderName) != null) {
            parent = b3.j_2.n1(parent, '/', "");
        }
        String lowerCase2 = parent.toLowerCase(Locale.ROOT);
        Intrinsics.d("toLowerCase(...)", lowerCase2);
        return lowerCase + "\u0000" + lowerCase2;
    }

    public static final int discNumber(PlaylistTrack playlistTrack) {
        int number = playlistTrack.discNumber;
        Integer tagged = number;
        Integer parsed = null;
        if (number <= 0) {
            tagged = null;
        }
        int result;
        if (tagged != null) {
            result = tagged;
        } else {
            String parent = b3.j_2.n1(playlistTrack.path, '/', "");
            String folderName = b3.j_2.j1(parent, '/', parent);
            MatchResult match = DISC_PATTERN.matchEntire(folderName);
            if (match != null) {
                String group = (String) match.getGroupValues().get(1);
                if (group != null) {
                    parsed = b3.q_2.r0(group);
                }
            }
            result = parsed != null ? parsed.intValue() : 1;
        }
        return result;
    }

    public static int parseDiscNumber(String str) {
        if (str != null) {
            String trimmed = b3.j_2.q1(b3.j_2.l1(str, '/')).toString();
            if (trimmed != null) {
                Integer number = b3.q_2.r0(trimmed);
                if (number != null) {
                    if (number.intValue() <= 0) {
                        number = null;
                    }
                    if (number != null) {
                        return number;
                    }
                }
            }
        }
        return 0;
    }
}
