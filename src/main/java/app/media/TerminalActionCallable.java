/*
 * Zero-argument action on TerminalActivity chosen by kind. Kind 0 launches a picker intent through
 * the activity's pickerLauncher, and kind 2 passes the activity's current intent to handleIntent
 * again. Every other value, 1 included, calls onScreenUpdated on the terminal view. Each branch
 * returns kotlin.Unit.
 */
package app.media;

import android.content.Intent;

import com.termux.view.TerminalView;
import com.dormeno.app.ui.PickerActivity;
import com.dormeno.app.ui.TerminalActivity;

import java.util.Set;

import app.databinding.TerminalBinding;

public final class TerminalActionCallable extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int kind;

    public final TerminalActivity terminalActivity;

    public TerminalActionCallable(TerminalActivity terminalActivity, int kind) {
        super(0);
        this.kind = kind;
        this.terminalActivity = terminalActivity;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        TerminalActivity terminalActivity = this.terminalActivity;
        switch (this.kind) {
            case 0: {
                // The second argument is a string resource read from the activity.
                Intent intent = app.ui.AppHelpers.createPickerIntent(terminalActivity, terminalActivity.getString(2131624678));
                terminalActivity.pickerLauncher.launch(intent);
                return unit;
            }
            case 2: {
                Intent intent = terminalActivity.getIntent();
                l2.h_2.d("getIntent(...)", intent);
                TerminalActivity.handleIntent(terminalActivity, intent);
                return unit;
            }
            default:
                // Skipped once the activity is destroyed, so a late call after teardown leaves the
                // view alone.
                if (!terminalActivity.isDestroyed()) {
                    TerminalBinding binding = terminalActivity.binding;
                    if (binding == null) {
                        // With a null binding, l2.h_2.h("b") runs, and if it returns, throw null
                        // raises a NullPointerException.
                        l2.h_2.h("b");
                        throw null;
                    }
                    ((TerminalView) binding.terminal).onScreenUpdated();
                }
                return unit;
        }
    }
}
