/*
 * Routes UI refresh actions to the host chosen by kind: 0 means context is a MusicPlayerActivity,
 * 1 a MusicService, and any other value a PlaylistActivity. Each public method switches on kind
 * and casts context to match, so a kind paired with the wrong context fails with a
 * ClassCastException. dispatchPrimary does nothing for the playlist kind, refreshAfterChange does
 * nothing for the service kind, and scrollToCurrent acts for all three.
 */
package app.ui;

import android.content.ContextWrapper;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormeno.app.ui.MusicPlayerActivity;
import com.dormeno.app.ui.MusicService;
import com.dormeno.app.ui.PlaylistActivity;

import databinding.ActivityPlaylistBinding;
import app.ui.PlaylistDrawer;

public final class ActionDispatcher {
    /**
     * Set once at construction; it decides both the cast applied to context and the branch every
     * method takes.
     */
    public final int kind;
    public final ContextWrapper context;

    public ActionDispatcher(ContextWrapper contextWrapper, int i) {
        this.kind = i;
        this.context = contextWrapper;
    }

    private final void doNothing() {
    }

    private final void skip() {
    }

    private final void ignore() {
    }

    private final void pass() {
    }

    private final void noop() {
    }

    private final void idle() {
    }

    /**
     * Kind 0 refreshes the player's controls, kind 1 updates the service's notification, and any
     * other kind returns without effect.
     */
    public final void dispatchPrimary() {
        switch (this.kind) {
            case 0:
                int i = MusicPlayerActivity.requestCode;
                ((MusicPlayerActivity) this.context).refreshControls();
                return;
            case 1:
                int i2 = MusicService.initMarker;
                ((MusicService) this.context).updateNotification();
                return;
            default:
                return;
        }
    }

    /**
     * The player path updates the UI before refreshing its drawer; the playlist path only
     * refreshes the adapter's selection.
     */
    public final void refreshAfterChange() {
        switch (this.kind) {
            case 0:
                int i = MusicPlayerActivity.requestCode;
                MusicPlayerActivity musicPlayerActivity = (MusicPlayerActivity) this.context;
                musicPlayerActivity.updateUi();
                PlaylistDrawer playlistExportPanel = musicPlayerActivity.plDrawer;
                // plDrawer must be set before this runs; if it is null the branch ends by throwing
                // instead of returning.
                if (playlistExportPanel != null) {
                    playlistExportPanel.refresh();
                    return;
                } else {
                    T2.i.h("plDrawer");
                    throw null;
                }
            case 1:
                return;
            default:
                PlaylistAdapter playlistAdapter = ((PlaylistActivity) this.context).adapter;
                // adapter must already be set on the PlaylistActivity, or this branch ends by
                // throwing.
                if (playlistAdapter != null) {
                    playlistAdapter.refreshSelection();
                    return;
                } else {
                    T2.i.h("adapter");
                    throw null;
                }
        }
    }

    public final void scrollToCurrent() {
        switch (this.kind) {
            case 0:
                int i = MusicPlayerActivity.requestCode;
                ((MusicPlayerActivity) this.context).updateUi();
                return;
            case 1:
                int i2 = MusicService.initMarker;
                ((MusicService) this.context).onTrackChanged();
                return;
            default:
                PlaylistActivity playlistActivity = (PlaylistActivity) this.context;
                PlaylistAdapter playlistAdapter = playlistActivity.adapter;
                // The adapter and binding checks throw rather than skip, so both must be set up
                // before this method is called.
                if (playlistAdapter == null) {
                    T2.i.h("adapter");
                    throw null;
                }
                playlistAdapter.refreshSelection();
                playlistActivity.updateCurrentTrack();
                Integer findNowPlayingIndex = playlistActivity.findNowPlayingIndex();
                // A null index means no now-playing row was found, so nothing scrolls.
                if (findNowPlayingIndex != null) {
                    int intValue = findNowPlayingIndex.intValue();
                    ActivityPlaylistBinding textViewerBinding = playlistActivity.binding;
                    if (textViewerBinding == null) {
                        T2.i.h("b");
                        throw null;
                    }
                    RecyclerView.LayoutManager layoutManager = textViewerBinding.trackList.getLayoutManager();
                    LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
                    // Any other LayoutManager type, or none, skips scrolling, because visible
                    // positions are read only from a LinearLayoutManager here.
                    if (linearLayoutManager != null) {
                        // Example: with rows 3 to 9 fully visible, index 5 returns early while
                        // index 12 goes on to scroll; a first position of -1, meaning no row is
                        // fully visible, also goes on to scroll.
                        int position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                        int position2 = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        // Only scroll when the current track is not fully visible.
                        if (position != -1 && position <= intValue && intValue <= position2) {
                            return;
                        }
                        ActivityPlaylistBinding textViewerBinding2 = playlistActivity.binding;
                        if (textViewerBinding2 == null) {
                            T2.i.h("b");
                            throw null;
                        }
                        RecyclerView recyclerView = textViewerBinding2.trackList;
                        // While layout is suppressed the list cannot scroll, so the request is
                        // dropped.
                        if (recyclerView.isLayoutSuppressed()) {
                            return;
                        }
                        RecyclerView.LayoutManager layoutManager2 = recyclerView.getLayoutManager();
                        // The layout manager is read again from the view; a null one is logged and
                        // the scroll skipped.
                        if (layoutManager2 == null) {
                            Log.e("RecyclerView", "Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.");
                            return;
                        } else {
                            recyclerView.smoothScrollToPosition(intValue);
                            return;
                        }
                    }
                    return;
                }
                return;
        }
    }
}
