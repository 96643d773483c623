/*
 * Shows a pick-one-item dialog for a text field when the kind is 4. The first object is the
 * Context, the second a list of strings offered as the items, and the third the EditText. A
 * ListPickListener receives that EditText together with the same list. Any other kind makes a
 * click do nothing.
 */
package app.ui;

import android.content.Context;
import android.widget.EditText;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.dialog.FileIntents;
import app.dialog.Group;
import app.dialog.SettingsEntry;
import app.fs2.XFile;
import app.runtime.Intrinsics;

import com.dormeno.app.ui.CompareActivity;

import java.util.Collection;
import java.util.List;

/**
 * Parts of ActionClickListener3 MOVED out unchanged: the GroupAdapter constructor (kind 2) and kind
 * 4 (ListPickListener); nothing in the program creates them (its creators use kinds 0 and 5 to 8).
 * Stays out of the build.
 */
final class ActionClickListener3Detached {
    public final int switching_field;
    public final Object transform_field;
    public final Object transform_field2;
    public final Object transform_field3;

    /**
     * Fixes the kind at 2 and keeps the context, settings entry and group in the three object
     * fields in that order.
     */
    ActionClickListener3Detached(GroupAdapter groupAdapter, Context context, SettingsEntry settingsEntry, Group group) {
        this.switching_field = 2;
        this.transform_field = context;
        this.transform_field2 = settingsEntry;
        this.transform_field3 = group;
    }

    public final void onClick(android.view.View view) {
        switch (this.switching_field) {
            case 4: {
                Context context = (Context) this.transform_field;
                EditText editText = (EditText) this.transform_field3;
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context);
                alertDialogBuilder.setTitle(2131624679);
                // The list is copied into a String array for the items, so every element must be a
                // String. The same list, not the array, goes to the listener together with the
                // number 1.
                alertDialogBuilder.setItems((CharSequence[]) ((Collection) this.transform_field2).toArray(new String[0]), new ListPickListener(editText, (List) this.transform_field2, 1));
                // The negative button has no listener of its own, so it only closes the dialog.
                alertDialogBuilder.setNegativeButton(2131624284, null);
                alertDialogBuilder.show();
                return;
            }
            default:
                return;
        }
    }
}
