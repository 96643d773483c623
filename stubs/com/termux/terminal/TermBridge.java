// Stand-in for the Termux terminal library (com.termux.terminal), which no reachable registry serves:
// written from this app's callers. TermBridge lets code that carries a session's traffic itself (a
// privileged pty, an SSH channel) read what is typed into a TerminalSession, and end that input.
package com.termux.terminal;

import kotlin.jvm.functions.Function1;

public final class TermBridge {
    public static final TermBridge INSTANCE = new TermBridge();

    private TermBridge() {
    }

    /**
     * A reader of the session's typed input: given a byte[] buffer it blocks, fills part of it and
     * returns the count (Integer), or -1 once the input is closed.
     */
    public final Function1<byte[], Integer> inputReader(TerminalSession session) {
        return buffer -> {
            try {
                return session.readInput(buffer);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return -1;
            }
        };
    }

    /** Ends the session's input, so its readers see the end. */
    public final void closeInput(TerminalSession session) {
        session.closeInput();
    }
}
