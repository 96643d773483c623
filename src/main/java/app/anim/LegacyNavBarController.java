/*
 * When enabled, clears one window flag, adds the sign-bit flag and sets system-UI bit 16 on the
 * decor view; when disabled, it clears only bit 16 and leaves the window flags as they are.
 */
package app.anim;

import app.util.wrapper.MultiWrapper;

import android.view.Window;

public final class LegacyNavBarController extends LegacyWindowController {
    @Override
    public final void onVisibilityChanged(boolean enabled) {
        if (enabled) {
            this.window.clearFlags(134217728);
            this.window.addFlags(Integer.MIN_VALUE);
            addSystemUiFlags(16);
            return;
        }
        clearSystemUiFlags(16);
    }

    public LegacyNavBarController(Window window, MultiWrapper multiWrapper) {
        super(window, multiWrapper);
    }
}
