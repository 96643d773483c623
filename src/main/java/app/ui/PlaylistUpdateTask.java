/*
 * Runnable that refreshes a PlaylistActivity after one track changes. Kind 0 only redraws the row
 * whose key matches the track. Any other kind reloads the playlist from MediaStore and then either
 * swaps the matching row for the given track, when there is no search query, or resets the whole
 * track list and the empty view, when there is one. Rows are matched by buildKey, and a track that
 * is not in the adapter leaves the rows untouched.
 */
package app.ui;

import app.dialog.MediaStore;
import app.dialog.Playlist;
import app.dialog.PlaylistTrack;
import com.dormeno.app.ui.PlaylistActivity;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistUpdateTask implements Runnable {

    public final int kind;
    public final PlaylistActivity activity;
    public final PlaylistTrack item;

    public PlaylistUpdateTask(PlaylistActivity playlistActivity, PlaylistTrack playlistTrack, int i) {
        this.kind = i;
        this.activity = playlistActivity;
        this.item = playlistTrack;
    }

    @Override
    public final void run() {
        int index = -1;
        int position = 0;
        List list = null;
        PlaylistTrack it = this.item;
        PlaylistActivity p0 = this.activity;
        switch (kind) {
            case 0: {
                T2.i.e("this$0", p0);
                PlaylistAdapter playlistAdapter = p0.adapter;
                if (playlistAdapter == null) {
                    // An unset adapter is reported through T2.i.h, and then throw null raises a
                    // NullPointerException, so the task stops here.
                    T2.i.h("adapter");
                    throw null;
                }
                String id = it.buildKey();
                T2.i.e("id", id);
                // The linear scan stops at the first equal key; index stays -1 when nothing
                // matches, which skips the redraw below.
                for (PlaylistTrack track : (List<PlaylistTrack>) playlistAdapter.items) {
                    if (T2.i.a(track.buildKey(), id)) {
                        index = position;
                        break;
                    }
                    position++;
                }
                if (index >= 0) {
                    playlistAdapter.notifyItemChanged(index);
                }
                return;
            }
            default: {
                T2.i.e("this$0", p0);
                String playlistId = p0.playlistId;
                if (playlistId == null) {
                    T2.i.h("playlistId");
                    throw null;
                }
                // The playlist is reloaded before the branch, so both paths work from the stored
                // version.
                p0.setPlaylist(MediaStore.getBuiltin(p0, playlistId));
                // An empty search query takes the single-row path; a non-empty one resets every
                // track below.
                if (p0.searchQuery.length() == 0) {
                    PlaylistAdapter playlistAdapter2 = p0.adapter;
                    if (playlistAdapter2 == null) {
                        T2.i.h("adapter");
                        throw null;
                    }
                    for (PlaylistTrack track : (List<PlaylistTrack>) playlistAdapter2.items) {
                        if (T2.i.a(track.buildKey(), it.buildKey())) {
                            index = position;
                            break;
                        }
                        position++;
                    }
                    if (index >= 0) {
                        // The list from F2.j_2.w1 gets the new track at the found position and is
                        // assigned back to items before notifyItemChanged, so the redraw reads the
                        // updated track.
                        ArrayList arrayList = F2.j_2.w1(playlistAdapter2.items);
                        arrayList.set(index, it);
                        playlistAdapter2.items = arrayList;
                        playlistAdapter2.notifyItemChanged(index);
                    }
                    return;
                }
                PlaylistAdapter playlistAdapter3 = p0.adapter;
                if (playlistAdapter3 == null) {
                    T2.i.h("adapter");
                    throw null;
                }
                Playlist playlist = p0.getPlaylist();
                // A missing playlist or a null track list leaves the adapter with an empty list.
                if (playlist != null) {
                    list = playlist.tracks;
                }
                if (list == null) {
                    list = kotlin.collections.EmptyList.INSTANCE;
                }
                playlistAdapter3.setTracks(list);
                p0.updateEmptyView();
                return;
            }
        }
    }
}
