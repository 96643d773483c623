package app.ui;

import app.databinding.ItemBinding;

/**
 * Keeps the item binding. The binding's root is the holder's view.
 */
public final class ItemViewHolder extends d1.l0_2 {

    public final ItemBinding binding;

    public ItemViewHolder(ItemBinding itemBinding) {
        super(itemBinding.root);
        this.binding = itemBinding;
    }
}
