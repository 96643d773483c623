/*
 * Checked-change listener whose mode is fixed by the constructor used: given a CheckBox it sets
 * that box's visibility from the checked state, and given a callback it passes the checked state
 * on as a Boolean. The target field holds either object, and action records which cast is valid
 * for it.
 */
package app.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dormeno.app.ui.SettingsActivity;

public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int action;
    public final Object target;

    public SwitchCheckListener(kotlin.jvm.functions.Function1 callback) {
        this.action = 1;
        // The callback is cast to Lambda, so a Function1 that is not a Kotlin Lambda fails here
        // with a ClassCastException.
        this.target = (kotlin.jvm.internal.Lambda) callback;
    }

    public SwitchCheckListener(CheckBox checkBox) {
        this.action = 0;
        this.target = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Object obj = this.target;
        switch (this.action) {
            case 0:
                // Hides the login checkbox while this one is checked.
                CheckBox checkBox = (CheckBox) obj;
                l2.h_2.e("$cbLogin", checkBox);
                l2.h_2.e("<anonymous parameter 0>", compoundButton);
                // 8 is View.GONE and 0 is View.VISIBLE, so while hidden the box also takes no
                // layout space.
                checkBox.setVisibility(isChecked ? 8 : 0);
                return;
            default:
                int i = SettingsActivity.NONE;
                kotlin.jvm.internal.Lambda callback = (kotlin.jvm.internal.Lambda) obj;
                l2.h_2.e("<anonymous parameter 0>", compoundButton);
                ((kotlin.jvm.functions.Function1) callback).invoke(Boolean.valueOf(isChecked));
                return;
        }
    }
}
