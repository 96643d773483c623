/*
 * Runs after every global layout pass of the terminal screen and keeps terminal sizing and the
 * keyboard toggle icon in step with the layout. When the size is frozen, this pass only unfreezes
 * it and does not recompute the terminal size. When keyboard visibility differs from the last seen
 * value, the stored flag is updated and menu item 2's icon is swapped. Both the binding and that
 * menu item must already exist.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.Toolbar;

import com.dormeno.app.ui.TermSizeFreezeLayout;
import com.dormeno.app.ui.TerminalActivity;

import T2.Intrinsics;
import app.databinding.TerminalBinding;
import t.ThemeDrawables;

public final class TerminalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final TerminalActivity terminal;

    public TerminalLayoutListener(TerminalActivity terminalActivity) {
        this.terminal = terminalActivity;
    }

    @Override
    public final void onGlobalLayout() {
        TerminalActivity terminalActivity = this.terminal;
        Intrinsics.checkNotNullParameter("this$0", terminalActivity);
        TerminalBinding binding = terminalActivity.binding;
        Drawable icon = null;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // A frozen layout is released without resizing, so the size is only recomputed on a later
        // pass.
        if (((TermSizeFreezeLayout) binding.freezeLayout).getFrozen()) {
            terminalActivity.setSizeFrozen(false);
        } else {
            terminalActivity.updateTermSize();
        }
        boolean keyboardShown = terminalActivity.isKeyboardVisible();
        // The icon changes only when visibility changes, which avoids redrawing the toolbar on
        // every layout.
        if (keyboardShown != terminalActivity.keyboardVisible) {
            terminalActivity.keyboardVisible = keyboardShown;
            int i = keyboardShown ? 2131165339 : 2131165338;
            TerminalBinding binding2 = terminalActivity.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            MenuItem findItem = ((Toolbar) binding2.toolbar).getMenu().findItem(2);
            if (findItem != null) {
                Drawable drawable = ThemeDrawables.get(terminalActivity, i);
                // mutate() gives this item its own drawable state, so the white tint (-1 is opaque
                // white) does not spread to other users of the same resource.
                Drawable mutate = drawable != null ? drawable.mutate() : null;
                if (mutate != null) {
                    mutate.setTint(-1);
                    icon = mutate;
                }
                // If the drawable cannot be loaded, icon stays null and the item's icon is
                // cleared.
                findItem.setIcon(icon);
            }
        }
    }
}
