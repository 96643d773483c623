/*
 * Binds the per-file state of one grid card from its PaneAdapter: the playback fraction drawn on
 * the thumbnail and the selected look of the card.
 */
package app.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormeno.app.ui.ThumbnailImageView;

import java.util.LinkedHashSet;
import androidx.recyclerview.widget.RecyclerView;
import app.bindings.CardBinding;

public final class GridCellHolder extends RecyclerView.ViewHolder {
    public final PaneAdapter paneAdapter;
    public final CardBinding binding;

    public GridCellHolder(PaneAdapter paneAdapter, CardBinding itemBinding) {
        super(itemBinding.getRoot());
        this.paneAdapter = paneAdapter;
        this.binding = itemBinding;
    }

    public final void bindPlaybackFraction(FileNode fileNode) {
        T2.i.e("node", fileNode);
        Context context = this.binding.getRoot().getContext();
        T2.i.d("getContext(...)", context);
        // The fraction comes from the adapter, keyed by the node's file and computed with the
        // card's own context.
        this.binding.thumb.setPlaybackFraction(this.paneAdapter.playbackFraction(context, fileNode.file));
    }

    public final void bindSelection(FileNode fileNode) {
        // A node counts as selected when the adapter's selection keys contain the key
        // PaneAdapter.Companion.selectionKey derives from it; the cast assumes keys is a
        // LinkedHashSet.
        boolean zContains = ((LinkedHashSet) this.paneAdapter.selection.keys).contains(PaneAdapter.Companion.selectionKey(fileNode));
        this.binding.getRoot().setActivated(zContains);
        ImageView imageView = this.binding.icon;
        // Selected cards get the activated state, one tint and full opacity; unselected cards get
        // the other tint at 0.55 alpha.
        imageView.setColorFilter(t.b_2.a(imageView.getContext(), zContains ? 2131034140 : 2131034245));
        imageView.setAlpha(zContains ? 1.0f : 0.55f);
    }
}
