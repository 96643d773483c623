package app.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormeno.app.ui.ThumbnailImageView;

import java.util.LinkedHashSet;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds one thumbnail row and binds its playback progress and selection look from the adapter's
 * state.
 */
public final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
    public final PaneAdapter adapter;
    public final m.e1_2 binding;

    public ThumbnailViewHolder(PaneAdapter paneAdapter, m.e1_2 itemBinding) {
        this.adapter = paneAdapter;
        super((LinearLayout) itemBinding.b);
        this.binding = itemBinding;
    }

    public final void bindPlaybackFraction(FileNode fileNode) {
        T2.i.e("node", fileNode);
        // The context comes from the row's root view, which is then used to compute the fraction
        // for this node's file.
        Context context = ((LinearLayout) this.binding.b).getContext();
        T2.i.d("getContext(...)", context);
        ((ThumbnailImageView) this.binding.f).setPlaybackFraction(PaneAdapter.getProgressFraction(this.adapter, context, fileNode.file));
    }

    public final void bindSelection(FileNode fileNode) {
        // The key has to come from PaneAdapter.selectionKey, the same way it is built when items
        // are added to the selection, or selected rows will not match.
        boolean zContains = ((LinkedHashSet) this.adapter.selection.keys).contains(PaneAdapter.selectionKey(fileNode));
        ((LinearLayout) this.binding.b).setActivated(zContains);
        ImageView imageView = (ImageView) this.binding.c;
        imageView.setColorFilter(t.b_2.a(imageView.getContext(), zContains ? 2131034140 : 2131034245));
        // Selected rows are activated, tinted with the selected colour and fully opaque. Other
        // rows are dimmed to 0.55.
        imageView.setAlpha(zContains ? 1.0f : 0.55f);
    }
}
