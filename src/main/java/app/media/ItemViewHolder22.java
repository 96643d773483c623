/*
 * RecyclerView holder that keeps a ConnectionForm binding and uses its root, cast to LinearLayout,
 * as the item view.
 */
package app.media;

import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import forms.ConnectionForm;

public final class ItemViewHolder22 extends RecyclerView.ViewHolder {
    public final ConnectionForm binding;

    public ItemViewHolder22(ConnectionForm connectionForm) {
        super((LinearLayout) connectionForm.root);
        this.binding = connectionForm;
    }
}
