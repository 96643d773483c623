/*
 * Shows a live count in a label as a compound button toggles, by asking the CopyPlan for the
 * copies that match the new checked state.
 */
package app.media;

import android.content.Context;
import app.ui.CopyPlan;
import android.widget.CompoundButton;
import android.widget.TextView;

public final class CheckedCountListener implements CompoundButton.OnCheckedChangeListener {
    public final CopyPlan items;
    public final Context context;
    public final String unit;
    public final TextView label;

    public CheckedCountListener(TextView label, Context context, CopyPlan items, String unit) {
        this.label = label;
        this.context = context;
        this.items = items;
        this.unit = unit;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        l2.h_2.e("<anonymous parameter 0>", button);
        // The string resource takes two arguments: the size of the filtered list first, then the
        // unit text.
        this.label.setText(this.context.getString(2131624156, items.filterCopies(isChecked).size(), this.unit));
    }
}
