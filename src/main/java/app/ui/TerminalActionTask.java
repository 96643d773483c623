/*
 * Bundles several TerminalActivity actions into one Function0, picked by kind. The actions open
 * the file picker, refresh or list sessions, read or end the terminal's text selection, and
 * re-handle the launch intent. Others close everything, return to the main screen, or redraw the
 * terminal view. Kind 2 returns the selected text; the other kinds return E2.k_2.a.
 */
package app.ui;

import android.content.Intent;

import com.termux.view.TermSelection;
import com.termux.view.TerminalView;
import com.dormeno.app.R;
import com.dormeno.app.ui.TerminalActivity;

import app.databinding.TerminalBinding;

import java.util.Set;

public final class TerminalActionTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final TerminalActivity activity;

    public TerminalActionTask(TerminalActivity terminalActivity, int i2) {
        super(0);
        this.kind = i2;
        this.activity = terminalActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                TerminalActivity terminalActivity = this.activity;
                String string = terminalActivity.getString(R.string.attach_file_title_term);
                // The picker is started by class name with a title extra, and its result arrives
                // through the activity's pickerLauncher.
                terminalActivity.pickerLauncher.launch(new Intent().setClassName(terminalActivity, "com.dormeno.app.ui.PickerActivity").putExtra("title", string));
                return E2.k_2.a;
            case 1:
                Set<TerminalActivity> set = TerminalActivity.sessions;
                this.activity.refreshSessions();
                return E2.k_2.a;
            case 2:
                TermSelection termSelection = TermSelection.INSTANCE;
                TerminalBinding playbackStateHolder = this.activity.binding;
                // Kinds 2 and 3 and the default need the binding already set; when it is null the
                // call ends by throwing.
                if (playbackStateHolder == null) {
                    T2.i.h("b");
                    throw null;
                }
                TerminalView terminalView = (TerminalView) playbackStateHolder.terminal;
                T2.i.d("terminal", terminalView);
                return termSelection.text(terminalView);
            case 3:
                TerminalBinding playbackStateHolder2 = this.activity.binding;
                if (playbackStateHolder2 != null) {
                    ((TerminalView) playbackStateHolder2.terminal).stopTextSelectionMode();
                    return E2.k_2.a;
                }
                T2.i.h("b");
                throw null;
            case 4:
                TerminalActivity terminalActivity2 = this.activity;
                Intent intent = terminalActivity2.getIntent();
                T2.i.d("getIntent(...)", intent);
                // Passes the activity's current intent back to handleIntent.
                TerminalActivity.handleIntent(terminalActivity2, intent);
                return E2.k_2.a;
            case 5:
                // All sessions are closed before the activity finishes.
                TerminalSessions.INSTANCE.closeAll();
                this.activity.finish();
                return E2.k_2.a;
            case 6:
                Set<TerminalActivity> set2 = TerminalActivity.sessions;
                this.activity.showSessionList();
                return E2.k_2.a;
            case 7:
                // 872415232 is FLAG_ACTIVITY_NEW_TASK, CLEAR_TOP and SINGLE_TOP together, so an
                // existing main screen is brought forward instead of stacking a new one. This
                // activity then finishes.
                this.activity.startActivity(new Intent().setClassName(this.activity, "com.dormeno.app.MainActivity").addFlags(872415232));
                this.activity.finish();
                return E2.k_2.a;
            default:
                TerminalActivity terminalActivity3 = this.activity;
                // A destroyed activity is skipped, and the terminal view is not touched.
                if (!terminalActivity3.isDestroyed()) {
                    TerminalBinding playbackStateHolder3 = terminalActivity3.binding;
                    if (playbackStateHolder3 == null) {
                        T2.i.h("b");
                        throw null;
                    }
                    ((TerminalView) playbackStateHolder3.terminal).onScreenUpdated();
                    return E2.k_2.a;
                }
                return E2.k_2.a;
        }
    }
}
