package app.ui;

import android.widget.LinearLayout;

import app.share.PlaylistExportPanel;

import androidx.recyclerview.widget.RecyclerView;

public final class LinearLayoutHolder extends RecyclerView.ViewHolder
{
    public final PlaylistExportPanel panel;

    public LinearLayoutHolder(PlaylistExportPanel panel)
    {
        // The panel's context must be a LinearLayout, or this cast throws ClassCastException.
        super((LinearLayout) panel.context);
        this.panel = panel;
    }
}
