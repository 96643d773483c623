/*
 * Wraps one item row binding as a RecyclerView view holder, with the binding's root as the item
 * view.
 */
package app.media;

import app.ui.binding.ItemRowBinding;
import androidx.recyclerview.widget.RecyclerView;
public final class ListViewHolder extends RecyclerView.ViewHolder {
    public final ItemRowBinding listInfo;

    public ListViewHolder(ItemRowBinding itemRowBinding) {
        super(itemRowBinding.getRoot());
        this.listInfo = itemRowBinding;
    }
}
