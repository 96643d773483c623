/*
 * Handles the choice made in the terminal font dialog, using the activity held in payload. Item 0
 * opens the picker screen with a title through the activity's fontPickerLauncher. Any other item
 * resets the font: it empties "terminal_font", removes the files/fonts folder and has the activity
 * apply its font again.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import com.dormeno.app.ui.TerminalActivity;
import app.runtime.Intrinsics;
import app.result.ResultKt;
import java.io.File;

/**
 * The terminal menu's font choice (TerminalMenuHandler): pick a font file, or go back to the
 * default font. Was kind 14 of app.ui.ClickHandler4.
 */
public final class TerminalFontChoiceListener implements DialogInterface.OnClickListener {
    public final Object payload;

    public TerminalFontChoiceListener(TerminalActivity activity) {
        this.payload = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        TerminalActivity terminalActivity = (TerminalActivity) this.payload;
        // Every index other than 0 takes the reset branch.
        if (i == 0) {
            String title = terminalActivity.getString(2131624902);
            Intent pickerIntent = new Intent().setClassName(terminalActivity, "com.dormeno.app.ui.PickerActivity").putExtra("title", title);
            Intrinsics.checkExpression("putExtra(...)", pickerIntent);
            terminalActivity.fontPickerLauncher.launch(pickerIntent);
            return;
        } else {
            terminalActivity.getSharedPreferences("twig_prefs", 0).edit().putString("terminal_font", "").apply();
            // A failure while deleting the fonts folder is caught and wrapped, not rethrown, so
            // applyTerminalFont still runs after the preference was cleared.
            try {
                kotlin.io.FilesKt.deleteRecursively(new File(terminalActivity.getFilesDir(), "fonts"));
            } catch (Throwable th2) {
                ResultKt.createFailure(th2);
            }
            terminalActivity.applyTerminalFont();
            return;
        }
    }
}
