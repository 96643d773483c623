/*
 * Dialog click handler for the hex compare screen. Action 0 stores the clicked position as
 * code_theme, applies the theme, rebinds every row of both panes and dismisses the dialog. Any
 * other action finishes the activity.
 */
package app.ui;

import android.content.DialogInterface;

import com.dormeno.app.ui.HexCompareActivity;

public final class ThemeDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final HexCompareActivity activity;

    public ThemeDialogClickListener(HexCompareActivity hexCompareActivity, int i) {
        this.action = i;
        this.activity = hexCompareActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        HexCompareActivity hexCompareActivity = this.activity;
        switch (this.action) {
            case 0: {
                int initialState = HexCompareActivity.INITIAL_STATE;
                // The clicked position itself is stored, so the order of the dialog's items
                // decides the stored number. apply() updates the in-memory preferences at once,
                // before applyTheme runs.
                hexCompareActivity.getSharedPreferences("twig_prefs", 0).edit().putInt("code_theme", which).apply();
                hexCompareActivity.applyTheme();
                HexViewerAdapter paneA = hexCompareActivity.paneA;
                // The theme is already saved and applied before the panes are checked. A null pane
                // ends in an exception without rebinding and without dismissing.
                if (paneA == null) {
                    T2.i.h("paneA");
                    throw null;
                }
                int rowsA = paneA.pageCount;
                // Marking rows 0 to pageCount changed with a null payload forces a full rebind, so
                // visible rows redraw in the new theme.
                paneA.rowAdapter.notifyItemRangeChanged(0, rowsA, null);
                HexViewerAdapter paneB = hexCompareActivity.paneB;
                if (paneB == null) {
                    T2.i.h("paneB");
                    throw null;
                }
                int rowsB = paneB.pageCount;
                paneB.rowAdapter.notifyItemRangeChanged(0, rowsB, null);
                // Only the theme branch dismisses the dialog itself.
                dialogInterface.dismiss();
                return;
            }
            default: {
                int initialState = HexCompareActivity.INITIAL_STATE;
                hexCompareActivity.finish();
                return;
            }
        }
    }
}
