/*
 * Turns window insets into padding for the music player screen, in two forms chosen by kind. Both
 * forms read the "fullscreen" flag from the "twig_prefs" preferences on every insets pass, so a
 * changed setting applies at the next pass. When the flag is set, they use a narrower inset mask.
 * Kind 0 spreads the insets over the root view, the top bar and the controls. Any other kind pads
 * the given view on all four sides. Both forms return the insets unchanged.
 */
package app.ui;

import android.view.View;

import com.dormeno.app.ui.MusicPlayerActivity;

import app.ui.binding.MusicPlayerViews;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {
    public final int kind;
    public final MusicPlayerActivity activity;

    public InsetsPaddingListener(MusicPlayerActivity musicPlayerActivity, int i) {
        this.kind = i;
        this.activity = musicPlayerActivity;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Insets insets;
        switch (this.kind) {
            case 0:
                int i = MusicPlayerActivity.requestCode;
                MusicPlayerActivity musicPlayerActivity = this.activity;
                T2.i.e("this$0", musicPlayerActivity);
                T2.i.e("v", view);
                boolean fullscreen = musicPlayerActivity.getSharedPreferences("twig_prefs", 0).getBoolean("fullscreen", false);
                // In fullscreen only the navigation bar insets are applied.
                insets = windowInsets.getInsets(fullscreen ? 2 : (128 | 2 | 1));
                T2.i.d("getInsets(...)", insets);
                // Only the side insets go on the root view. Top and bottom go to topBar and
                // controls below, so setting them here as well would double the gap.
                view.setPadding(insets.left, 0, insets.right, 0);
                MusicPlayerViews lyricsHolder = musicPlayerActivity.binding;
                // Each read of binding is checked again. When binding is unset, the call ends in
                // T2.i.h("b") and throw null instead of padding anything.
                if (lyricsHolder == null) {
                    T2.i.h("b");
                    throw null;
                }
                View view2 = lyricsHolder.topBar;
                int paddingLeft = view2.getPaddingLeft();
                MusicPlayerViews lyricsHolder2 = musicPlayerActivity.binding;
                if (lyricsHolder2 == null) {
                    T2.i.h("b");
                    throw null;
                }
                // topBar keeps its own side padding, takes the top inset and has its bottom
                // padding reset to 0.
                view2.setPadding(paddingLeft, insets.top, lyricsHolder2.topBar.getPaddingRight(), 0);
                MusicPlayerViews lyricsHolder3 = musicPlayerActivity.binding;
                if (lyricsHolder3 == null) {
                    T2.i.h("b");
                    throw null;
                }
                View view3 = lyricsHolder3.controls;
                int paddingLeft2 = view3.getPaddingLeft();
                MusicPlayerViews lyricsHolder4 = musicPlayerActivity.binding;
                if (lyricsHolder4 == null) {
                    T2.i.h("b");
                    throw null;
                }
                int paddingTop = lyricsHolder4.controls.getPaddingTop();
                MusicPlayerViews lyricsHolder5 = musicPlayerActivity.binding;
                if (lyricsHolder5 != null) {
                    // The controls get the bottom inset plus 16 dp, converted by screen density
                    // and truncated. At density 2.75 that is 44 px, so a 48 px bottom inset yields
                    // 92 px of padding.
                    view3.setPadding(paddingLeft2, paddingTop, lyricsHolder5.controls.getPaddingRight(), insets.bottom + ((int) (musicPlayerActivity.getResources().getDisplayMetrics().density * 16)));
                    return windowInsets;
                }
                T2.i.h("b");
                throw null;
            default:
                int i2 = MusicPlayerActivity.requestCode;
                MusicPlayerActivity musicPlayerActivity2 = this.activity;
                T2.i.e("this$0", musicPlayerActivity2);
                T2.i.e("v", view);
                boolean fullscreen2 = musicPlayerActivity2.getSharedPreferences("twig_prefs", 0).getBoolean("fullscreen", false);
                insets = windowInsets.getInsets(fullscreen2 ? 2 : (128 | 2 | 1));
                T2.i.d("getInsets(...)", insets);
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
        }
    }
}
