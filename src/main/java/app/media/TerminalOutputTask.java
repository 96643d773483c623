/*
 * A Runnable that appends a chunk of bytes to a terminal emulator and then fires the tab's output
 * callback, if one is set. The two kind values run identical code, and the callback always runs
 * after the append, so it sees the emulator with these bytes already applied.
 */
package app.media;

import com.termux.terminal.TerminalEmulator;
import com.dormeno.app.ui.TerminalActivity;

import java.util.Set;

public final class TerminalOutputTask implements Runnable {
    public final TerminalEmulator emulator;
    public final byte[] bytes;
    public final TerminalTab session;
    public final int kind;

    public TerminalOutputTask(TerminalEmulator terminalEmulator, byte[] bArr, TerminalTab terminalTab, int i) {
        this.kind = i;
        this.emulator = terminalEmulator;
        this.bytes = bArr;
        this.session = terminalTab;
    }

    @Override
    public final void run() {
        int i = this.kind;
        byte[] bArr = this.bytes;
        TerminalTab terminalTab = this.session;
        TerminalEmulator terminalEmulator = this.emulator;
        switch (i) {
            case 0:
                Set set = TerminalActivity.sessions;
                // The whole array is appended, bArr.length bytes starting at offset 0.
                terminalEmulator.append(bArr, bArr.length);
                TerminalActionCallable terminalActionCallable = terminalTab.output;
                // The callback is optional; without one, the append is the only effect.
                if (terminalActionCallable != null) {
                    terminalActionCallable.invoke();
                    return;
                }
                return;
            default:
                Set set2 = TerminalActivity.sessions;
                terminalEmulator.append(bArr, bArr.length);
                TerminalActionCallable terminalActionCallable2 = terminalTab.output;
                if (terminalActionCallable2 != null) {
                    terminalActionCallable2.invoke();
                    return;
                }
                return;
        }
    }
}
