/*
 * Copies a compound button's checked state into a flag on the shared ShareTargetChecker. The kind
 * chosen at construction decides which flag is written.
 */
package app.ui;

import android.widget.CompoundButton;

import app.internal.Intrinsics;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final ShareTargetChecker target;

    public CheckChangeListener(ShareTargetChecker shareTargetChecker, int i) {
        this.kind = i;
        this.target = shareTargetChecker;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Kind 1 writes the resolved flag; kind 0 and every other kind write the readOnly flag.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter("<anonymous parameter 0>", compoundButton);
                // The flag is assigned on each change, so it always mirrors the button's latest
                // state.
                this.target.readOnly = isChecked;
                return;
            case 1:
                Intrinsics.checkNotNullParameter("<anonymous parameter 0>", compoundButton);
                this.target.resolved = isChecked;
                return;
            default:
                Intrinsics.checkNotNullParameter("<anonymous parameter 0>", compoundButton);
                this.target.readOnly = isChecked;
                return;
        }
    }
}
