/*
 * Shortcut-creation activity whose directory-picking check returns a final flag the constructor
 * sets to true.
 */
package com.dormeno.app.ui;

public final class CreateCommandShortcutActivity extends CreateShortcutActivity {
    /**
     * Always true, because the constructor is the only place it is assigned.
     */
    public final boolean commandMode;

    public CreateCommandShortcutActivity() {
        commandMode = true;
    }

    @Override
    public final boolean isPickingDirectory() { return commandMode; }

}
