/*
 * Forwards playback events to one of three hosts chosen by kind: 0 is a MusicPlayerActivity, 1 a
 * MusicService, and any other value a PlaylistActivity. context is cast to that type on each call,
 * so a context that does not match kind throws ClassCastException on the first casting call.
 * pausePlayback pauses the player or the service. refreshPlaylist refreshes the player UI and
 * opens its playlist drawer, or refreshes the playlist's now-playing row. scrollToCurrent
 * refreshes state and, for the playlist, scrolls the list to the current track when that row is
 * not fully visible.
 */
package app.media;

import android.content.ContextWrapper;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormeno.app.ui.MusicPlayerActivity;
import com.dormeno.app.ui.MusicService;
import com.dormeno.app.ui.PlaylistActivity;

import app.ui.PlaylistDrawer;
import app.databinding.ActivityBinding;
import app.ui.PlaylistAdapter;
import androidx.recyclerview.widget.RecyclerView;
import l2.Intrinsics;

public final class ViewUpdater {
    /**
     * Host selector: 0 is the player activity, 1 the service, and any other value the playlist
     * activity.
     */
    public final int kind;
    /**
     * The host itself, stored as a ContextWrapper and cast to the type that kind implies on every
     * call.
     */
    public final ContextWrapper context;

    public ViewUpdater(ContextWrapper contextWrapper, int i) {
        this.kind = i;
        this.context = contextWrapper;
    }

    private final void clearPendingA() {
    }

    private final void clearPendingB() {
    }

    private final void clearPendingC() {
    }

    private final void clearPendingE() {
    }

    private final void clearPendingF() {
    }

    private final void clearPendingH() {
    }

    /**
     * Only kinds 0 and 1 pause; the playlist kind does nothing.
     */
    public final void pausePlayback() {
        ContextWrapper contextWrapper = this.context;
        switch (this.kind) {
            case 0:
                int i = MusicPlayerActivity.requestCode;
                ((MusicPlayerActivity) contextWrapper).pause();
                break;
            case 1:
                int i2 = MusicService.REQUEST_CODE;
                ((MusicService) contextWrapper).pause();
                break;
            default:
                break;
        }
    }

    /**
     * Kind 0 refreshes the player and then opens its drawer, kind 1 does nothing, and any other
     * kind refreshes the playlist's now-playing row.
     */
    public final void refreshPlaylist() {
        ContextWrapper contextWrapper = this.context;
        switch (this.kind) {
            case 0:
                int i = MusicPlayerActivity.requestCode;
                MusicPlayerActivity musicPlayerActivity = (MusicPlayerActivity) contextWrapper;
                musicPlayerActivity.refreshUi();
                PlaylistDrawer activityHolder = musicPlayerActivity.playlistDrawer;
                if (activityHolder != null) {
                    // The drawer is opened only after refreshUi has run.
                    activityHolder.open();
                    break;
                } else {
                    Intrinsics.h("plDrawer");
                    throw null;
                }
            case 1:
                // The service has no playlist view, so this kind does nothing.
                break;
            default:
                PlaylistAdapter playlistAdapter = ((PlaylistActivity) contextWrapper).adapter;
                if (playlistAdapter != null) {
                    playlistAdapter.refreshNowPlaying();
                    break;
                } else {
                    Intrinsics.h("adapter");
                    throw null;
                }
        }
    }

    /**
     * Kind 0 refreshes the player UI, kind 1 calls the service's notifyState, and any other kind
     * refreshes the playlist, loads its artwork and scrolls to the current track if needed.
     */
    public final void scrollToCurrent() {
        ContextWrapper contextWrapper = this.context;
        switch (this.kind) {
            case 0:
                int i = MusicPlayerActivity.requestCode;
                ((MusicPlayerActivity) contextWrapper).refreshUi();
                break;
            case 1:
                int i2 = MusicService.REQUEST_CODE;
                ((MusicService) contextWrapper).notifyState();
                break;
            default:
                PlaylistActivity playlistActivity = (PlaylistActivity) contextWrapper;
                PlaylistAdapter playlistAdapter = playlistActivity.adapter;
                if (playlistAdapter == null) {
                    Intrinsics.h("adapter");
                    throw null;
                }
                playlistAdapter.refreshNowPlaying();
                playlistActivity.loadCurrentArtwork();
                // A null index means the current track was not found, so the list does not scroll.
                Integer numFindCurrentTrackIndex = playlistActivity.findCurrentTrackIndex();
                if (numFindCurrentTrackIndex != null) {
                    int iIntValue = numFindCurrentTrackIndex.intValue();
                    ActivityBinding activityBinding = playlistActivity.binding;
                    if (activityBinding == null) {
                        Intrinsics.h("b");
                        throw null;
                    }
                    RecyclerView recyclerView = (RecyclerView) activityBinding.list;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // Only a LinearLayoutManager can report the fully visible range, so any other
                    // manager skips the scroll.
                    LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
                    if (linearLayoutManager != null) {
                        int firstPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                        int lastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        // The list scrolls when no row is fully visible (-1) or the index lies
                        // outside first..last. With rows 3 to 9 fully visible, index 12 scrolls
                        // and index 5 does not.
                        if (firstPosition == -1 || firstPosition > iIntValue || iIntValue > lastPosition) {
                            ActivityBinding activityBinding2 = playlistActivity.binding;
                            if (activityBinding2 == null) {
                                Intrinsics.h("b");
                                throw null;
                            }
                            RecyclerView recyclerView2 = (RecyclerView) activityBinding2.list;
                            // Like RecyclerView.smoothScrollToPosition, this returns without
                            // scrolling while layout is suppressed.
                            if (recyclerView2.mLayoutSuppressed) {
                                return;
                            }
                            RecyclerView.LayoutManager layoutManager2 = recyclerView2.mLayout;
                            if (layoutManager2 == null) {
                                // Without a layout manager the request is logged and dropped
                                // instead of throwing.
                                Log.e("RecyclerView", "Cannot smooth scroll without a RecyclerView.LayoutManager set. Call setLayoutManager with a non-null argument.");
                                return;
                            } else {
                                // The scroll is passed to the layout manager together with the
                                // RecyclerView's current state, so it animates to the current
                                // track's row.
                                layoutManager2.smoothScrollToPosition(recyclerView2, recyclerView2.mState, iIntValue);
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                break;
        }
    }
}
