package app.ui;

import java.util.List;

/**
 * Holds an index with a list. The list reference is kept as passed, without copying.
 */
public final class IndexedItems {

    public final int index;

    public final List items;

    public IndexedItems(int i, List list) {
        this.index = i;
        this.items = list;
    }
}
