package app.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.dormeno.app.ui.CompareActivity;

import kotlin.jvm.functions.Function1;

/**
 * OK of the compare options dialog (CompareMenuListener kind 11): reads the controls back into new
 * CompareOptions (the exclude patterns are kept; they have their own editor) and hands them to
 * onApply. The spinners index DialogHelpers.toleranceValues and DialogHelpers.sizeValues.
 */
public final class OptionsApplyListener implements DialogInterface.OnClickListener {
    public final CompareOptions current;
    public final Spinner toleranceSpinner;
    public final CheckBox hourShiftCheck;
    public final CheckBox ignoreCaseCheck;
    public final Spinner localLimitSpinner;
    public final Spinner networkLimitSpinner;
    public final CheckBox timeFirstCheck;
    public final CheckBox syncDeletesCheck;
    public final CompareActivity activity;
    public final Function1 onApply;

    public OptionsApplyListener(CompareOptions current, Spinner toleranceSpinner, CheckBox hourShiftCheck, CheckBox ignoreCaseCheck, Spinner localLimitSpinner, Spinner networkLimitSpinner, CheckBox timeFirstCheck, CheckBox syncDeletesCheck, CompareActivity activity, Function1 onApply) {
        this.current = current;
        this.toleranceSpinner = toleranceSpinner;
        this.hourShiftCheck = hourShiftCheck;
        this.ignoreCaseCheck = ignoreCaseCheck;
        this.localLimitSpinner = localLimitSpinner;
        this.networkLimitSpinner = networkLimitSpinner;
        this.timeFirstCheck = timeFirstCheck;
        this.syncDeletesCheck = syncDeletesCheck;
        this.activity = activity;
        this.onApply = onApply;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        CompareOptions applied = new CompareOptions(
                valueAt(DialogHelpers.toleranceValues, this.toleranceSpinner, this.current.timeToleranceMs),
                this.hourShiftCheck.isChecked(),
                this.ignoreCaseCheck.isChecked(),
                valueAt(DialogHelpers.sizeValues, this.localLimitSpinner, this.current.contentLimitLocal),
                valueAt(DialogHelpers.sizeValues, this.networkLimitSpinner, this.current.contentLimitNetwork),
                this.timeFirstCheck.isChecked(),
                this.current.excludes,
                this.syncDeletesCheck.isChecked());
        this.onApply.invoke(applied);
    }

    // A stored value that is none of the choices is kept while its spinner was left on the first
    // entry it shows in its place.
    private static long valueAt(long[] values, Spinner spinner, long stored) {
        int position = spinner.getSelectedItemPosition();
        if (position < 0 || position >= values.length) {
            return stored;
        }
        if (position == 0 && DialogHelpers.indexOf(values, stored) < 0) {
            return stored;
        }
        return values[position];
    }
}
