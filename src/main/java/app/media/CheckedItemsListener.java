/*
 * Copies each toggle of a multi-choice dialog into the boolean array it was built with, so any
 * code holding that same array sees the selections.
 */
package app.media;

import android.content.DialogInterface;

import app.runtime.Intrinsics;

public final class CheckedItemsListener implements DialogInterface.OnMultiChoiceClickListener {

    public final boolean[] checked;

    public CheckedItemsListener(boolean[] checked) {
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        Intrinsics.e("$checked", this.checked);
        // The position is used directly as the array index, so it must be below the array length.
        this.checked[which] = isChecked;
    }
}
