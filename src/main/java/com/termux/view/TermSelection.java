/*
 * Returns the text currently selected in a TerminalView.
 */
package com.termux.view;

import T2.i;

import com.termux.terminal.TerminalEmulator;

public final class TermSelection {
    public static final TermSelection INSTANCE = new TermSelection();

    private TermSelection() {
    }

    public final String text(TerminalView view) {
        i.e("view", view);
        // An inactive selection yields an empty string, not null.
        if (!view.isSelectingText()) {
            return "";
        }
        int[] selectors = new int[4];
        view.getTextSelectionCursorController().getSelectors(selectors);
        TerminalEmulator mEmulator = view.mEmulator;
        String selectedText = null;
        if (mEmulator != null) {
            // The four selector values are passed to the emulator in the order 2, 0, 3, 1.
            selectedText = mEmulator.getSelectedText(selectors[2], selectors[0], selectors[3], selectors[1]);
        }
        // A missing emulator or a null result also becomes "".
        return selectedText != null ? selectedText : "";
    }
}
