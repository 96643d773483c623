/*
 * Click handler for the hex compare screen's dialogs. It either stores the chosen code theme and
 * restyles both compare panes, or closes the screen.
 */
package app.media;

import android.content.DialogInterface;

import com.dormeno.app.ui.HexCompareActivity;

import l2.h_2;

/** action selects the body: 0 applies the chosen code theme, any other value finishes the activity. */
public final class ThemeDialogClickListener implements DialogInterface.OnClickListener {
   public final int action;
   public final HexCompareActivity activity;

   public ThemeDialogClickListener(HexCompareActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface di, int which) {
    final HexCompareActivity activity = this.activity;
    switch (action) {
      case 0: {
      // The tapped item's position is saved as the theme, then applyTheme runs before either pane
      // is refreshed.
      activity.getSharedPreferences("twig_prefs", 0).edit().putInt("code_theme", which)
          .apply();
      activity.applyTheme();
      ComparePane comparePane = activity.paneA;
      if (comparePane == null) { h_2.h("paneA"); throw null; }
      int count = comparePane.itemCount;
      // Each pane passes its own itemCount with start 0, so both panes are refreshed over their
      // full length even when their lengths differ.
      comparePane.adapter.a_3.c(0, count, null);
      ComparePane comparePane2 = activity.paneB;
      if (comparePane2 == null) { h_2.h("paneB"); throw null; }
      int count2 = comparePane2.itemCount;
      comparePane2.adapter.a_3.c(0, count2, null);
      // The dialog is dismissed only after both panes are updated; a null pane throws before this
      // point.
      di.dismiss();
      return;
      }
      default: {
      activity.finish();
      return;
      }
    }
  }
}
