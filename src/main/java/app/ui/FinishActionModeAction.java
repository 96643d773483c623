package app.ui;

import android.view.ActionMode;

/**
 * Closes the action mode it was given (kind 1: the text selection menu's extra item has run).
 */
public final class FinishActionModeAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final ActionMode mode;
    public final int kind;

    public FinishActionModeAction(ActionMode mode, int kind) {
        super(0);
        this.mode = mode;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        this.mode.finish();
        return kotlin.Unit.INSTANCE;
    }
}
