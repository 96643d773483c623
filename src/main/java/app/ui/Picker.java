package app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * A horizontal row of equal-width radio buttons, one per string resource in the given list.
 */
public final class Picker extends RadioGroup {

    /**
     * option holds string resource ids as Numbers. It must not be empty, because the first button
     * is checked at the end.
     */
    public Picker(Context context, List option) {
        super(context);
        setOrientation(HORIZONTAL);
        setBaselineAligned(false); // labels may wrap to two lines; don't force one baseline
        float d = getResources().getDisplayMetrics().density;

        int index = 0;
        for (Object option1 : option) {
            int label = ((Number) option1).intValue();
            RadioButton button = new RadioButton(context);
            button.setId(View.generateViewId());          // unique id so check() can find the button
            button.setText(label);
            button.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            button.setTextSize(14);
            button.setMinHeight((int) (48 * d));           // Material minimum touch target
            // At density 2.0, pad is 16 px and the minimum height is 96 px.
            int pad = (int) (8 * d);
            button.setPadding(0, pad, (int) (4 * d), pad);

            // Equal weight, FILL → every cell the same width.
            android.widget.RadioGroup.LayoutParams param =
                    new android.widget.RadioGroup.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            // The margin is applied only between buttons, so the row starts flush.
            if (index > 0) {
                param.setMarginStart(pad);
            }
            param.topMargin = pad;
            addView(button, param);
            ++index;
        }
        // The first option starts selected.
        check(getChildAt(0).getId());
    }

    /**
     * Returns the position of the checked button, or 0 when none matches.
     */
    public final int getSelectedIndex() {
        for (Object index : kotlin.ranges.RangesKt.until(0, getChildCount())) {
            if (getChildAt(((Number) index).intValue()).getId() == getCheckedRadioButtonId()) {
                return ((Integer) index).intValue();
            }
        }
        return 0;
    }
}
