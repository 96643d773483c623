/*
 * Supplies many orderings from one Comparator, with the integer given to the constructor choosing
 * which branch compare runs on every call. Some branches compare plain values directly, while
 * others compare lists by their first element or by their largest element. The list-of-items
 * branch creates fresh instances with kinds 10 and 11 to find each list's largest item before
 * chaining comparisons. Any kind outside 0 to 12 compares fragment weights.
 */
package app.tasks;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.comparison.ComparatorChain;
import app.comparison.Comparison;
import app.comparison.ComparisonMode;

import app.selection.Item;
import app.selection.Ordering;
import app.selection.Rule;
import app.selection.Segment;
import app.selection.Track;

import app.ranking.Rank;
import app.timeline.TimedEntry;
import app.timeline.TimestampedItem;
import app.items.ItemInfo;
import app.chunks.Fragment;

/**
 * Comparator whose ordering is selected by {@link #kind}.
 */
public final class KeyComparator implements Comparator {
    /**
     * Fixed at construction, so one instance always applies the same ordering.
     */
    public final int kind;

    public KeyComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        int kind = this.kind;
        int result = -1;
        int index = 0;
        switch (kind) {
            case 0:
                byte[] bytes = (byte[]) obj;
                byte[] otherBytes = (byte[]) obj2;
                // A shorter array sorts first whatever its contents; for example, {5} against {1,
                // 2} gives 1 - 2 = -1. Arrays of equal length are compared byte by byte as signed
                // values, so -128 sorts before 1.
                if (bytes.length != otherBytes.length) {
                    result = bytes.length - otherBytes.length;
                } else {
                    while (index < bytes.length) {
                        byte firstByte = bytes[index];
                        byte secondByte = otherBytes[index];
                        if (firstByte != secondByte) {
                            return firstByte - secondByte;
                        }
                        index++;
                    }
                    result = 0;
                }
                return result;
            case 1:
                // The arguments are swapped to sort by descending score; scores 9 and 3 give
                // compare(3, 9) = -1, so 9 comes first.
                return Integer.compare(((Rank) obj2).score, ((Rank) obj).score);
            case 2:
                return Integer.compare(((TimedEntry) obj).item.index, ((TimedEntry) obj2).item.index);
            case 3:
                return Long.compare(((TimestampedItem) obj).timestamp, ((TimestampedItem) obj2).timestamp);
            case 4:
                // Subtracting in reverse order gives descending priority; priorities 2 and 7
                // return 5, so 7 comes first.
                return ((ItemInfo) obj2).priority - ((ItemInfo) obj).priority;
            case 5:
                // -1 sorts before any other value.
                Integer value = (Integer) obj;
                Integer other = (Integer) obj2;
                int intValue = value.intValue();
                // A value of -1 against 4 falls through to return the initial -1. A value of 4
                // against -1 returns 1. Two ordinary values return their difference, so 3 and 8
                // give -5.
                if (intValue == -1) {
                    if (other.intValue() == -1) {
                        return 0;
                    }
                } else {
                    return other.intValue() == -1 ? 1 : value.intValue() - other.intValue();
                }
                return result;
            case 6:
                // Only the first element counts, and an empty list makes get(0) throw.
                return Integer.compare(((Track) ((List) obj).get(0)).sortKey, ((Track) ((List) obj2).get(0)).sortKey);
            case 7:
                List list = (List) obj;
                List otherList = (List) obj2;
                // Compares each list's largest item by kind 10, then list sizes, then each list's
                // largest item by kind 11. An empty list makes Collections.max throw
                // NoSuchElementException.
                return ComparatorChain.of(Item.compareItems((Item) Collections.max(list, new KeyComparator(10)), (Item) Collections.max(otherList, new KeyComparator(10)))).thenCompareInts(list.size(), otherList.size()).thenCompare((Item) Collections.max(list, new KeyComparator(11)), (Item) Collections.max(otherList, new KeyComparator(11)), new KeyComparator(11)).resolve();
            case 8:
                return ((Rule) Collections.max((List) obj)).compareTo((Rule) Collections.max((List) obj2));
            case 9:
                return ((Segment) ((List) obj).get(0)).compareTo((Segment) ((List) obj2).get(0));
            case 10:
                return Item.compareItems((Item) obj, (Item) obj2);
            case 11:
                Item item = (Item) obj;
                Item otherItem = (Item) obj2;
                ComparisonMode comparisonMode = Ordering.ASCENDING;
                // Only the first item's flags decide the direction for both items.
                if (!item.hasPrimary || !item.hasSecondary) {
                    comparisonMode = comparisonMode.reversed();
                }
                item.group.getClass();
                Comparison comparison = Comparison.INSTANCE;
                return comparison.thenCompare(item.primaryValue, otherItem.primaryValue, comparisonMode).thenCompare(item.secondaryValue, otherItem.secondaryValue, comparisonMode).resolve();
            case 12:
                return ((Fragment) obj).index - ((Fragment) obj2).index;
            default:
                // Float.compare sorts NaN after every other weight and -0.0 before 0.0.
                return Float.compare(((Fragment) obj).weight, ((Fragment) obj2).weight);
        }
    }
}
