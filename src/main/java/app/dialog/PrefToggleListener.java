/*
 * Mirrors a check box into the move flag of the shared PlayerState held in
 * FileSelection.selectionFlow.
 */
package app.dialog;

import app.ui.FileSelection;
import app.ui.PlayerState;

import android.widget.CompoundButton;

public final class PrefToggleListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        kotlinx.coroutines.flow.MutableStateFlow stateFlow = FileSelection.selectionFlow;
        // A copy is built and published only when the flag actually changes.
        if (((PlayerState) stateFlow.getValue()).move != checked) {
            stateFlow.setValue(PlayerState.copy((PlayerState) stateFlow.getValue(), checked, 1));
        }
    }
}
