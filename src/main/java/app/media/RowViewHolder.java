package app.media;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.RowBinding;

/** Holds one DiffActivity row; its root is the item view. */
public final class RowViewHolder extends RecyclerView.ViewHolder {
    public final RowBinding binding;

    public RowViewHolder(RowBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
