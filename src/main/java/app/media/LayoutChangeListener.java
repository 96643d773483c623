/*
 * Handles layout changes for the media player activity, and acts according to the mode passed in.
 */
package app.media;

import android.view.View;

import app.ui.binding.Binding2;
import com.dormeno.app.ui.MediaPlayerActivity;

/**
 * Mode 0 refreshes the player on every layout change; any other mode tracks the
 * view size and posts a task when it changes.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int mode;
    public final MediaPlayerActivity activity;

    public LayoutChangeListener(MediaPlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        MediaPlayerActivity a = this.activity;
        switch (mode) {
            case 0: {
                l2.h_2.e("this$0", a);
                a.updateBackgroundVisibility();
                return;
            }
            default: {
                int width = right - left;
                int height = bottom - top;
                // The new size is compared with the last width and height stored on the activity.
                // For example, bounds 0..1080 by 0..1920 record 1080x1920, and a later pass with
                // the same bounds returns here without posting.
                if (width == a.unusedCounterA && height == a.unusedCounterB) return;
                a.unusedCounterA = width;
                a.unusedCounterB = height;
                // The binding must already be set. If it is null, the helper gets the name "b" and
                // the method throws instead of posting.
                final Binding2 b = a.binding;
                if (b == null) {
                    l2.h_2.h("b");
                    throw null;
                }
                // Posting to the root view runs PlayerTask mode 6 after the current layout pass
                // rather than inside this callback.
                b.root.post(new PlayerTask(a, 6));
            }
        }
    }
}
