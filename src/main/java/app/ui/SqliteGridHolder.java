/*
 * Row holder for a SQLite grid in the pane list, keeping the owning adapter and the binding it was
 * built from.
 */
package app.ui;

import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.common.Holder;

public final class SqliteGridHolder extends RecyclerView.ViewHolder {
    public final PaneAdapter paneAdapter;
    public final Holder binding;

    public SqliteGridHolder(PaneAdapter paneAdapter, Holder binding) {
        // The binding's keys view must be a FrameLayout; it becomes the holder's itemView.
        super((FrameLayout) binding.keys);
        this.paneAdapter = paneAdapter;
        this.binding = binding;
    }
}
