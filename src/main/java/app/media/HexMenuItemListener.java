/*
 * Handles the hex viewer's menu items, chosen by kind. Kind 0 opens search, and kinds 1 and 2
 * raise or lower the pane's text size by one unit. Any other kind opens a single-choice dialog of
 * editor theme names, and HexViewerDialogListener kind 1 handles the pick. Every branch returns
 * true, so the click counts as handled.
 */
package app.media;
import app.ui.EditorTheme;
import app.ui.SyntaxHighlighter;

import android.view.MenuItem;

import com.dormeno.app.ui.HexViewerActivity;

import java.util.ArrayList;
import java.util.Iterator;

import app.compat2.AppHelpers;

public final class HexMenuItemListener implements MenuItem.OnMenuItemClickListener {
  public final int kind;

  public final HexViewerActivity activity;

  public HexMenuItemListener(HexViewerActivity hexViewerActivity, int i) {
    this.kind = i;
    this.activity = hexViewerActivity;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem menuItem) {
    HexViewerActivity hexViewerActivity = this.activity;
    switch (this.kind) {
      case 0:
        int i3 = HexViewerActivity.initMarker;
        hexViewerActivity.setSearchVisible(true);
        return true;
      case 1:
        int i4 = HexViewerActivity.initMarker;
        HexViewer hexViewer = hexViewerActivity.hexPane;
        // A missing pane is not handled here; the branch ends by throwing.
        if (hexViewer == null) {
          l2.h_2.h("pane");
          throw null;
        }
        // The size steps by 1.0, so 12.0 becomes 13.0 here and 11.0 in kind 2. No limit is applied
        // in this class.
        hexViewerActivity.applyTextSize(hexViewer.textSize + 1.0f, true);
        return true;
      case 2:
        int i5 = HexViewerActivity.initMarker;
        HexViewer hexViewer2 = hexViewerActivity.hexPane;
        if (hexViewer2 == null) {
          l2.h_2.h("pane");
          throw null;
        }
        hexViewerActivity.applyTextSize(hexViewer2.textSize - 1.0f, true);
        return true;
      default:
        int i6 = HexViewerActivity.initMarker;
        Iterable themes = SyntaxHighlighter.themes;
        // Names are copied in the iteration order of SyntaxHighlighter.themes, so a name's dialog
        // index is its position in that sequence.
        ArrayList arrayList = new ArrayList(X1.k_2.Q0(themes, 10));
        Iterator it = themes.iterator();
        while (it.hasNext()) {
          arrayList.add(((EditorTheme) it.next()).name);
        }
        String[] strArr = (String[]) arrayList.toArray(new String[0]);
        com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(hexViewerActivity);
        dialogBuilder.setTitle(2131624866);
        // The saved code_theme value preselects a choice and defaults to 0 when absent.
        int i7 = hexViewerActivity.getSharedPreferences("twig_prefs", 0).getInt("code_theme", 0);
        int length = strArr.length - 1;
        // Clamping keeps a stale saved index within the list. For example, a saved 7 with 5 themes
        // preselects index 4.
        dialogBuilder.setSingleChoiceItems((CharSequence[]) strArr, AppHelpers.clamp(i7, 0, length), new HexViewerDialogListener(hexViewerActivity, 1));
        dialogBuilder.show();
        return true;
    }
  }
}
