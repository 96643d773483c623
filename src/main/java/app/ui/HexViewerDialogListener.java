package app.ui;

import android.content.DialogInterface;

import com.dormeno.app.ui.HexViewerActivity;

import checks.Intrinsics;

/**
 * Dialog click handler whose _flags picks the action: 0 closes the activity, and any other value
 * applies the chosen theme.
 */
public final class HexViewerDialogListener implements DialogInterface.OnClickListener {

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
                // The clicked item index i is stored as code_theme before applyTheme runs.
                hexViewerActivity.getSharedPreferences("twig_prefs", 0).edit().putInt("code_theme", i).apply();
                hexViewerActivity.applyTheme();
                HexPane hexPane = hexViewerActivity.pane;
                if (hexPane == null) {
                    Intrinsics.throwUninitialized("pane");
                    throw null;
                }
                int count = hexPane.pageCount;
                // Rows 0 through pageCount are rebound, so the shown rows redraw with the new
                // theme.
                hexPane.rowAdapter.observable.notifyItemRangeChanged(0, count, null);
                dialogInterface.dismiss();
                return;
        }
    }
}
