package app.ui;

import android.widget.LinearLayout;

import app.share.PlaylistExportPanel;

import list.ItemHolder;

public final class LinearLayoutHolder extends ItemHolder
{
    public final PlaylistExportPanel panel;

    public LinearLayoutHolder(PlaylistExportPanel panel)
    {
        // The panel's context must be a LinearLayout, or this cast throws ClassCastException.
        super((LinearLayout) panel.context);
        this.panel = panel;
    }
}
