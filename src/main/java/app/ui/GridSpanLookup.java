/*
 * Sizes grid cells so that items the adapter reports as tiles take one span, and every other row
 * takes the whole width.
 */
package app.ui;

import com.dormeno.app.ui.AutoFitGrid;

public final class GridSpanLookup extends androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
{
    public final BrowserFragment host;
    public final AutoFitGrid grid;

    public GridSpanLookup(final BrowserFragment host, final AutoFitGrid grid) {
        this.host = host;
        this.grid = grid;
    }

    @Override
    public final int getSpanSize(final int n) {
        final PaneAdapter adapter = this.host.adapter;
        // Throws if the fragment's adapter has not been assigned yet.
        if (adapter == null) {
            ktjvm.Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // Positions outside the current list fall through to a full-width span rather than
        // indexing out of range.
        if (n >= 0 && n < adapter.getCurrentList().size() && adapter.isTile((TreeItem) adapter.getCurrentList().get(n))) {
            return 1;
        }
        return this.grid.getSpanCount();
    }
}
