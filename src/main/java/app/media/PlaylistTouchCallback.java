/*
 * Supplies an ItemTouchHelper callback for a PlaylistActivity's track list. When a drag ends,
 * clearView puts back the elevation saved in a view tag and zeroes the translation. Then, if a
 * search is active, it hands the adapter's current items back to the activity.
 */
package app.media;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.dormeno.app.ui.PlaylistActivity;
import java.util.WeakHashMap;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.core.view.ViewCompat;
import app.ui.PlaylistAdapter;

public final class PlaylistTouchCallback extends ItemTouchHelper.Callback {
    public final PlaylistActivity activity;
    private int mCachedMaxScrollSpeed;

    public PlaylistTouchCallback(PlaylistActivity playlistActivity) {
        this.activity = playlistActivity;
        this.mCachedMaxScrollSpeed = -1;
    }

    // Restores the dragged item view and refreshes the list while a search is active.
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder itemHolder) {
        l2.h_2.e("rv", recyclerView);
        l2.h_2.e("holder", itemHolder);
        View view = itemHolder.itemView;
        // The saved elevation is applied only if the tag holds a Float. The tag is cleared either
        // way, so a recycled view carries no stale value into its next drag.
        Object tag = view.getTag(2131231020);
        if (tag instanceof Float) {
            float previousValue = ((Number) tag).floatValue();
            ViewCompat.setElevation(view, previousValue);
        }
        view.setTag(2131231020, null);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        PlaylistActivity playlistActivity = this.activity;
        if (playlistActivity.searchActive) {
            PlaylistAdapter playlistAdapter = playlistActivity.adapter;
            if (playlistAdapter != null) {
                playlistActivity.updateTracks(playlistAdapter.items);
            } else {
                // Reaching this point with no adapter set ends in an exception rather than a
                // silent skip.
                l2.h_2.h("adapter");
                throw null;
            }
        }
    }
}
