/*
 * Drives system-bar and keyboard state for a Window by editing the decor view's system-UI
 * visibility bits and the window flags. The bit-mask callbacks map each type bit to setting or
 * clearing particular bits, and type 8 goes to the keyboard methods of the MultiWrapper's target.
 */
package app.anim;

import app.util3.FileUtils;
import app.util.wrapper.MultiWrapper;

import android.view.View;
import android.view.Window;

public class LegacyWindowController extends FileUtils {
    public final MultiWrapper controller;
    public final Window window;

    public LegacyWindowController(Window window, MultiWrapper multiWrapper) {
        this.window = window;
        this.controller = multiWrapper;
    }

    /**
     * Read-modify-write that ORs the bits in, so bits set elsewhere survive: current 4 with flags
     * 2 gives 6.
     */
    public final void addSystemUiFlags(int flags) {
        View decorView = this.window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flags);
    }

    /**
     * ANDs with the complement, so only the given bits are cleared: current 6 with flags 2 leaves
     * 4.
     */
    public final void clearSystemUiFlags(int flags) {
        View decorView = this.window.getDecorView();
        decorView.setSystemUiVisibility((~flags) & decorView.getSystemUiVisibility());
    }

    @Override
    public final void onItemSelected(int types) {
        // Walks the single bits 1, 2, 4 up to 256, so types 11 (1|2|8) adds bit 4, adds bit 2 and
        // hides the keyboard; bits 4 and 16 through 256 are ignored.
        for (int type = 1; type <= 256; type <<= 1) {
            if ((types & type) != 0) {
                if (type == 1) {
                    addSystemUiFlags(4);
                } else if (type == 2) {
                    addSystemUiFlags(2);
                } else if (type == 8) {
                    ((MultiWrapper) this.controller.target).hideKeyboard();
                }
            }
        }
    }

    @Override
    public final void onProgress(int types) {
        // Undoes onItemSelected bit by bit; type 1 also clears window flag 1024, which
        // onItemSelected never sets.
        for (int type = 1; type <= 256; type <<= 1) {
            if ((types & type) != 0) {
                if (type == 1) {
                    clearSystemUiFlags(4);
                    this.window.clearFlags(1024);
                } else if (type == 2) {
                    clearSystemUiFlags(2);
                } else if (type == 8) {
                    ((MultiWrapper) this.controller.target).showKeyboard();
                }
            }
        }
    }

    @Override
    public final void onRefreshing(boolean enabled) {
        if (enabled) {
            this.window.clearFlags(67108864);
            this.window.addFlags(Integer.MIN_VALUE);
            addSystemUiFlags(8192);
        } else {
            clearSystemUiFlags(8192);
        }
    }

    @Override
    public final void onStopped() {
        // Clears bit 2048 before adding 4096, so a stop always leaves 4096 set and 2048 unset.
        clearSystemUiFlags(2048);
        addSystemUiFlags(4096);
    }
}
