/*
 * RecyclerView holder for a playlist track row whose item view is the binding's root; it keeps the
 * binding so the adapter can fill the row.
 */
package app.ui;

import android.widget.LinearLayout;

import app.ui.binding.PlaylistTrackBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class LinearLayoutHolder extends RecyclerView.ViewHolder
{
    public final PlaylistTrackBinding binding;

    public LinearLayoutHolder(PlaylistTrackBinding binding)
    {
        super(binding.root);
        this.binding = binding;
    }
}
