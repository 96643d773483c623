package ordering;

import java.util.Comparator;

import app.dialog.SortSpec;

/**
 * Orders by the wrapped comparator and breaks ties by name (SortSpec.naturalOrder), so entries
 * with the same key (for example the same extension) keep a stable, readable order.
 */
public final class ComparatorWrapper implements Comparator {
    public final Comparator comparator;

    public ComparatorWrapper(Comparator comparator) {
        this.comparator = comparator;
    }

    @Override
    public final int compare(Object a, Object b) {
        int result = comparator.compare(a, b);
        return result != 0 ? result : SortSpec.naturalOrder.compare(a, b);
    }
}
