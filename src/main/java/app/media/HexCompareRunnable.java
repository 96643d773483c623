/*
 * Runnable that performs one of three deferred actions on a HexCompareActivity, chosen by kind at
 * construction. Kind 0 starts the comparison, kind 1 recomputes the diff status, and any other
 * kind redraws the visible rows of both hex panes and then recomputes the diff status.
 */
package app.media;

import com.dormeno.app.ui.HexCompareActivity;

import T2.Intrinsics;

public final class HexCompareRunnable implements Runnable {
    /**
     * Read only in run(); any value other than 0 or 1 takes the default branch.
     */
    public final int kind;
    public final HexCompareActivity activity;

    public HexCompareRunnable(HexCompareActivity hexCompareActivity, int i) {
        this.kind = i;
        this.activity = hexCompareActivity;
    }

    @Override
    public final void run() {
        HexCompareActivity hexCompareActivity = this.activity;
        switch (this.kind) {
            case 0:
                int i = HexCompareActivity.defaultFlag;
                hexCompareActivity.startCompare();
                return;
            case 1:
                int i2 = HexCompareActivity.defaultFlag;
                Intrinsics.e("this$0", hexCompareActivity);
                hexCompareActivity.updateDiffStatus();
                return;
            default:
                int i3 = HexCompareActivity.defaultFlag;
                Intrinsics.e("this$0", hexCompareActivity);
                // Both panes must be set, because an unset pane ends this branch by throwing. Pane
                // A is redrawn before pane B is checked, and the diff status is updated only after
                // both panes have redrawn.
                HexViewer hexViewer = hexCompareActivity.paneA;
                if (hexViewer == null) {
                    Intrinsics.h("paneA");
                    throw null;
                }
                hexViewer.refreshVisibleRows();
                HexViewer hexViewer2 = hexCompareActivity.paneB;
                if (hexViewer2 != null) {
                    hexViewer2.refreshVisibleRows();
                    hexCompareActivity.updateDiffStatus();
                    return;
                } else {
                    Intrinsics.h("paneB");
                    throw null;
                }
        }
    }
}
