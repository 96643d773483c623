/*
 * Copies a switch's checked state into the enabled flag of the shared PrefHolder.state flow,
 * writing a new PrefState only when the flag actually differs.
 */
package app.dialog;

import app.data.PrefHolder;
import app.data.PrefState;

import android.widget.CompoundButton;

public final class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        kotlinx.coroutines.flow.MutableStateFlow state = PrefHolder.state;
        if (((PrefState) state.getValue()).enabled != checked) {
            state.setValue(PrefState.copy((PrefState) state.getValue(), checked, 1));
        }
    }
}
