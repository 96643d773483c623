// Stand-in for the Termux terminal library (com.termux.terminal), which no reachable registry serves:
// written from this app's callers. TerminalOutput is where an emulator sends what goes back to the
// program (answers, pasted text) and the events it meets in the output (title, bell, clipboard).
package com.termux.terminal;

import java.nio.charset.StandardCharsets;

public abstract class TerminalOutput {

    /** Bytes meant for the program behind the terminal. */
    public abstract void write(byte[] data, int offset, int count);

    public final void write(byte[] data) {
        write(data, 0, data.length);
    }

    public final void write(String text) {
        if (text == null) {
            return;
        }
        write(text.getBytes(StandardCharsets.UTF_8));
    }

    public abstract void titleChanged(String oldTitle, String newTitle);

    public abstract void onCopyTextToClipboard(String text);

    public abstract void onPasteTextFromClipboard();

    public abstract void onBell();

    public abstract void onColorsChanged();
}
