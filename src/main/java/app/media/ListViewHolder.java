package app.media;

import app.ui.binding.ItemRowBinding;
import d1.n0_2;

/**
 * Row holder that keeps the binding for an item row.
 */
public final class ListViewHolder extends n0_2 {
    public final ItemRowBinding listInfo;

    public ListViewHolder(ItemRowBinding itemRowBinding) {
        super(itemRowBinding.root);
        this.listInfo = itemRowBinding;
    }
}
