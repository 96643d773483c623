package app.ui;

import app.databinding.ItemBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the item binding. The binding's root is the holder's view.
 */
public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public final ItemBinding binding;

    public ItemViewHolder(ItemBinding itemBinding) {
        super(itemBinding.getRoot());
        this.binding = itemBinding;
    }
}
