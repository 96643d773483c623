package app.media;

import android.widget.LinearLayout;

import app.compat.ComponentHolder;

public final class ItemViewHolder3 extends d1.n0_2 {
    public final ComponentHolder binding;

    public ItemViewHolder3(ComponentHolder componentHolder) {
        // The holder's owner must be a LinearLayout, or this cast fails.
        super((LinearLayout) componentHolder.owner);
        this.binding = componentHolder;
    }
}
