/*
 * RecyclerView holder showing a status-row binding's root view and keeping the binding in source.
 */
package app.ui;

import binding.StatusRowBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public final StatusRowBinding source;

    public ItemViewHolder(StatusRowBinding itemBinding) {
        super(itemBinding.getRoot());
        this.source = itemBinding;
    }
}
