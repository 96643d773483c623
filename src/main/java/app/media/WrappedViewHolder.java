/*
 * Adapts a ConnectionForm into a RecyclerView view holder. The form's root, cast to LinearLayout,
 * becomes the item view, and the holder keeps the form itself.
 */
package app.media;

import android.widget.LinearLayout;

import app.forms.ConnectionForm;
import androidx.recyclerview.widget.RecyclerView;
public final class WrappedViewHolder extends RecyclerView.ViewHolder {
    public final ConnectionForm wrapped;

    public WrappedViewHolder(ConnectionForm connectionForm) {
        super((LinearLayout) connectionForm.root);
        this.wrapped = connectionForm;
    }
}
