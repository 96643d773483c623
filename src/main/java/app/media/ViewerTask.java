/*
 * Runs one of three HexViewerActivity updates chosen by kind: kind 0 recomputes the address
 * columns, kind 1 refreshes the visible rows of hexPane and then the scroll bar, and any other
 * kind updates only the scroll bar.
 */
package app.media;

import com.dormeno.app.ui.HexViewerActivity;

public final class ViewerTask implements Runnable {
    public final int kind;
    public final HexViewerActivity activity;

    public ViewerTask(HexViewerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        HexViewerActivity hexViewerActivity = this.activity;
        switch (this.kind) {
            case 0:
                int i = HexViewerActivity.DEFAULT_INDEX;
                hexViewerActivity.updateAddressColumns();
                return;
            case 1:
                int i2 = HexViewerActivity.DEFAULT_INDEX;
                l2.h_2.e("this$0", hexViewerActivity);
                HexViewer hexViewer = hexViewerActivity.hexPane;
                // hexPane must be set before a kind 1 task runs; otherwise the task ends by
                // throwing instead of returning.
                if (hexViewer != null) {
                    hexViewer.refreshVisibleRows();
                    hexViewerActivity.updateScrollBar();
                    return;
                }
                l2.h_2.h("pane");
                throw null;
            default:
                int i3 = HexViewerActivity.DEFAULT_INDEX;
                l2.h_2.e("this$0", hexViewerActivity);
                hexViewerActivity.updateScrollBar();
                return;
        }
    }
}
