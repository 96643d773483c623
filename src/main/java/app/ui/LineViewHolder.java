package app.ui;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import app.databinding.ItemBinding;

/**
 * The binding's root must be a LinearLayout, otherwise the cast fails.
 */
public final class LineViewHolder extends RecyclerView.ViewHolder {
    public final ItemBinding binding;

    public LineViewHolder(ItemBinding itemBinding) {
        super((LinearLayout) itemBinding.getRoot());
        this.binding = itemBinding;
    }
}
