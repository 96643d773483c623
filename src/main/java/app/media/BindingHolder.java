package app.media;

import app.ui.binding.ItemBinding;

/**
 * Keeps the item binding together with its root view, which goes to the superclass constructor.
 */
public final class BindingHolder extends d1.n0_2 {
    public final ItemBinding binding;

    public BindingHolder(ItemBinding itemBinding) {
        super(itemBinding.root);
        this.binding = itemBinding;
    }
}
