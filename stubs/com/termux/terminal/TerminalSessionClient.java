// Stand-in for the Termux terminal library (com.termux.terminal), which no reachable registry serves:
// written from this app's callers. The session reports its events through this interface; the members
// are the ones the app's implementations (app.ui.TerminalClient, app.shim.TaggedAdapter) override.
package com.termux.terminal;

public interface TerminalSessionClient {

    void onTextChanged(TerminalSession session);

    void onTitleChanged(TerminalSession session);

    void onSessionFinished(TerminalSession session);

    void onCopyTextToClipboard(TerminalSession session, String text);

    void onPasteTextFromClipboard(TerminalSession session);

    void onBell(TerminalSession session);

    void onColorsChanged(TerminalSession session);

    void onTerminalCursorStateChange(boolean enabled);

    /** A cursor style to use, or null for the default block. */
    Integer getTerminalCursorStyle();

    void logError(String tag, String message);

    void logWarn(String tag, String message);

    void logInfo(String tag, String message);

    void logDebug(String tag, String message);

    void logVerbose(String tag, String message);

    void logStackTraceWithMessage(String tag, String message, Exception e);

    void logStackTrace(String tag, Exception e);
}
