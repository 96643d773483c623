/*
 * Writes a captured byte chunk into a terminal emulator and then calls the holder's output sink,
 * if one is set. Both modes do exactly the same thing.
 */
package app.ui;

import com.termux.terminal.TerminalEmulator;
import com.dormeno.app.ui.TerminalActivity;

import java.util.Set;

/** Feeds a chunk of raw terminal output to the emulator, then notifies the screen, if any. */
public final class TerminalOutputTask implements Runnable {
    public final int mode;
    public final TerminalEmulator emulator;
    public final byte[] data;
    public final TerminalSessionHolder holder;

    public TerminalOutputTask(TerminalEmulator emulator, byte[] output, TerminalSessionHolder session, int mode) {
        this.mode = mode;
        this.emulator = emulator;
        data = output;
        holder = session;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                Set sessions = TerminalActivity.sessions;
                // The whole array is appended before the sink runs, so the sink sees the emulator
                // with this chunk already applied.
                emulator.append(data, data.length);
                TerminalActionTask screen = holder.outputSink;
                // A null sink means nothing is attached; the bytes still reach the emulator.
                if (screen != null) {
                    screen.invoke();
                }
                return;
            }
            default: {
                Set sessions = TerminalActivity.sessions;
                emulator.append(data, data.length);
                TerminalActionTask screen = holder.outputSink;
                if (screen != null) {
                    screen.invoke();
                }
                return;
            }
        }
    }
}
