/*
 * Comparator that takes its ordering from kind, casting both arguments to the type that kind
 * expects. All kinds compare with compareValues, which puts nulls before non-nulls. Kinds 0 to 8
 * sort ascending. Kind 9 and every kind above it sort by size, largest first.
 */
package app.ui;

import app.dialog.Playlist;
import app.fs2.XFile;

import java.io.File;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** Comparator whose ordering is chosen by its kind. */
public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) { this.kind = kind; }

    @Override public int compare(Object a, Object b) {
        switch (kind) {
            case 0:
                // Kind 0 orders CompareEntry values by key.
                return kotlin.comparisons.ComparisonsKt.compareValues(((CompareEntry) a).key, ((CompareEntry) b).key);
            case 1:
                // Kinds 1 and 2 compare only the first element of each Pair, as a String for kind
                // 1 and as a Long for kind 2.
                return kotlin.comparisons.ComparisonsKt.compareValues((String) ((kotlin.Pair) a).getFirst(), (String) ((kotlin.Pair) b).getFirst());
            case 2:
                return kotlin.comparisons.ComparisonsKt.compareValues((Long) ((kotlin.Pair) a).getFirst(), (Long) ((kotlin.Pair) b).getFirst());
            case 3:
                // A favorite maps to 0 and a non-favorite to 1, so favorites come first. Ties keep
                // whatever order a stable sort gives them.
                return kotlin.comparisons.ComparisonsKt.compareValues(!((Playlist) a).isFavorite() ? 1 : 0, !((Playlist) b).isFavorite() ? 1 : 0);
            case 4:
                return kotlin.comparisons.ComparisonsKt.compareValues((String) a, (String) b);
            case 5:
                // Kinds 5 and 6 both order SubCue values by start.
                return kotlin.comparisons.ComparisonsKt.compareValues(((SubCue) a).start, ((SubCue) b).start);
            case 6:
                return kotlin.comparisons.ComparisonsKt.compareValues(((SubCue) a).start, ((SubCue) b).start);
            case 7:
                // Orders files by the position of their extension in the known list
                XFile a_ = (XFile)a;
                List q = ThumbnailCache.extensionOrder;
                String name1 = a_.getName();
                // A value not found in extensionOrder gets -1, so it sorts before every listed
                // one. With the list [x, y], a y-file (1) comes after an x-file (0), and an
                // unlisted file (-1) precedes both.
                int num1 = q.indexOf(b3.j_2.n1(name1, '.', name1).toLowerCase(Locale.ROOT));
                XFile b_ = (XFile)b;
                String name2 = b_.getName();
                int num2 = q.indexOf(b3.j_2.n1(name2, '.', name2).toLowerCase(Locale.ROOT));
                return kotlin.comparisons.ComparisonsKt.compareValues(num1, num2);
            case 8:
                // Files are ordered by modification time, oldest first. A file whose time cannot
                // be read gets 0 from lastModified and sorts first.
                return kotlin.comparisons.ComparisonsKt.compareValues(((File) a).lastModified(), ((File) b).lastModified());
            case 9:
                // Arguments are swapped (b before a), reversing size order (largest first) relative to the other
                // cases.
                return kotlin.comparisons.ComparisonsKt.compareValues(((SearchEntry) b).size, ((SearchEntry) a).size);
            default:
                // Every kind above 9 falls through to kind 9's largest-first size order.
                return kotlin.comparisons.ComparisonsKt.compareValues(((SearchEntry) b).size, ((SearchEntry) a).size);
        }
    }
}
