package app.ui;

import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class PaneViewHolder extends RecyclerView.ViewHolder {
    public final PaneAdapter owner;
    public final A.b_2 binding;

    public PaneViewHolder(PaneAdapter paneAdapter, A.b_2 binding) {
        // The binding's root view must be a FrameLayout, or this cast throws.
        super((FrameLayout) binding.Y_3);
        this.owner = paneAdapter;
        this.binding = binding;
    }
}
