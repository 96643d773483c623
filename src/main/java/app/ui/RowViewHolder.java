package app.ui;

import android.widget.LinearLayout;

import app.ui.binding.HexLineBinding;
import androidx.recyclerview.widget.RecyclerView;
/**
 * Wraps a HexLineBinding whose root LinearLayout is the item view.
 */
public final class RowViewHolder extends RecyclerView.ViewHolder {
    public final HexLineBinding binding;

    public RowViewHolder(HexLineBinding activityHost) {
        super((LinearLayout) activityHost.root);
        this.binding = activityHost;
    }
}
