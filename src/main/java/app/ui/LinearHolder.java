/*
 * Wraps a label binding, passing its root cast to LinearLayout to the base class and keeping the
 * binding for later access.
 */
package app.ui;

import android.widget.LinearLayout;

import app.list.ChangeEvent;
import app.binding.Label;

public final class LinearHolder extends ChangeEvent {
    public final Label binding;

    public LinearHolder(Label label) {
        super((LinearLayout) label.root);
        this.binding = label;
    }
}
