package app.data;

import android.widget.FrameLayout;

import app.share.ImageHolder;

/** View holder whose item view is the binding's root layout. */
public final class BindingViewHolder extends d1.l0_2 {

	public final ListAdapter host;

	public final ImageHolder binding;

	public BindingViewHolder(ListAdapter adapter, ImageHolder binding) {
		// The binding's root must be a FrameLayout, or this cast throws.
		super((FrameLayout) binding.root);
		this.host = adapter;
		this.binding = binding;
	}
}
