/*
 * Runs one of several small tasks against a TerminalActivity, chosen by kind. The tasks are: a
 * deferred update, a size thaw, ending a cooldown, unfreezing the layout, a remote resize request,
 * and releasing the ctrl, alt or shift latch. Kinds 3 and 1 work as a pair. Kind 3 unfreezes the
 * TermSizeFreezeLayout and posts kind 1 to the terminal view, and kind 1 then recomputes the view
 * size and syncs it. All kinds read or write shared activity state such as binding, currentTab and
 * the latch flags.
 */
package app.media;

import app.compat2.AppHelpers;
import app.ftp.SessionHandle;
import app.ui.binding.HttpRequest;
import com.termux.view.TerminalView;
import com.dormeno.app.ui.TermSizeFreezeLayout;
import com.dormeno.app.ui.TerminalActivity;
import l2.Intrinsics;

public final class TerminalTaskRunnable implements Runnable {
    /**
     * Kinds 0 to 6 have their own branches. Any other value runs the shift-release branch.
     */
    public final int kind;
    public final TerminalActivity activity;

    public TerminalTaskRunnable(TerminalActivity terminalActivity, int i) {
        this.kind = i;
        this.activity = terminalActivity;
    }

    @Override
    public final void run() {
        int i = this.kind;
        TerminalActivity terminalActivity = this.activity;
        switch (i) {
            case 0:
                Intrinsics.e("this$0", terminalActivity);
                terminalActivity.runDeferredUpdate();
                return;
            case 1:
                Intrinsics.e("this$0", terminalActivity);
                HttpRequest httpRequest = terminalActivity.binding;
                if (httpRequest != null) {
                    ((TerminalView) httpRequest.body).updateSize();
                    terminalActivity.syncTerminalSize("size thaw");
                    return;
                }
                Intrinsics.h("b");
                throw null;
            case 2:
                Intrinsics.e("this$0", terminalActivity);
                terminalActivity.cooldownActive = false;
                return;
            case 3:
                HttpRequest httpRequest2 = terminalActivity.binding;
                if (httpRequest2 != null) {
                    // This does nothing unless the layout is currently frozen.
                    if (((TermSizeFreezeLayout) httpRequest2.tags).getFrozen()) {
                        HttpRequest httpRequest3 = terminalActivity.binding;
                        if (httpRequest3 != null) {
                            ((TermSizeFreezeLayout) httpRequest3.tags).setFrozen(false);
                            HttpRequest httpRequest4 = terminalActivity.binding;
                            if (httpRequest4 != null) {
                                ((TerminalView) httpRequest4.body).post(new TerminalTaskRunnable(terminalActivity, 1));
                                return;
                            }
                            Intrinsics.h("b");
                            throw null;
                        }
                        Intrinsics.h("b");
                        throw null;
                    }
                    return;
                }
                Intrinsics.h("b");
                throw null;
            case 4:
                TerminalTab terminalTab = terminalActivity.currentTab;
                // A resize is requested only for a current tab that is not named "local", is
                // running, and has a pendingCloser handle.
                if (terminalTab != null && !Intrinsics.a(terminalTab.name, "local") && terminalTab.running) {
                    SessionHandle sessionHandle = terminalTab.pendingCloser;
                    if (sessionHandle != null) {
                        String str2 = terminalTab.name;
                        // The per-tab key "term_resize_cap_" plus the tab name in "twig_prefs"
                        // suppresses the request when its value is 2. A missing key reads as 0, so
                        // the request proceeds.
                        if (terminalActivity.getSharedPreferences("twig_prefs", 0).getInt("term_resize_cap_".concat(str2), 0) != 2) {
                            int i2 = terminalTab.getEmulator().mColumns;
                            int i3 = terminalTab.getEmulator().mRows;
                            // Columns are clamped to 20..500 and rows to 6..300, so 600×3 is sent
                            // as 500×6. The request runs on its own thread named
                            // "twig-term-resize".
                            new Thread(new DeferredUiTask(sessionHandle, AppHelpers.coerceIn(i2, 20, 500), AppHelpers.coerceIn(i3, 6, 300), terminalActivity, terminalTab), "twig-term-resize").start();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 5:
                // This clears the latched ctrl flag and resets the key's latched look with
                // setKeyLatched.
                terminalActivity.ctrlLatched = false;
                TerminalActivity.setKeyLatched(terminalActivity.ctrlKey, false);
                return;
            case 6:
                // This does the same for alt.
                terminalActivity.altLatched = false;
                TerminalActivity.setKeyLatched(terminalActivity.altKey, false);
                return;
            default:
                // Every kind not handled above releases the shift latch in the same way.
                terminalActivity.shiftLatched = false;
                TerminalActivity.setKeyLatched(terminalActivity.shiftKey, false);
                return;
        }
    }
}
