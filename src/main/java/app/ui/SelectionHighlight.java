/*
 * Toggles a highlighted state on a root view of a ThemeActivity. The constructor records the
 * view's original background and padding and installs a window-insets listener. setSelected either
 * applies a theme color and enters immersive mode, or restores the recorded background and padding
 * and leaves immersive mode. In both cases it then requests a new insets pass.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.ui.listeners.CallbackHandler;
import app.dialog.ThemeActivity;
import t.ResourceColors;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewCompat;
public final class SelectionHighlight {
    public final View root;
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;
    public final Drawable originalBackground;
    public final ThemeActivity activity;
    public boolean selected;

    public SelectionHighlight(ThemeActivity activity, View root) {
        this.activity = activity;
        this.root = root;
        this.originalBackground = root.getBackground();
        this.paddingLeft = root.getPaddingLeft();
        this.paddingTop = root.getPaddingTop();
        this.paddingRight = root.getPaddingRight();
        this.paddingBottom = root.getPaddingBottom();
        // Background and padding are captured before the listener is installed, so they hold the
        // view's values from before any insets handling.
        ViewCompat.setOnApplyWindowInsetsListener(root, new CallbackHandler(9, this));
    }

    public final void setSelected(boolean z) {
        this.selected = z;
        ThemeActivity themeActivity = this.activity;
        View view = this.root;
        if (z) {
            view.setBackgroundColor(ResourceColors.getColor(themeActivity, 2131034246));
        } else {
            view.setBackground(this.originalBackground);
        }
        UiHelpers.applyImmersiveMode(themeActivity, z, true);
        if (!z) {
            // Restores the constructor's padding after immersive mode has been left.
            view.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
        }
        // Makes the insets listener run again with the new state.
        ViewCompat.requestApplyInsets(view);
    }
}
