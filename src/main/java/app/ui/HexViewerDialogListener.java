/*
 * Handles clicks in the hex viewer's dialogs, with the mode set at construction. Mode 0 closes the
 * activity. Any other mode treats the clicked index as a theme choice: it saves the index, applies
 * the theme, rebinds the rows and dismisses the dialog.
 */
package app.ui;

import android.content.DialogInterface;

import com.dormeno.app.ui.HexViewerActivity;

import checks.Intrinsics;

public final class HexViewerDialogListener implements DialogInterface.OnClickListener {

    /**
     * Selects the action: 0 finishes the activity, and any other value saves a theme.
     */
    public final int _flags;
    public final HexViewerActivity _ordinal;

    public HexViewerDialogListener(HexViewerActivity hexViewerActivity, int flags) {
        this._flags = flags;
        this._ordinal = hexViewerActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        HexViewerActivity hexViewerActivity = this._ordinal;
        switch (this._flags) {
            case 0:
                int mode = HexViewerActivity.defaultMode;
                hexViewerActivity.finish();
                return;
            default:
                int currentMode = HexViewerActivity.defaultMode;
                // The clicked item's position is stored directly as the theme value, so the
                // dialog's item order must match the theme numbering used by applyTheme.
                hexViewerActivity.getSharedPreferences("twig_prefs", 0).edit().putInt("code_theme", i).apply();
                hexViewerActivity.applyTheme();
                HexViewerAdapter hexPane = hexViewerActivity.pane;
                if (hexPane == null) {
                    Intrinsics.throwUninitialized("pane");
                    throw null;
                }
                int count = hexPane.pageCount;
                // The shown rows are rebound, so they redraw with the new
                // theme.
                hexPane.notifyRowsChanged();
                dialogInterface.dismiss();
                return;
        }
    }
}
