/*
 * Answers hex viewer dialog clicks by kind: 0 closes the activity, and any other kind treats the
 * clicked index as a theme choice.
 */
package app.media;

import android.content.DialogInterface;

import com.dormeno.app.ui.HexViewerActivity;

public final class HexViewerDialogListener implements DialogInterface.OnClickListener {
  public final int kind;
  public final HexViewerActivity activity;

  public HexViewerDialogListener(HexViewerActivity activity, int i) {
    this.kind = i;
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    HexViewerActivity activity = this.activity;
    switch (this.kind) {
      case 0:
        int i2 = HexViewerActivity.initMarker;
        activity.finish();
        break;
      default:
        int i3 = HexViewerActivity.initMarker;
        // The clicked index is saved under code_theme in twig_prefs, the same key the theme picker
        // reads to preselect.
        activity.getSharedPreferences("twig_prefs", 0).edit().putInt("code_theme", i).apply();
        activity.applyTheme();
        HexViewer hexViewer = activity.hexPane;
        if (hexViewer == null) {
          l2.h_2.h("pane");
          throw null;
        }
        int i4 = hexViewer.pageCount;
        // Pages from 0 up to pageCount are marked changed so the shown pages rebind with the new
        // theme. The dialog is dismissed only after this.
        hexViewer.adapter.notifyItemRangeChanged(0, i4, null);
        dialogInterface.dismiss();
        break;
    }
  }
}
