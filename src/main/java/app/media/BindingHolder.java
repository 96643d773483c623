/*
 * Keeps an ItemBinding for a RecyclerView row and gives the binding's root view to the superclass
 * as the item view.
 */
package app.media;

import app.databinding.ItemBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class BindingHolder extends RecyclerView.ViewHolder {
    public final ItemBinding binding;

    public BindingHolder(ItemBinding itemBinding) {
        super(itemBinding.getRoot());
        this.binding = itemBinding;
    }
}
