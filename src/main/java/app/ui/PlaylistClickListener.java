/*
 * Handles a click on a playlist row for one track: kind 0 plays the playlist from that track's
 * position, and any other kind opens the track's menu.
 */
package app.ui;

import android.view.View;

import com.dormeno.app.ui.PlaylistActivity;
import app.dialog.Playlist;
import app.dialog.PlaylistTrack;

import java.util.Iterator;
import java.util.List;

public final class PlaylistClickListener implements View.OnClickListener {
    public final int kind;
    public final PlaylistActivity activity;
    public final PlaylistTrack entry;

    public PlaylistClickListener(PlaylistActivity playlistActivity, PlaylistTrack playlistTrack, int i) {
        this.kind = i;
        this.activity = playlistActivity;
        this.entry = playlistTrack;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PlaylistActivity playlistActivity = this.activity;
                PlaylistTrack playlistTrack = this.entry;
                // A missing playlist or a null track list makes the click do nothing.
                Playlist playlist = playlistActivity.getPlaylist();
                if (playlist != null) {
                    List list = playlist.tracks;
                    if (list != null) {
                        // Find the track's position by its key.
                        int i = 0;
                        Iterator it = list.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                i = -1;
                                break;
                            } else if (T2.i.a(((PlaylistTrack) it.next()).buildKey(), playlistTrack.buildKey())) {
                                break;
                            } else {
                                i++;
                            }
                        }
                        Integer valueOf = Integer.valueOf(i);
                        // An exhausted scan leaves i at -1, which becomes null here, so a track no
                        // longer in the list starts nothing.
                        if (i < 0) {
                            valueOf = null;
                        }
                        if (valueOf != null) {
                            playlistActivity.playFromPosition(valueOf.intValue());
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                // No lookup happens here; the menu gets the stored entry itself, even if the
                // playlist has changed since the row was bound.
                this.activity.showTrackMenu(this.entry);
                return;
        }
    }
}
