package app.data;

import android.widget.FrameLayout;

import app.share.ImageHolder;
import androidx.recyclerview.widget.RecyclerView;
import app.media.ListAdapter;

/** View holder whose item view is the binding's root layout. */
public final class BindingViewHolder extends RecyclerView.ViewHolder {

	public final ListAdapter host;

	public final ImageHolder binding;

	public BindingViewHolder(ListAdapter adapter, ImageHolder binding) {
		// The binding's root must be a FrameLayout, or this cast throws.
		super((FrameLayout) binding.root);
		this.host = adapter;
		this.binding = binding;
	}
}
