/*
 * On a click in a dialog list, writes the chosen entry of items into the EditText and puts the
 * cursor after it. Both branches do the same thing, so the action number has no visible effect.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.List;

public final class ListPickClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object items;

    public ListPickClickListener(EditText editText, List list, int i) {
        this.action = i;
        this.items = list;
        this.text = editText;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0:
                EditText editText = this.text;
                editText.setText((CharSequence) ((List) this.items).get(which));
                // The element must be a CharSequence. Placing the selection at length() leaves the
                // cursor at the end of the inserted text.
                editText.setSelection(editText.length());
                return;
            default:
                EditText otherText = this.text;
                otherText.setText((CharSequence) ((List) this.items).get(which));
                otherText.setSelection(otherText.length());
                return;
        }
    }

    public final EditText text;
}
