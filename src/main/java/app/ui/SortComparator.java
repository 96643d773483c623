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

    /**
     * kind is fixed at construction. a and b must be of the type its case casts to, or
     * ClassCastException is thrown.
     */
    @Override public int compare(Object a, Object b) {
        switch (kind) {
            case 0:
                return a.a_2.k(((CompareEntry) a).sortKey, ((CompareEntry) b).sortKey);
            case 1:
                return a.a_2.k((String) ((kotlin.Pair) a).getFirst(), (String) ((kotlin.Pair) b).getFirst());
            case 2:
                return a.a_2.k((Long) ((kotlin.Pair) a).getFirst(), (Long) ((kotlin.Pair) b).getFirst());
            case 3:
                // Favorites map to 0 and others to 1, so favorites get the lower key.
                return a.a_2.k(!((Playlist) a).isFavorite() ? 1 : 0, !((Playlist) b).isFavorite() ? 1 : 0);
            case 4:
                return a.a_2.k((String) a, (String) b);
            case 5:
                return a.a_2.k(((SubCue) a).start, ((SubCue) b).start);
            case 6:
                return a.a_2.k(((SubCue) a).start, ((SubCue) b).start);
            case 7:
                // Orders files by the position of their extension in the known list
                XFile a_ = (XFile)a;
                List q = ThumbnailCache.extensionOrder;
                String name1 = a_.getName();
                int num1 = q.indexOf(b3.j_2.n1(name1, '.', name1).toLowerCase(Locale.ROOT));
                XFile b_ = (XFile)b;
                String name2 = b_.getName();
                // An extension missing from extensionOrder gives -1, lower than any listed
                // position.
                int num2 = q.indexOf(b3.j_2.n1(name2, '.', name2).toLowerCase(Locale.ROOT));
                return a.a_2.k(num1, num2);
            case 8:
                return a.a_2.k(((File) a).lastModified(), ((File) b).lastModified());
            case 9:
                // Arguments are swapped (b before a), reversing score order relative to the other
                // cases.
                return a.a_2.k(((SearchEntry) b).score, ((SearchEntry) a).score);
            default:
                return a.a_2.k(((SearchEntry) b).score, ((SearchEntry) a).score);
        }
    }
}
