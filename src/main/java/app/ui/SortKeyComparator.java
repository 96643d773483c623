/*
 * Chains comparators so each level only breaks ties left by the one below it. Mode 0 casts its
 * delegate to RecordComparator, while every other mode casts it to SortKeyComparator, so any chain
 * must end in a mode 0 instance holding a RecordComparator. A delegate of the wrong class throws
 * ClassCastException. kind gates the extra key: disc and track keys apply only when kind is 3 or
 * 7, and duration only when kind is 6. For any other kind both sides get the same zero key.
 */
package app.ui;

import a.a_2;
import kotlin.collections.IndexedValue;
import app.dialog.PlaylistTrack;
import java.util.Comparator;

/**
 * Adds a tiebreak to another comparator. The delegate decides first, and only a tie reaches the
 * second key, which comes from the PlaylistTrack inside each IndexedValue. mode picks the key: 0 disc
 * number, 1 track number, any other value duration.
 */
public final class SortKeyComparator implements Comparator {
    public final int mode;
    public final Comparator delegate;
    public final int kind;

    /**
     * The second argument is stored as kind and the third as mode, the reverse of the field order.
     */
    public SortKeyComparator(Comparator comparator, int i, int i2) {
        this.mode = i2;
        this.delegate = comparator;
        this.kind = i;
    }

    @Override
    public final int compare(Object one, Object two) {
        switch (this.mode) {
            case 0: {
                int i2 = ((RecordComparator) this.delegate).compare(one, two);
                if (i2 == 0) {
                    IndexedValue fileEntry1 = (IndexedValue) one;
                    int i3 = this.kind;
                    Integer disc1;
                    if (i3 == 3 || i3 == 7) {
                        // Reading the field makes sure the grouping class is initialized.
                        kotlin.text.Regex pattern = MediaGroupingKt.EDITION_PATTERN;
                        // The key comes from MediaGroupingKt.discNumber on the wrapped track. The
                        // IndexedValue's own index is not used.
                        disc1 = MediaGroupingKt.discNumber((PlaylistTrack) fileEntry1.getValue());
                    } else {
                        // For any other kind both items get the same key 0.
                        disc1 = 0;
                    }
                    IndexedValue fileEntry2 = (IndexedValue) two;
                    Integer disc2;
                    if (i3 == 3 || i3 == 7) {
                        kotlin.text.Regex pattern2 = MediaGroupingKt.EDITION_PATTERN;
                        disc2 = MediaGroupingKt.discNumber((PlaylistTrack) fileEntry2.getValue());
                    } else {
                        disc2 = 0;
                    }
                    return a_2.k(disc1, disc2);
                }
                return i2;
            }
            case 1: {
                int p2 = ((SortKeyComparator) this.delegate).compare(one, two);
                if (p2 == 0) {
                    IndexedValue fileEntry3 = (IndexedValue) one;
                    int i4 = this.kind;
                    Integer key1;
                    if (i4 == 3 || i4 == 7) {
                        // Tracks without a number sort last.
                        Integer tracks = (((PlaylistTrack) fileEntry3.getValue()).trackNumber <= 0 ?
                                null : Integer.valueOf(((PlaylistTrack) fileEntry3.getValue()).trackNumber));
                        // For example, track numbers 4 and 0 give keys 4 and Integer.MAX_VALUE.
                        // Two tracks that both lack a number get equal keys.
                        key1 = tracks != null ? tracks : Integer.MAX_VALUE;
                    } else {
                        key1 = 0;
                    }
                    IndexedValue fileEntry2 = (IndexedValue) two;
                    Integer key2;
                    if (i4 == 3 || i4 == 7) {
                        Integer ii = (((PlaylistTrack) fileEntry2.getValue()).trackNumber <= 0 ? null : Integer.valueOf(((PlaylistTrack) fileEntry2.getValue()).trackNumber));
                        key2 = ii != null ? ii : Integer.MAX_VALUE;
                    } else {
                        key2 = 0;
                    }
                    return a_2.k(key1, key2);
                }
                return p2;
            }
            default: {
                int i5 = ((SortKeyComparator) this.delegate).compare(one, two);
                if (i5 == 0) {
                    IndexedValue fileEntry1 = (IndexedValue) one;
                    int i6 = this.kind;
                    Long key1;
                    if (i6 == 6) {
                        // Entries without a duration sort last.
                        long duration1 = ((PlaylistTrack) fileEntry1.getValue()).durationMs;
                        // This is the same scheme in long: durations 180000 and -1 give keys
                        // 180000 and Long.MAX_VALUE.
                        key1 = duration1 <= 0 ? Long.MAX_VALUE : duration1;
                    } else {
                        key1 = 0L;
                    }
                    IndexedValue fileEntry2 = (IndexedValue) two;
                    Long key2;
                    if (i6 == 6) {
                        long duration2 = ((PlaylistTrack) fileEntry2.getValue()).durationMs;
                        key2 = duration2 <= 0 ? Long.MAX_VALUE : duration2;
                    } else {
                        key2 = 0L;
                    }

                    return a_2.k(key1, key2);
                }
                return i5;
            }
        }
    }
}
