/*
 * Runnable for deferred UI actions selected by kind, of which only kind 5 is handled: it records
 * the outcome of a terminal resize probe for one tab. It takes the tab from target, the expected
 * state from index, the session handle from payload and the terminal activity from extra. It saves
 * the outcome under a preference key tied to the tab name and logs it. Every other kind throws
 * IllegalArgumentException.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dormeno.app.ui.TerminalActivity;

import app.ftp.SessionHandle;
import app.runtime.Intrinsics;

import java.util.Set;

public final class UiActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object extra;
    public final int index;

    /**
     * Parameter order is target, index, payload, extra, kind; the types of payload and extra
     * depend on kind.
     */
    public UiActionRunnable(Object target, int index, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.payload = payload;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String fallbackText = "";
        switch (this.kind) {
            case 5: {
                TerminalTab terminalTab = (TerminalTab) this.target;
                Integer expectedState = Integer.valueOf(this.index);
                SessionHandle sessionHandle = (SessionHandle) this.payload;
                Context context = (TerminalActivity) this.extra;
                Set sessions = TerminalActivity.sessions;
                Intrinsics.e("$t", terminalTab);
                Intrinsics.e("$sh", sessionHandle);
                // A tab that is closing records nothing.
                if (!terminalTab.closing) {
                    // Remembers per tab whether resizing works: 1 = ok, 2 = broken
                    boolean broken = (terminalTab.state == expectedState.intValue() && terminalTab.running && sessionHandle.output.isOpen()) ? false : true;
                    // The probe counts as broken unless all three hold: the state equals the
                    // expected value, the tab is running, and the session output is open. For
                    // example, a tab whose state changed since the probe began is stored as
                    // broken. Preferences are opened in private mode 0.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("twig_prefs", 0);
                    String tabName = terminalTab.name;
                    // The key is a fixed prefix joined with the tab name, so tabs with the same
                    // name share one stored result; apply saves without waiting for the write.
                    sharedPreferences.edit().putInt("term_resize_cap_".concat(tabName), !broken ? 1 : 2).apply();
                    Log.i("TwigTerm", "resize probe " + tabName + ": " + (!broken ? "ok" : "broken"));
                    return;
                }
                return;
            }
            // Kinds 0-4, 6 and 7 moved to UiActionRunnableDetached: no class of the program creates them
            // (2 and 3 are made by PdfStripPageBitmapPoster and StripTextCallback, built classes that
            // nothing creates; the other creators stay out).
            default:
                // Any kind other than 5 ends here, and the message includes the kind.
                throw new IllegalArgumentException("UiActionRunnable kind " + this.kind);
        }
    }
}
