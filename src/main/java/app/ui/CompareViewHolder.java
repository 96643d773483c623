package app.ui;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.share.PlaylistExportPanel;

/** Row holder of CompareAdapter: one compared entry on one side, its views in binding. */
public final class CompareViewHolder extends RecyclerView.ViewHolder {
    public final PlaylistExportPanel binding;

    public CompareViewHolder(PlaylistExportPanel binding) {
        // The row's root layout is the holder's item view.
        super((View) binding.context);
        this.binding = binding;
    }
}
