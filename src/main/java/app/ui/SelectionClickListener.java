/*
 * Confirms a pattern-selection dialog. On click it reads the text field and both check boxes and
 * passes them to the handler, with DESELECT for mode 0 and SELECT for any other mode.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import app.dialog.PatternSelection;
import app.sqlite.FileSelectionHandler;
import app.util.HashUtils;

public final class SelectionClickListener implements DialogInterface.OnClickListener {
    public final FileSelectionHandler callback;
    public final EditText input;
    public final CheckBox checkBox;
    public final CheckBox secondCheckBox;
    public final int mode;

    public SelectionClickListener(FileSelectionHandler fileSelectionHandler, EditText editText, CheckBox checkBox, CheckBox checkBox2, int i) {
        this.mode = i;
        this.callback = fileSelectionHandler;
        this.input = editText;
        this.checkBox = checkBox;
        this.secondCheckBox = checkBox2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.mode;
        EditText editText = this.input;
        CheckBox checkBox = this.checkBox;
        CheckBox checkBox2 = this.secondCheckBox;
        FileSelectionHandler fileSelectionHandler = this.callback;
        switch (i2) {
            case 0:
                // The check states are read at click time, not when the listener was built, and
                // passed to PatternSelection in the order first box, second box; both branches
                // differ only in the mode passed.
                fileSelectionHandler.invoke(SelectionMode.DESELECT, HashUtils.textOf(editText), new PatternSelection(checkBox.isChecked(), checkBox2.isChecked()));
                break;
            default:
                fileSelectionHandler.invoke(SelectionMode.SELECT, HashUtils.textOf(editText), new PatternSelection(checkBox.isChecked(), checkBox2.isChecked()));
                break;
        }
    }
}
