/*
 * Shares one value field and one busy flag across roles, so each method casts value to what its
 * kind stores. In the flag role, add puts ints into the SparseBooleanArray and build wraps it once
 * in a FlagSet and sets busy. In the toolbar role, busy instead guards onCloseMenu for the length
 * of one call.
 */
package app.media;

import android.util.SparseBooleanArray;

import androidx.appcompat.app.ToolbarActionBar;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.widget.ActionMenuPresenter;
import androidx.appcompat.widget.ActionMenuView;
import androidx.media3.common.FlagSet;

import errors.ErrorLogger;

/**
 * STAYS OUT (not built). The library kinds of MenuPresenterCallback, moved here unchanged; kind 0
 * stands in MenuPresenterCallback.
 * One class serves several roles by kind. Kind 0 holds a list and a flag, and kind 2 wraps a
 * ToolbarActionBar for menu callbacks. Kind 3 formats a long[] in toString, and other kinds build
 * a FlagSet from a SparseBooleanArray.
 */
final class MenuPresenterCallbackDetached implements MenuPresenter.Callback {
    public final int kind;
    public Object value;
    public boolean busy;

    public MenuPresenterCallbackDetached(int i) {
        this.kind = i;
        switch (i) {
            case 3:
                return;
            default:
                this.value = new SparseBooleanArray();
                return;
        }
    }

    /**
     * build sets busy and both methods pass !busy to checkState, so all adds must come before the
     * single build.
     */
    public void add(int i) {
        ErrorLogger.checkState(!this.busy);
        ((SparseBooleanArray) this.value).append(i, true);
    }

    public FlagSet build() {
        ErrorLogger.checkState(!this.busy);
        this.busy = true;
        return new FlagSet((SparseBooleanArray) this.value);
    }

    @Override
    public void onCloseMenu(MenuBuilder menuBuilder, boolean z) {
        // A nested onCloseMenu reached while this one runs returns at once; busy is cleared only
        // after onPanelClosed.
        if (this.busy) {
            return;
        }
        this.busy = true;
        ToolbarActionBar toolbarActionBar = (ToolbarActionBar) this.value;
        ActionMenuView actionMenuView = toolbarActionBar.mDecorToolbar.mToolbar.mMenuView;
        // Any link in this chain may be null; then the popups are skipped and only the window
        // callback is told.
        if (actionMenuView != null) {
            ActionMenuPresenter presenter = actionMenuView.mPresenter;
            if (presenter != null) {
                presenter.hideOverflowMenu();
                MenuPopupHelper popupHelper = presenter.mActionButtonPopup;
                if (popupHelper != null && popupHelper.isShowing()) {
                    popupHelper.mPopup.dismiss();
                }
            }
        }
        // 108 is Window.FEATURE_SUPPORT_ACTION_BAR.
        toolbarActionBar.mWindowCallback.onPanelClosed(108, menuBuilder);
        this.busy = false;
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder menuBuilder) {
        ((ToolbarActionBar) this.value).mWindowCallback.onMenuOpened(108, menuBuilder);
        return true;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 3:
                // Bits 56 to 61 of the second element print as a number, bit 62 as first and the
                // sign bit as final; e.g. a top byte of 0x45 prints "5 first: true, final: false".
                return ((int) ((((long[]) this.value)[1] >>> 56) & 63)) + " first: " + ((((long[]) this.value)[1] & 4611686018427387904L) != 0) + ", final: " + ((((long[]) this.value)[1] & Long.MIN_VALUE) != 0);
            default:
                return super.toString();
        }
    }

    public MenuPresenterCallbackDetached(ToolbarActionBar toolbarActionBar) {
        this.kind = 2;
        this.value = toolbarActionBar;
    }
}
