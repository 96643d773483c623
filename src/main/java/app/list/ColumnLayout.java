package app.list;

/** Column layout of a pane list (span count and item width in px) the view model keeps per pane. */
public final class ColumnLayout {
    public final int spanCount;
    public final int itemWidth;

    public ColumnLayout(int spanCount, int itemWidth) {
        this.spanCount = spanCount;
        this.itemWidth = itemWidth;
    }
}
