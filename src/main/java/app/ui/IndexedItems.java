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

    /** The page the items lie on (PdfStripView search matches). */
    public final int getPage() {
        return this.index;
    }

    /** The items: for a search match, its rectangles in page units. */
    @SuppressWarnings("unchecked")
    public final List<android.graphics.RectF> getItems() {
        return (List<android.graphics.RectF>) this.items;
    }
}
