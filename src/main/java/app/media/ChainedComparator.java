package app.media;

import comparison.AppHelpers;
import app.dialogs.FolderFirstComparator;
import selectors.IntKeySelector;
import functions.Callback2;
import java.util.Comparator;
import core.Pair2;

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
                Pair2 p1 = (Pair2) obj;
                Pair2 p2 = (Pair2) obj2;
                FolderFirstComparator folderFirstComparator = (FolderFirstComparator) this.comparator;
                int diff = ((Number) p1.second).intValue() - ((Number) p2.second).intValue();
                return diff == 0 ? folderFirstComparator.compare(p1.first, p2.first) : diff;
            case 1:
                Callback2[] selectors = (Callback2[]) this.comparator;
                int i = 0;
                for (Callback2 callback2 : selectors) {
                    i = AppHelpers.compareNullable((Comparable) callback2.invoke(obj), (Comparable) callback2.invoke(obj2));
                    if (i != 0) {
                        break;
                    }
                }
                return i;
            default:
                IntKeySelector intKeySelector = (IntKeySelector) this.comparator;
                return intKeySelector.select(obj2) - intKeySelector.select(obj);
        }
    }
}
