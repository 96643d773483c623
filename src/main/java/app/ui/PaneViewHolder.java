package app.ui;

import android.widget.FrameLayout;

public final class PaneViewHolder extends d1.l0_2 {
    public final PaneAdapter owner;
    public final A.b_2 binding;

    public PaneViewHolder(PaneAdapter paneAdapter, A.b_2 binding) {
        // The binding's root view must be a FrameLayout, or this cast throws.
        super((FrameLayout) binding.Y_3);
        this.owner = paneAdapter;
        this.binding = binding;
    }
}
