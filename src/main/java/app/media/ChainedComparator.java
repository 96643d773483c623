/*
 * Comparator whose rule is chosen by kind. Kind 0 orders (item, int) pairs by the int and breaks
 * ties with a FolderFirstComparator on the items, kind 1 chains key selectors, and any other kind
 * sorts descending by an IntKeySelector key. The comparator field holds the matching helper, so
 * kind and object must be passed together.
 */
package app.media;

import kotlin.comparisons.ComparisonsKt;
import app.dialogs.FolderFirstComparator;
import selectors.IntKeySelector;
import kotlin.jvm.functions.Function1;
import java.util.Comparator;
import kotlin.Pair;

public final class ChainedComparator implements Comparator {
    public final int kind;
    public final Object comparator;

    public ChainedComparator(int i, Object obj) {
        this.kind = i;
        this.comparator = obj;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Pair p1 = (Pair) obj;
                Pair p2 = (Pair) obj2;
                FolderFirstComparator folderFirstComparator = (FolderFirstComparator) this.comparator;
                int diff = ((Number) p1.getSecond()).intValue() - ((Number) p2.getSecond()).intValue();
                return diff == 0 ? folderFirstComparator.compare(p1.getFirst(), p2.getFirst()) : diff;
            case 1:
                Function1[] selectors = (Function1[]) this.comparator;
                int i = 0;
                for (Function1 callback2 : selectors) {
                    // Keys are compared in array order and the first non-zero result wins; an
                    // empty array yields 0, so every pair ties.
                    i = ComparisonsKt.compareValues((Comparable) callback2.invoke(obj), (Comparable) callback2.invoke(obj2));
                    if (i != 0) {
                        break;
                    }
                }
                return i;
            default:
                IntKeySelector intKeySelector = (IntKeySelector) this.comparator;
                // Subtracting the first key from the second sorts descending: keys 3 and 5 give 2,
                // which places the first item after the second.
                return intKeySelector.select(obj2) - intKeySelector.select(obj);
        }
    }
}
