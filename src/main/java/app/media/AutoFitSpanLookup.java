package app.media;

import com.dormeno.app.ui.AutoFitGrid;

import recycler.ItemList;
import recycler.SpanLookupBase;
import lang.Intrinsics;

/**
 * An item that needs size probing takes a single cell. Every other item, including any position
 * outside the list, spans the full row.
 */
public final class AutoFitSpanLookup extends SpanLookupBase {
    public final FileBrowserFragment fragment;
    public final AutoFitGrid grid;

    public AutoFitSpanLookup(FileBrowserFragment fileBrowserFragment, AutoFitGrid autoFitGrid) {
        this.fragment = fileBrowserFragment;
        this.grid = autoFitGrid;
    }

    @Override
    public int getSpanSize(int i) {
        PaneAdapter paneAdapter = this.fragment.adapter;
        // The adapter must be assigned before the layout asks for span sizes; otherwise this
        // throws.
        if (paneAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        ItemList itemList = paneAdapter.differ;
        if (i >= 0 && i < itemList.items.size()) {
            TreeNode item = (TreeNode) itemList.items.get(i);
            Intrinsics.checkNotNullExpressionValue("get(...)", item);
            if (paneAdapter.shouldProbeSize(item)) {
                return 1;
            }
        }
        return this.grid.spanCount;
    }
}
