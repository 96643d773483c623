/*
 * Shows and hides the soft keyboard for one view through the view's WindowInsetsController, with
 * the MultiWrapper superclass handling the rest. focusView shows the IME insets and then always
 * runs the inherited focus handling. hideKeyboard, when an insets controller exists, may also hide
 * through the input method manager, then hides the IME insets and skips the inherited handler. The
 * view field must be set before either call; if it is null, both methods go straight to the
 * superclass.
 */
package app.anim;

import app.util.wrapper.MultiWrapper;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ImeInsetsController extends MultiWrapper {
    /**
     * Assigned from outside; while it is null, both overrides do only what the superclass does.
     */
    public View view;

    @Override
    public final void focusView() {
        View view = this.view;
        if (view != null && Build.VERSION.SDK_INT < 33) {
            ((InputMethodManager) view.getContext().getSystemService("input_method")).isActive();
        }
        // A null insets controller only skips showing the IME; super.focusView still runs
        // afterwards.
        WindowInsetsController windowInsetsController = null;
        if (view != null) {
            windowInsetsController = view.getWindowInsetsController();
        }
        if (windowInsetsController != null) {
            windowInsetsController.show(WindowInsets.Type.ime());
        }
        super.focusView();
    }

    @Override
    public final void hideKeyboard() {
        View view = this.view;
        WindowInsetsController windowInsetsController = null;
        if (view != null) {
            windowInsetsController = view.getWindowInsetsController();
        }
        if (windowInsetsController != null) {
            // The flag starts false and is shared with the CommandRunner listener; if it is still
            // false once the listener is registered, the keyboard is also hidden through the input
            // method manager with the view's window token.
            AtomicBoolean atomicBoolean = new AtomicBoolean(false);
            CommandRunner commandRunner = new CommandRunner(atomicBoolean);
            windowInsetsController.addOnControllableInsetsChangedListener(commandRunner);
            if (!atomicBoolean.get() && view != null) {
                ((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // The listener is kept only for that check, and the insets hide that follows runs
            // whether or not the fallback did.
            windowInsetsController.removeOnControllableInsetsChangedListener(commandRunner);
            windowInsetsController.hide(WindowInsets.Type.ime());
            // Because of this return, super.hideKeyboard runs only when no insets controller could
            // be obtained.
            return;
        }
        super.hideKeyboard();
    }

    public ImeInsetsController(int id, Object obj) {
        super(id, obj);
    }
}
