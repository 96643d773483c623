/*
 * Runnable that carries out one HexCompareActivity step chosen by action. Action 0 calls
 * onLayoutReady, and 1 calls refreshPanes. Any other value tells both hex panes their rows changed
 * and then refreshes the panes.
 */
package app.ui;

import com.dormeno.app.ui.HexCompareActivity;

public final class HexCompareTask implements Runnable {
    public final int action;
    public final HexCompareActivity activity;

    public HexCompareTask(HexCompareActivity hexCompareActivity, int i) {
        this.action = i;
        this.activity = hexCompareActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HexCompareActivity hexCompareActivity = this.activity;
        switch (this.action) {
            case 0: {
                int initialState = HexCompareActivity.INITIAL_STATE;
                hexCompareActivity.onLayoutReady();
                return;
            }
            case 1: {
                int initialState = HexCompareActivity.INITIAL_STATE;
                T2.i.e("this$0", hexCompareActivity);
                hexCompareActivity.refreshPanes();
                return;
            }
            default: {
                int initialState = HexCompareActivity.INITIAL_STATE;
                T2.i.e("this$0", hexCompareActivity);
                // Both panes must already be assigned. If paneA is null, nothing is notified and
                // the branch ends in an exception. If only paneB is null, paneA has already been
                // notified before the exception.
                HexViewerAdapter paneA = hexCompareActivity.paneA;
                if (paneA == null) {
                    T2.i.h("paneA");
                    throw null;
                }
                paneA.notifyRowsChanged();
                HexViewerAdapter paneB = hexCompareActivity.paneB;
                if (paneB != null) {
                    paneB.notifyRowsChanged();
                    hexCompareActivity.refreshPanes();
                    return;
                } else {
                    T2.i.h("paneB");
                    throw null;
                }
            }
        }
    }
}
