package app.ui;

import app.fs2.XFile;

import java.util.Comparator;
import java.util.Locale;
import java.util.Set;

/**
 * External subtitle files beside a video (the media player's subtitle search, TaskRunnable kind
 * 11): the extensions that count as subtitle files, and the order they are offered in.
 */
public final class SubtitleFiles {
    /** Lower-case extensions of the text subtitle formats the player reads. */
    public static final Set EXTENSIONS = kotlin.collections.SetsKt.setOf(new String[]{"srt", "ass", "ssa", "vtt", "ttml"});

    private SubtitleFiles() {
    }

    /**
     * Files whose lower-cased name starts with the video's lower-cased base name come first (e.g.
     * "movie.en.srt" for "movie.mkv"); within each part the order is by name, ignoring case.
     */
    public static final class NameOrder implements Comparator<Object> {
        public final String baseName;

        public NameOrder(String baseName) {
            this.baseName = baseName;
        }

        @Override
        public int compare(Object a, Object b) {
            String nameA = ((XFile) a).getName().toLowerCase(Locale.ROOT);
            String nameB = ((XFile) b).getName().toLowerCase(Locale.ROOT);
            boolean matchA = nameA.startsWith(this.baseName);
            boolean matchB = nameB.startsWith(this.baseName);
            if (matchA != matchB) {
                return matchA ? -1 : 1;
            }
            return nameA.compareTo(nameB);
        }
    }
}
