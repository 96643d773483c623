/*
 * Pads music player views so content clears system bars and display cutouts, reading the
 * fullscreen preference on every inset pass. Both modes compute the same effective insets. Mode 0
 * splits them: sides go on the root view, top on the top bar, and bottom plus a fixed margin on
 * the bottom bar. Any other mode puts all four sides on the root view. The insets are returned
 * unconsumed either way.
 */
package app.media;

import android.view.View;

import app.ui.binding.MusicPlayerViews;

import com.dormeno.app.ui.MusicPlayerActivity;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import l2.h_2;
import androidx.core.graphics.Insets;

public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {
   public final int mode;
   public final MusicPlayerActivity activity;

   public InsetsPaddingListener(MusicPlayerActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets) {
    final MusicPlayerActivity activity = this.activity;
    switch (mode) {
      case 0: {
      h_2.e("this$0", activity);
      h_2.e("v", v);
      final boolean fullscreen = activity.getSharedPreferences("twig_prefs", 0).getBoolean("fullscreen", false);
      // outside fullscreen the status bar inset is included as well
      final int statusBit = fullscreen ? 0 : 1;
      // The mask uses WindowInsetsCompat types: 2 is navigation bars and 1 is status bars. Outside
      // fullscreen it covers both, and in fullscreen only navigation bars.
      final Insets barInsets = windowInsets.getInsets(2 | statusBit);
      h_2.d("getInsets(...)", barInsets);
      // 0x82 adds the display cutout type (128) to navigation bars (2). A union of types takes the
      // larger inset on each side.
      final Insets cutoutInsets = windowInsets.getInsets(statusBit | 0x82);
      h_2.d("getInsets(...)", cutoutInsets);
      // in fullscreen the top edge ignores the display cutout
      final Insets effOuter = Insets.of(cutoutInsets.left, fullscreen ? barInsets.top : cutoutInsets.top, cutoutInsets.right, cutoutInsets.bottom);
      // The root view takes only the side insets, with top and bottom at 0, because the two bars
      // below take those edges.
      v.setPadding(effOuter.left, 0, effOuter.right, 0);
      final MusicPlayerViews views = activity.b;
      if (views == null) { h_2.h("b"); throw null; }
      // The top inset replaces the bar's top padding instead of adding to it, so repeated inset
      // passes do not stack. Its bottom padding is set to 0.
      views.topBar.setPadding(views.topBar.getPaddingLeft(), effOuter.top,
          views.topBar.getPaddingRight(), 0);
      final MusicPlayerViews views2 = activity.b;
      if (views2 == null) { h_2.h("b"); throw null; }
      // 16 dp of base spacing in pixels plus the bottom inset: at density 2.75 with a 48 px inset,
      // this gives 44 + 48 = 92 px.
      views2.bottomBar.setPadding(views2.bottomBar.getPaddingLeft(), views2.bottomBar.getPaddingTop(),
          views2.bottomBar.getPaddingRight(), (int) (16 * activity.getResources().getDisplayMetrics().density) + effOuter.bottom);
      return windowInsets;
      }
      default: {
      h_2.e("this$0", activity);
      h_2.e("v", v);
      final boolean fullscreen = activity.getSharedPreferences("twig_prefs", 0).getBoolean("fullscreen", false);
      // outside fullscreen the status bar inset is included as well
      final int statusBit = fullscreen ? 0 : 1;
      final Insets barInsets = windowInsets.getInsets(2 | statusBit);
      h_2.d("getInsets(...)", barInsets);
      final Insets cutoutInsets = windowInsets.getInsets(statusBit | 0x82);
      h_2.d("getInsets(...)", cutoutInsets);
      // in fullscreen the top edge ignores the display cutout
      final Insets effOuter = Insets.of(cutoutInsets.left, fullscreen ? barInsets.top : cutoutInsets.top, cutoutInsets.right, cutoutInsets.bottom);
      // Replaces all four paddings of the single view with the effective insets.
      v.setPadding(effOuter.left, effOuter.top, effOuter.right, effOuter.bottom);
      return windowInsets;
      }
    }
  }
}
