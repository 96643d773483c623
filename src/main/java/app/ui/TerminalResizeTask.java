/*
 * Runs deferred terminal-screen work for TerminalActivity, with kind choosing the job. Kind 0
 * unfreezes the size layout and posts kind 3, which updates the view size; kind 1 sends a resize
 * for a running non-local session on a background thread. Kind 2 refreshes the session, kind 4
 * clears the resize-pending flag and kind 5 dims the screen. Kinds 6, 7 and every other value hide
 * the left, right or bottom side view.
 */
package app.ui;

import android.view.Window;
import android.view.WindowManager;

import com.termux.view.TerminalView;
import com.dormeno.app.ui.TermSizeFreezeLayout;
import com.dormeno.app.ui.TerminalActivity;
import app.databinding.TerminalBinding;
import app.pinning.SessionResources;

import java.util.Set;

public final class TerminalResizeTask implements Runnable {
    public final int kind;
    public final TerminalActivity activity;

    /**
     * Any kind other than 0 to 7, negatives included, runs the bottom-view case.
     */
    public TerminalResizeTask(TerminalActivity terminalActivity, int i) {
        this.kind = i;
        this.activity = terminalActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Set set = TerminalActivity.sessions;
                TerminalActivity terminalActivity = this.activity;
                TerminalBinding playbackStateHolder = terminalActivity.binding;
                if (playbackStateHolder == null) {
                    T2.i.h("b");
                    throw null;
                }
                // Nothing happens unless the layout is frozen; a binding that is null at any read
                // ends in a thrown exception.
                if (((TermSizeFreezeLayout) playbackStateHolder.freezeLayout).getFrozen()) {
                    TerminalBinding playbackStateHolder2 = terminalActivity.binding;
                    if (playbackStateHolder2 == null) {
                        T2.i.h("b");
                        throw null;
                    }
                    ((TermSizeFreezeLayout) playbackStateHolder2.freezeLayout).setFrozen(false);
                    TerminalBinding playbackStateHolder3 = terminalActivity.binding;
                    if (playbackStateHolder3 != null) {
                        ((TerminalView) playbackStateHolder3.terminal).post(new TerminalResizeTask(terminalActivity, 3));
                        return;
                    } else {
                        T2.i.h("b");
                        throw null;
                    }
                }
                return;
            case 1:
                TerminalActivity terminalActivity2 = this.activity;
                Set set2 = TerminalActivity.sessions;
                TerminalSessionHolder terminalSessionHolder = terminalActivity2.sessionHolder;
                // All four conditions are required: a holder exists, its kind is not "local", it
                // is running, and it has a sessionCloser.
                if (terminalSessionHolder != null && !T2.i.a(terminalSessionHolder.kind, "local") && terminalSessionHolder.running) {
                    SessionResources sessionResources = terminalSessionHolder.sessionCloser;
                    if (sessionResources != null) {
                        String str = terminalSessionHolder.kind;
                        // A stored cap of 2 turns remote resizing off for this session.
                        if (terminalActivity2.getSharedPreferences("twig_prefs", 0).getInt("term_resize_cap_".concat(str), 0) != 2) {
                            // Columns go through u.g_2.C with 20 and 500, rows with 6 and 300,
                            // before being handed to UiUpdateTask.
                            int iClamp2 = u.g_2.C(terminalSessionHolder.getEmulator().mColumns, 20, 500);
                            int iClamp3 = u.g_2.C(terminalSessionHolder.getEmulator().mRows, 6, 300);
                            // The resize runs on a new thread named "twig-term-resize", so the
                            // caller is not held up; the resources, sizes, activity and holder all
                            // go with it.
                            new Thread(new UiUpdateTask(sessionResources, iClamp2, iClamp3, terminalActivity2, terminalSessionHolder), "twig-term-resize").start();
                        }
                    }
                }
                return;
            case 2:
                Set set3 = TerminalActivity.sessions;
                TerminalActivity terminalActivity3 = this.activity;
                T2.i.e("this$0", terminalActivity3);
                terminalActivity3.refreshSession();
                return;
            case 3:
                Set set4 = TerminalActivity.sessions;
                TerminalActivity terminalActivity4 = this.activity;
                T2.i.e("this$0", terminalActivity4);
                TerminalBinding playbackStateHolder4 = terminalActivity4.binding;
                if (playbackStateHolder4 != null) {
                    ((TerminalView) playbackStateHolder4.terminal).updateSize();
                    terminalActivity4.logResize("size thaw");
                    return;
                } else {
                    T2.i.h("b");
                    throw null;
                }
            case 4:
                Set set5 = TerminalActivity.sessions;
                TerminalActivity terminalActivity5 = this.activity;
                T2.i.e("this$0", terminalActivity5);
                terminalActivity5.resizePending = false;
                return;
            case 5:
                Set set6 = TerminalActivity.sessions;
                TerminalActivity terminalActivity6 = this.activity;
                T2.i.e("this$0", terminalActivity6);
                // Both the keep-awake preference and window focus are needed; otherwise brightness
                // is left alone and savedBrightness is not changed.
                if (terminalActivity6.getSharedPreferences("twig_prefs", 0).getBoolean("terminal_keep_awake", false) && terminalActivity6.hasWindowFocus()) {
                    // Dim the screen, remembering the previous brightness.
                    terminalActivity6.savedBrightness = terminalActivity6.getWindow().getAttributes().screenBrightness;
                    Window window = terminalActivity6.getWindow();
                    WindowManager.LayoutParams attributes = terminalActivity6.getWindow().getAttributes();
                    // screenBrightness runs from 0 to 1 of full brightness, so 0.05 is 5 percent;
                    // the edited attributes take effect only through setAttributes.
                    attributes.screenBrightness = 0.05f;
                    window.setAttributes(attributes);
                    return;
                }
                return;
            case 6:
                TerminalActivity terminalActivity7 = this.activity;
                Set set7 = TerminalActivity.sessions;
                // Each hide kind clears its own pending flag before calling setViewVisibility with
                // false; kind 7 and the default do the same for the right and bottom views.
                terminalActivity7.hideLeftPending = false;
                TerminalActivity.setViewVisibility(terminalActivity7.leftView, false);
                return;
            case 7:
                TerminalActivity terminalActivity8 = this.activity;
                Set set8 = TerminalActivity.sessions;
                terminalActivity8.hideRightPending = false;
                TerminalActivity.setViewVisibility(terminalActivity8.rightView, false);
                return;
            default:
                TerminalActivity terminalActivity9 = this.activity;
                Set set9 = TerminalActivity.sessions;
                terminalActivity9.hideBottomPending = false;
                TerminalActivity.setViewVisibility(terminalActivity9.bottomView, false);
                return;
        }
    }
}
