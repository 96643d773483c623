/*
 * Compares two files by the Comparable key that a selector function derives from each, as SortSpec
 * does with its date function.
 */
package app.dialog;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;
import comparing.ComparisonUtils;
import app.fs2.XFile;

/** A [Comparator] that orders files by the [Comparable] value the selector returns for them. */
public final class SelectorComparator implements Comparator {

    public final int mode;
    public final Function1 selector;

    public SelectorComparator(Function1 selector, int mode) {
        this.mode = mode;
        this.selector = selector;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Both modes compute the same comparison; SortSpec passes 0 for files and 1 for folders.
        // The selector runs twice per comparison, once for each file.
        switch (mode) {
            case 0:
                XFile first = (XFile) obj;
                return ComparisonUtils.compareValues((Comparable) selector.invoke(first), (Comparable) selector.invoke((XFile) obj2));
            default:
                XFile firstFile = (XFile) obj;
                return ComparisonUtils.compareValues((Comparable) selector.invoke(firstFile), (Comparable) selector.invoke((XFile) obj2));
        }
    }
}
