// Stand-in for the Termux terminal library (com.termux.view), which no reachable registry serves:
// written from this app's callers. TerminalView asks this client about gestures, keys and modifier
// state; the members are the ones app.ui.TerminalClient overrides (its log* members belong to
// TerminalSessionClient).
package com.termux.view;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.termux.terminal.TerminalSession;

public interface TerminalViewClient {

    /** Pinch factor; returns the part of it the view should keep accumulating (1.0 when used up). */
    float onScale(float scale);

    void onSingleTapUp(MotionEvent event);

    /** True when the client handled the long press itself. */
    boolean onLongPress(MotionEvent event);

    boolean shouldBackButtonBeMappedToEscape();

    boolean shouldEnforceCharBasedInput();

    boolean shouldUseCtrlSpaceWorkaround();

    boolean isTerminalViewSelected();

    void copyModeChanged(boolean copyMode);

    /** True when the client handled the key itself. */
    boolean onKeyDown(int keyCode, KeyEvent event, TerminalSession session);

    boolean onKeyUp(int keyCode, KeyEvent event);

    /** True when the client handled the typed character itself. */
    boolean onCodePoint(int codePoint, boolean ctrlDown, TerminalSession session);

    boolean readControlKey();

    boolean readAltKey();

    boolean readShiftKey();

    boolean readFnKey();

    void onEmulatorSet();
}
