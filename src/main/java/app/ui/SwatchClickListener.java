/*
 * One listener per swatch, created by ColorPickerClickListener with the shared
 * SubtitleColorAction, that swatch's color and the picker dialog. A click hands the color to the
 * action first and only then dismisses the dialog.
 */
package app.ui;

import android.view.View;
import androidx.appcompat.app.AlertDialog;

// Passes the chosen swatch color on and closes the picker dialog.
public final class SwatchClickListener implements View.OnClickListener {

    public final SubtitleColorAction onSwatchSelected;
    public final int colorValue;
    public final AlertDialog dialog;

    public SwatchClickListener(final SubtitleColorAction action, final int color, final AlertDialog dialog) {
        this.onSwatchSelected = action;
        this.colorValue = color;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        SubtitleColorAction subtitleColorAction = this.onSwatchSelected;
        int colorValue = this.colorValue;
        AlertDialog dialog = this.dialog;
        subtitleColorAction.invoke(colorValue);
        dialog.dismiss();
    }
}
