package app.media;

import android.widget.LinearLayout;

import app.forms.ConnectionForm;
import d1.n0_2;

/**
 * Holder whose item view is the form's root LinearLayout.
 */
public final class WrappedViewHolder extends n0_2 {
    public final ConnectionForm wrapped;

    public WrappedViewHolder(ConnectionForm connectionForm) {
        super((LinearLayout) connectionForm.root);
        this.wrapped = connectionForm;
    }
}
