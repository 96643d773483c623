/*
 * Attaches button click listeners to an AlertDialog once it is shown, using values captured at
 * construction. The positive button always gets a SearchClickListener built from all six captured
 * values. The neutral button gets an ActionClickListener only when hasNeutralButton is false.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import T2.Intrinsics;
import app.dialog.ActionClickListener;
import androidx.appcompat.app.AlertDialog;
public final class DialogShowListener3 implements DialogInterface.OnShowListener {

    public final int requestCode;
    public final BrowserFragment fragment;
    public final SqliteDataNode node;
    public final EditText input;
    public final AlertDialog dialog;
    public final boolean hasNeutralButton;

    public DialogShowListener3(int requestCode, BrowserFragment browserFragment, SqliteDataNode sqliteDataNode, EditText editText, AlertDialog dialog, boolean hasNeutralButton) {
        this.dialog = dialog;
        this.hasNeutralButton = hasNeutralButton;
        this.input = editText;
        this.fragment = browserFragment;
        this.node = sqliteDataNode;
        this.requestCode = requestCode;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        final AlertDialog dialog = this.dialog;
        final EditText editText = this.input;
        final BrowserFragment browserFragment = this.fragment;
        Intrinsics.e("this$0", browserFragment);
        final SqliteDataNode node = this.node;
        Intrinsics.e("$node", node);
        final int requestCode = this.requestCode;
        final boolean hasNeutralButton = this.hasNeutralButton;
        // Wiring happens in onShow because AlertDialog.getButton returns null until the dialog is
        // shown; -1 is DialogInterface.BUTTON_POSITIVE. Setting the button view's own listener
        // replaces the dialog's handler, so a tap no longer dismisses the dialog by itself.
        dialog.getButton(-1).setOnClickListener(new SearchClickListener(requestCode, browserFragment, node, editText, dialog, hasNeutralButton));
        // The neutral button (-3, DialogInterface.BUTTON_NEUTRAL) is wired only when the flag is
        // false; when it is true, that button keeps whatever handler the dialog already gave it.
        if (!hasNeutralButton) {
            dialog.getButton(-3).setOnClickListener(new ActionClickListener(browserFragment, 15, editText));
        }
    }
}
