package app.media;

import android.view.View;

import app.ui.binding.MusicPlayerViews;

import com.dormeno.app.ui.MusicPlayerActivity;

import D.r_2;
import D.w0_2;
import l2.h_2;
import w.c_2;

/**
 * Mode 0 pads the root only sideways and hands top and bottom insets to the bars; other modes pad
 * the root on all four sides.
 */
public final class InsetsPaddingListener implements r_2 {
   public final int mode;
   public final MusicPlayerActivity activity;

   public InsetsPaddingListener(MusicPlayerActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final w0_2 e(View v, w0_2 windowInsets) {
    final MusicPlayerActivity activity = this.activity;
    switch (mode) {
      case 0: {
      h_2.e("this$0", activity);
      h_2.e("v", v);
      // Read on every insets pass, so a changed fullscreen setting applies at the next dispatch.
      final boolean fullscreen = activity.getSharedPreferences("twig_prefs", 0).getBoolean("fullscreen", false);
      // outside fullscreen the status bar inset is included as well
      final int statusBit = fullscreen ? 0 : 1;
      final c_2 barInsets = windowInsets.a.f(2 | statusBit);
      h_2.d("getInsets(...)", barInsets);
      final c_2 cutoutInsets = windowInsets.a.f(statusBit | 0x82);
      h_2.d("getInsets(...)", cutoutInsets);
      // in fullscreen the top edge ignores the display cutout
      final c_2 effOuter = c_2.a(cutoutInsets.a, fullscreen ? barInsets.b : cutoutInsets.b, cutoutInsets.c, cutoutInsets.d);
      // Top and bottom stay 0 here because the two bars take those insets below.
      v.setPadding(effOuter.a, 0, effOuter.c, 0);
      final MusicPlayerViews views = activity.b;
      if (views == null) { h_2.h("b"); throw null; }
      // Only the top padding of topBar follows the inset; its bottom is forced to 0.
      views.topBar.setPadding(views.topBar.getPaddingLeft(), effOuter.b,
          views.topBar.getPaddingRight(), 0);
      final MusicPlayerViews views2 = activity.b;
      if (views2 == null) { h_2.h("b"); throw null; }
      // Adds a fixed 16dp gap above the inset; e.g. density 2.75 and a 66px inset give 44 + 66 =
      // 110px.
      views2.bottomBar.setPadding(views2.bottomBar.getPaddingLeft(), views2.bottomBar.getPaddingTop(),
          views2.bottomBar.getPaddingRight(), (int) (16 * activity.getResources().getDisplayMetrics().density) + effOuter.d);
      return windowInsets;
      }
      default: {
      h_2.e("this$0", activity);
      h_2.e("v", v);
      final boolean fullscreen = activity.getSharedPreferences("twig_prefs", 0).getBoolean("fullscreen", false);
      // outside fullscreen the status bar inset is included as well
      final int statusBit = fullscreen ? 0 : 1;
      final c_2 barInsets = windowInsets.a.f(2 | statusBit);
      h_2.d("getInsets(...)", barInsets);
      final c_2 cutoutInsets = windowInsets.a.f(statusBit | 0x82);
      h_2.d("getInsets(...)", cutoutInsets);
      // in fullscreen the top edge ignores the display cutout
      final c_2 effOuter = c_2.a(cutoutInsets.a, fullscreen ? barInsets.b : cutoutInsets.b, cutoutInsets.c, cutoutInsets.d);
      // The same inset choice as mode 0, applied to the root alone.
      v.setPadding(effOuter.a, effOuter.b, effOuter.c, effOuter.d);
      return windowInsets;
      }
    }
  }
}
