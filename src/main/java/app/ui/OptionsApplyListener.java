/*
 * Applies the compare options dialog when one of its buttons is clicked. The spinners and check
 * boxes are captured at construction but read only on click, so their state at that moment is what
 * counts. They are turned into a copy of the current CompareOptions, which is saved through
 * CompareListStore and then handed to the callback.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.Spinner;

public final class OptionsApplyListener implements DialogInterface.OnClickListener {

    public final CompareOptions current;
    public final Spinner sizeSpinner;
    public final CheckBox checkA;
    public final CheckBox checkB;
    public final Spinner spinnerA;
    public final Spinner spinnerB;
    public final CheckBox checkC;
    public final CheckBox checkD;
    public final Context context;
    public final CompareActivityLambda callback;

    public OptionsApplyListener(CompareOptions compareOptions, Spinner sizeSpinner, CheckBox checkA, CheckBox checkB, Spinner spinnerA, Spinner spinnerB, CheckBox checkC, CheckBox checkD, Context context, CompareActivityLambda compareActivityHandler) {
        this.current = compareOptions;
        this.sizeSpinner = sizeSpinner;
        this.checkA = checkA;
        this.checkB = checkB;
        this.spinnerA = spinnerA;
        this.spinnerB = spinnerB;
        this.checkC = checkC;
        this.checkD = checkD;
        this.context = context;
        this.callback = compareActivityHandler;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        CompareOptions compareOptions = this.current;
        l2.h_2.e("$current", compareOptions);
        Spinner sizeSpinner = this.sizeSpinner;
        CheckBox checkA = this.checkA;
        CheckBox checkB = this.checkB;
        Spinner spinnerA = this.spinnerA;
        Spinner spinnerB = this.spinnerB;
        CheckBox checkC = this.checkC;
        CheckBox checkD = this.checkD;
        Context context = this.context;
        CompareActivityLambda compareActivityHandler = this.callback;
        // The spinner position indexes DialogHelpers.toleranceValues directly, so the spinner's
        // items must match that array in order and count; position 2 picks toleranceValues[2].
        long tolerance = DialogHelpers.toleranceValues[sizeSpinner.getSelectedItemPosition()];
        boolean isCheckedA = checkA.isChecked();
        boolean isCheckedB = checkB.isChecked();
        // Both limit spinners index this same sizeValues array, so both must list the same choices
        // in the same order.
        long[] limits = DialogHelpers.sizeValues;
        CompareOptions copy = CompareOptions.copy(compareOptions, tolerance, isCheckedA, isCheckedB, limits[spinnerA.getSelectedItemPosition()], limits[spinnerB.getSelectedItemPosition()], checkC.isChecked(), null, checkD.isChecked(), 64);
        // The options are saved before the callback runs, so the callback already sees them
        // persisted.
        CompareListStore.saveOptions(context, copy);
        compareActivityHandler.invoke(copy);
    }
}
