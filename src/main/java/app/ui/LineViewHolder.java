/*
 * Holds one checkable row's binding for a RecyclerView and uses the binding's root LinearLayout as
 * the item view.
 */
package app.ui;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import app.databinding.CheckRowBinding;

public final class LineViewHolder extends RecyclerView.ViewHolder {
    public final CheckRowBinding binding;

    public LineViewHolder(CheckRowBinding itemBinding) {
        super((LinearLayout) itemBinding.getRoot());
        this.binding = itemBinding;
    }
}
