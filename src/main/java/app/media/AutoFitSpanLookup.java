/*
 * Sizes grid cells for the browser list. Items that the adapter wants probed take one span, and
 * every other position spans the grid's full current span count, which fills the whole row. The
 * fragment's adapter is read on every call, so it must be set before the grid lays out.
 */
package app.media;

import app.ui.BrowserFragment;
import app.ui.PaneAdapter;
import com.dormeno.app.ui.AutoFitGrid;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.GridLayoutManager;
import lang.Intrinsics;

public final class AutoFitSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final BrowserFragment fragment;
    public final AutoFitGrid grid;

    public AutoFitSpanLookup(BrowserFragment fileBrowserFragment, AutoFitGrid autoFitGrid) {
        this.fragment = fileBrowserFragment;
        this.grid = autoFitGrid;
    }

    @Override
    public int getSpanSize(int i) {
        PaneAdapter paneAdapter = this.fragment.adapter;
        if (paneAdapter == null) {
            // Throws when the adapter has not been assigned yet. The following throw only
            // satisfies the compiler and is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        AsyncListDiffer itemList = paneAdapter.differ;
        // Positions outside the differ's current list skip the lookup and get the full row width.
        if (i >= 0 && i < itemList.getCurrentList().size()) {
            TreeNode item = (TreeNode) itemList.getCurrentList().get(i);
            Intrinsics.checkNotNullExpressionValue("get(...)", item);
            if (paneAdapter.shouldProbeSize(item)) {
                return 1;
            }
        }
        return this.grid.getSpanCount();
    }
}
