/*
 * Mirrors a checkbox into the move flag of the shared FileSelection state. It writes a copy of the
 * current MoveState with the new flag only when the flag actually changes, so a repeated equal
 * value leaves the state flow untouched.
 */
package app.dialogs;

import android.widget.CompoundButton;

import app.media.FileSelection;
import app.media.MoveState;

import com.dormeno.app.MainActivity;

import runtime.Intrinsics;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        int requestCode = MainActivity.noFlags;
        Intrinsics.e("<anonymous parameter 0>", compoundButton);
        MutableStateFlow stateHolder = FileSelection.cacheState;
        if (((MoveState) stateHolder.getValue()).move != checked) {
            stateHolder.setValue(MoveState.copy$default((MoveState) stateHolder.getValue(), checked, 1));
        }
    }
}
