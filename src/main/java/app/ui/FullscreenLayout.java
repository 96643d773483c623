package app.ui;

import android.app.Activity;
import android.view.View;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Hides or shows the system bars of the main screen for the "fullscreen" preference. Hidden bars
 * come back for a moment on a swipe from the edge.
 */
public final class FullscreenLayout {
    public final Activity activity;
    public final View root;

    public FullscreenLayout(Activity activity, View root) {
        this.activity = activity;
        this.root = root;
    }

    public final void apply(boolean fullscreen) {
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(activity.getWindow(), root);
        if (fullscreen) {
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsetsCompat.Type.systemBars());
        } else {
            controller.show(WindowInsetsCompat.Type.systemBars());
        }
    }
}
