/*
 * Applies a track change to the playlist screen, in two modes; PlaylistSyncTask posts mode 0 after
 * caching a source and mode 1 with freshly loaded metadata. Mode 0 finds the adapter row whose
 * sessionKey matches the track and redraws it. Any other mode reloads the playlist by id. With no
 * search query it swaps the matching row for the given track. With a query active it resets the
 * adapter to the reloaded tracks and refreshes the screen.
 */
package app.media;

import app.ui.PlaylistAdapter;

import app.dialog.Playlist;
import app.dialog.PlaylistTrack;
import app.util2.AppHelpers;
import com.dormeno.app.ui.PlaylistActivity;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistUpdateTask implements Runnable {
    public final int mode;
    public final PlaylistActivity activity;
    public final PlaylistTrack track;

    public PlaylistUpdateTask(PlaylistActivity playlistActivity, PlaylistTrack playlistTrack, int i) {
        this.mode = i;
        this.activity = playlistActivity;
        this.track = playlistTrack;
    }

    @Override
    public final void run() {
        // i stays -1 when no row matches, which skips the notify; i3 counts the rows scanned.
        int i = -1;
        int i3 = 0;
        List list = null;
        PlaylistActivity this$0 = this.activity;
        PlaylistTrack playlistTrack = this.track;
        switch (this.mode) {
            case 0:
                {
                    // Redraw the row of the given track
                    int i2 = PlaylistActivity.$r8$clinit;
                    // A null adapter throws before any row is searched.
                    l2.h_2.e("this$0", this$0);
                    PlaylistAdapter playlistAdapter = this$0.adapter;
                    if (playlistAdapter == null) {
                        l2.h_2.h("adapter");
                        throw null;
                    }
                    String key = playlistTrack.sessionKey();
                    l2.h_2.e("id", key);
                    // A linear scan where the first matching key wins. For example, with keys a, b
                    // and c and key b, i becomes 1 and only row 1 is redrawn.
                    for (PlaylistTrack item : (List<PlaylistTrack>) playlistAdapter.items) {
                        if (l2.h_2.a(item.sessionKey(), key)) {
                            i = i3;
                            break;
                        }
                        i3++;
                    }
                    if (i >= 0) {
                        playlistAdapter.notifyItemChanged(i);
                    }
                    return;
                }
            default:
                {
                    // Reload the playlist and put the updated track in place
                    int i4 = PlaylistActivity.$r8$clinit;
                    l2.h_2.e("this$0", this$0);
                    String str = this$0.playlistId;
                    if (str == null) {
                        l2.h_2.h("playlistId");
                        throw null;
                    }
                    // The playlist is reloaded before either branch, so the activity's copy
                    // includes the stored update.
                    this$0.playlist = AppHelpers.findPlaylist(this$0, str);
                    if (this$0.searchQuery.length() == 0) {
                        PlaylistAdapter playlistAdapter2 = this$0.adapter;
                        if (playlistAdapter2 == null) {
                            l2.h_2.h("adapter");
                            throw null;
                        }
                        for (PlaylistTrack item : (List<PlaylistTrack>) playlistAdapter2.items) {
                            if (l2.h_2.a(item.sessionKey(), playlistTrack.sessionKey())) {
                                i = i3;
                                break;
                            }
                            i3++;
                        }
                        if (i >= 0) {
                            // The row is replaced in the list built from the current items, and
                            // that list is assigned back to the adapter before the change notice
                            // for that position.
                            ArrayList sourceList = X1.i.o1(playlistAdapter2.items);
                            sourceList.set(i, playlistTrack);
                            playlistAdapter2.items = sourceList;
                            playlistAdapter2.notifyItemChanged(i);
                        }
                        return;
                    }
                    // With a search active, only the reload path runs: the adapter gets the
                    // playlist's tracks, or an empty list when the playlist is missing, and then
                    // refreshPlaylist runs.
                    PlaylistAdapter playlistAdapter3 = this$0.adapter;
                    if (playlistAdapter3 == null) {
                        l2.h_2.h("adapter");
                        throw null;
                    }
                    Playlist playlist = this$0.playlist;
                    if (playlist != null) {
                        list = playlist.tracks;
                    }
                    playlistAdapter3.setItems(list == null ? kotlin.collections.EmptyList.INSTANCE : list);
                    this$0.refreshPlaylist();
                    return;
                }
        }
    }
}
