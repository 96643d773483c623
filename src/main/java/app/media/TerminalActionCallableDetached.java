package app.media;

import com.dormeno.app.ui.TerminalActivity;

import java.util.Set;

/**
 * Kind of TerminalActionCallable that only the other version's terminal creates (1: its
 * TerminalMenuListener, with the other version's TerminalActivity.setupTerminal). Moved out of
 * TerminalActionCallable unchanged.
 */
final class TerminalActionCallableDetached {
    static Object invoke(int kind, TerminalActivity terminalActivity, kotlin.Unit unit) {
        switch (kind) {
            case 1: {
                Set openSessions = TerminalActivity.sessions;
                terminalActivity.setupTerminal();
                return unit;
            }
        }
        return unit;
    }
}
