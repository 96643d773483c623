package app.ui;

import android.widget.LinearLayout;

import app.host.ActivityHost;
import androidx.recyclerview.widget.RecyclerView;
/**
 * Wraps an ActivityHost whose root LinearLayout is the item view.
 */
public final class RowViewHolder extends RecyclerView.ViewHolder {
    public final ActivityHost binding;

    public RowViewHolder(ActivityHost activityHost) {
        super((LinearLayout) activityHost.root);
        this.binding = activityHost;
    }
}
