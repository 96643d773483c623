package app.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormeno.app.ui.PlaylistActivity;

import databinding.ActivityPlaylistBinding;

/**
 * Scrolls the playlist screen's track list to row value, a third of the list height below the
 * top (PlaylistActivity.onResume posts it for the playing track). target is the PlaylistActivity;
 * kind is always 1. Moved out of ViewerScrollRunnable (its kind 1), which stays out.
 */
public final class PlaylistScrollRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    public PlaylistScrollRunnable(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
                PlaylistActivity playlistActivity = (PlaylistActivity) this.target;
                ActivityPlaylistBinding binding = playlistActivity.binding;
                if (binding == null) {
                    T2.i.h("b");
                    throw null;
                }
                RecyclerView.LayoutManager layoutManager = ((RecyclerView) binding.trackList).getLayoutManager();
                // Layout managers other than LinearLayoutManager are skipped.
                LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
                if (linearLayoutManager != null) {
                    ActivityPlaylistBinding currentBinding = playlistActivity.binding;
                    if (currentBinding == null) {
                        T2.i.h("b");
                        throw null;
                    }
                    // One third of the list height, e.g. 300 for a 900 px list.
                    int offset = ((RecyclerView) currentBinding.trackList).getHeight() / 3;
                    linearLayoutManager.scrollToPositionWithOffset(this.value, offset);
                }
                return;
    }
}
