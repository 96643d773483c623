/*
 * Runs one of three hex viewer steps, chosen by mode. Mode 0 looks for the next search match. Mode
 * 1 refreshes the rows and then the fast scroller, and any other mode refreshes only the fast
 * scroller.
 */
package app.ui;

import com.dormeno.app.ui.HexViewerActivity;

public final class ViewerTask implements Runnable {
    public final HexViewerActivity activity;
    public final int mode;

    public ViewerTask(HexViewerActivity hexViewerActivity, int i) {
        this.mode = i;
        this.activity = hexViewerActivity;
    }

    @Override
    public final void run() {
        HexViewerActivity hexViewerActivity = this.activity;
        switch (this.mode) {
            case 0:
                int i = HexViewerActivity.DEFAULT_INDEX;
                hexViewerActivity.findNextMatch();
                return;
            case 1:
                int i2 = HexViewerActivity.DEFAULT_INDEX;
                T2.i.e("this$0", hexViewerActivity);
                HexViewerAdapter pane = hexViewerActivity.pane;
                // If pane is not set yet, T2.i.h is called with its name; should that call return,
                // the throw after it ends the task with a NullPointerException.
                if (pane == null) {
                    T2.i.h("pane");
                    throw null;
                }
                pane.notifyRowsChanged();
                hexViewerActivity.updateFastScroll();
                return;
            default:
                int i3 = HexViewerActivity.DEFAULT_INDEX;
                T2.i.e("this$0", hexViewerActivity);
                hexViewerActivity.updateFastScroll();
                return;
        }
    }
}
