/*
 * Toggles a highlight on a root view: turning it on paints the root with a color resource, turning
 * it off restores the background and padding captured at construction, and both update system-bar
 * appearance through AppFileUtils. A window-insets listener built with this helper is registered
 * on the root, and each toggle requests a new insets pass so that listener runs again afterwards.
 */
package app.media;

import android.graphics.drawable.Drawable;
import android.view.View;
import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;
import androidx.appcompat.app.AppCompatActivity;

public final class HighlightHelper {

    public final AppCompatActivity context;
    public final View view;
    /**
     * These are captured once in the constructor, so turning the highlight off overwrites any
     * padding set on the root later.
     */
    public final Drawable originalBackground;
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;
    /**
     * Set before any view change in setHighlighted, so the insets pass requested at its end runs
     * with the new value.
     */
    public boolean highlighted;

    public HighlightHelper(AppCompatActivity context, View root) {
        l2.h_2.e("root", root);
        this.context = context;
        this.view = root;
        // Remember the root's own background and padding so they can be restored.
        this.originalBackground = root.getBackground();
        this.paddingLeft = root.getPaddingLeft();
        this.paddingTop = root.getPaddingTop();
        this.paddingRight = root.getPaddingRight();
        this.paddingBottom = root.getPaddingBottom();
        app.input.CallbackAdapter insetsListener = new app.input.CallbackAdapter(5, this);
        ViewCompat.setOnApplyWindowInsetsListener(root, insetsListener);
    }

    public final void setHighlighted(boolean z) {
        this.highlighted = z;
        AppCompatActivity activityHost = this.context;
        View view = this.view;
        if (z) {
            view.setBackgroundColor(t.b_2.a(activityHost, 2131034228));
        } else {
            view.setBackground(this.originalBackground);
        }
        AppFileUtils.setLightSystemBars(activityHost, z, true);
        // Restore original padding when turning off
        if (!z) {
            view.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
        }
        ViewCompat.requestApplyInsets(view);
    }
}
