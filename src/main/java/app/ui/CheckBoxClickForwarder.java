package app.ui;

import android.view.View;
import android.widget.CheckBox;

/**
 * Click listener of the area around a check box: the click is forwarded so the box toggles and
 * runs its own listeners, just as a direct tap would (CheckItemAdapter rows; kind 0).
 */
public final class CheckBoxClickForwarder implements View.OnClickListener {
    public final CheckBox box;
    public final int kind;

    public CheckBoxClickForwarder(CheckBox box, int kind) {
        this.box = box;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.box.performClick();
    }
}
