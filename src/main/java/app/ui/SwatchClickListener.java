package app.ui;

import android.view.View;

// Passes the chosen swatch color on and closes the picker dialog.
public final class SwatchClickListener implements View.OnClickListener {

    public final SubtitleColorAction onSwatchSelected;
    public final int colorValue;
    public final h.g_2 dialog;

    public SwatchClickListener(final SubtitleColorAction action, final int color, final h.g_2 dialog) {
        this.onSwatchSelected = action;
        this.colorValue = color;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        SubtitleColorAction subtitleColorAction = this.onSwatchSelected;
        int colorValue = this.colorValue;
        h.g_2 dialog = this.dialog;
        // The color is handed on before dismissing, so the action runs while the dialog is still
        // showing.
        subtitleColorAction.invoke(colorValue);
        dialog.dismiss();
    }
}
