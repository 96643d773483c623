/*
 * Implements the AppHelpers callbacks to control the system bars and the soft keyboard for one
 * window. Mode 0 edits the decor view's system UI visibility bits and the window flags, using the
 * keyboard helper stored in host. Mode 1 calls the window's WindowInsetsController stored in host,
 * and for light bars also mirrors the bit on the decor view. The mode is fixed at construction,
 * and host's type depends on it.
 */
package app.anim;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import androidx.core.view.SoftwareKeyboardControllerCompat;
import app.util2.AppHelpers;

/**
 * Mode 0 works through the legacy system UI flags of the window,
 * mode 1 through the window's {@link WindowInsetsController}.
 */
public class WindowInsetsControllerImpl extends AppHelpers {

    public final Object host;
    public final int mode;
    public final Window window;

    public WindowInsetsControllerImpl(Window window, SoftwareKeyboardControllerCompat insetsHelper, int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                // In mode 1, host is the window's own insets controller and the keyboard helper is
                // not kept.
                this.host = window.getInsetsController();
                this.window = window;
                break;
            default:
                this.window = window;
                this.host = insetsHelper;
                break;
        }
    }

    public void addSystemUiFlags(int uiFlags) {
        View decorView = this.window.getDecorView();
        // ORs the bits into the current visibility, so bits already set stay set.
        decorView.setSystemUiVisibility(uiFlags | decorView.getSystemUiVisibility());
    }

    @Override // app.util2.AppHelpers
    public final void onPlayingChanged(boolean isPaused) {
        switch (this.mode) {
            case 0:
                if (isPaused) {
                    // When isPaused is true, mode 0 clears the translucent status flag, turns on
                    // drawing of system bar backgrounds and sets the light status bar bit; when
                    // false, only that light bit is removed.
                    this.window.clearFlags(67108864);
                    this.window.addFlags(Integer.MIN_VALUE);
                    addSystemUiFlags(8192);
                } else {
                    removeSystemUiFlags(8192);
                }
                return;
            default:
                Window window = this.window;
                if (isPaused) {
                    if (window != null) {
                        View decorView = window.getDecorView();
                        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 8192);
                    }
                    WindowInsetsControllerHelper.setLightStatusBars((WindowInsetsController) this.host);
                } else {
                    if (window != null) {
                        View decorView2 = window.getDecorView();
                        // -8193 is ~8192, so only the light status bar bit is cleared.
                        decorView2.setSystemUiVisibility(decorView2.getSystemUiVisibility() & (-8193));
                    }
                    WindowInsetsControllerHelper.clearLightStatusBars((WindowInsetsController) this.host);
                }
                return;
        }
    }

    @Override // app.util2.AppHelpers
    public final void onPrepare() {
        switch(this.mode) {
            case 0:
                // The mask is fixed at 1, so the loop only takes the i == 1 branch: it removes the
                // fullscreen visibility bit and clears the window's fullscreen flag, while the
                // branches for 2 and 8 never run here.
                int n = 1;
                for (int i = 1; i <= 256; i <<= 1) {
                    if ((i & n) != 0) {
                        if (i != 1) {
                            if (i != 2) {
                                if (i == 8) {
                                    ((SoftwareKeyboardControllerCompat) this.host).mImpl.show();
                                }
                            } else {
                                removeSystemUiFlags(2);
                            }
                        } else {
                            removeSystemUiFlags(4);
                            this.window.clearFlags(1024);
                        }
                    }
                }
                return;
            default:
                ((WindowInsetsController) this.host).show(1);
                return;
        }
    }

    public void removeSystemUiFlags(int uiFlags) {
        View decorView = this.window.getDecorView();
        // Clears only the given bits and keeps every other visibility bit.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & (~uiFlags));
    }

    @Override // app.util2.AppHelpers
    public final void onSeek(int types) {
        int flagId = types;
        switch (this.mode) {
            case 0:
                // Walks each bit from 1 to 256. Bit 1 adds the fullscreen visibility flag, bit 2
                // adds hide-navigation, and bit 8 hides the keyboard through the helper; other
                // bits are ignored. For example, types 3 hides both the status and navigation
                // bars.
                for (int i = 1; i <= 256; i <<= 1) {
                    if ((i & flagId) != 0) {
                        if (i != 1) {
                            if (i != 2) {
                                if (i == 8) {
                                    ((SoftwareKeyboardControllerCompat) this.host).mImpl.hide();
                                }
                            } else {
                                addSystemUiFlags(2);
                            }
                        } else {
                            addSystemUiFlags(4);
                        }
                    }
                }
                return;
            default:
                ((WindowInsetsController) this.host).hide(flagId);
                return;
        }
    }

    @Override // app.util2.AppHelpers
    public void onStateChanged(boolean isDark) {
        final Window window;
        // Only mode 1 has a case here, so in mode 0 this callback does nothing.
        switch (this.mode) {
            case 1:
                window = this.window;
                if (isDark) {
                    if (window != null) {
                        View decorView = window.getDecorView();
                        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 16);
                    }
                    WindowInsetsControllerHelper.setLightNavigationBars((WindowInsetsController) this.host);
                } else {
                    if (window != null) {
                        View decorView2 = window.getDecorView();
                        // -17 is ~16, so only the light navigation bar bit is cleared.
                        decorView2.setSystemUiVisibility(decorView2.getSystemUiVisibility() & (-17));
                    }
                    WindowInsetsControllerHelper.clearLightNavigationBars((WindowInsetsController) this.host);
                }
        }
    }

    @Override // app.util2.AppHelpers
    public final void onStop() {
        switch(this.mode) {
            case 0:
                // Mode 0 switches from plain immersive (2048) to sticky immersive (4096); mode 1
                // instead lets bars reappear temporarily on a swipe.
                removeSystemUiFlags(2048);
                addSystemUiFlags(4096);
                return;
            default:
                WindowInsetsControllerHelper.setTransientBarsBehavior((WindowInsetsController) this.host);
                return;
        }
    }
}
