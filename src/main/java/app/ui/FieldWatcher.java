/*
 * Only afterTextChanged acts, so the helper sees the field's text after each edit has been
 * applied; the other two callbacks are empty. The same six views are passed on every call.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * A `TextWatcher` that refreshes the three buttons and two checkboxes through
 * `UiHelpers.updateSaveButtons` whenever the input field changes.
 */
public final class FieldWatcher implements TextWatcher {
    public final EditText input;
    public final Button button;
    public final Button secondButton;
    public final Button thirdButton;
    public final CheckBox firstCheck;
    public final CheckBox secondCheck;

    public FieldWatcher(EditText input, Button button, Button secondButton, Button thirdButton, CheckBox firstCheck, CheckBox secondCheck) {
        this.input = input;
        this.button = button;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.firstCheck = firstCheck;
        this.secondCheck = secondCheck;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
    /**
     * This also fires for text set from code, so button and checkbox states follow every change to
     * the field, not just typing.
     */
    @Override public void afterTextChanged(Editable s) {
        UiHelpers.updateSaveButtons(input, button, secondButton, thirdButton, firstCheck, secondCheck);
    }
}
