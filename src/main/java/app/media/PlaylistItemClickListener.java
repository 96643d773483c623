/*
 * Handles clicks on a playlist track row. Kind 0 plays the track at its index in the current
 * playlist, found by session key. Any other kind opens the track menu.
 */
package app.media;

import android.view.View;

import app.dialogs.Playlist;
import app.dialogs.PlaylistTrack;
import com.dormeno.app.ui.PlaylistActivity;

import java.util.Iterator;
import java.util.List;

public final class PlaylistItemClickListener implements View.OnClickListener {
    public final int kind;
    public final PlaylistActivity activity;
    public final PlaylistTrack track;

    public PlaylistItemClickListener(PlaylistActivity playlistActivity, PlaylistTrack track, int i) {
        this.kind = i;
        this.activity = playlistActivity;
        this.track = track;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PlaylistActivity this$0 = this.activity;
                PlaylistTrack track = this.track;
                Playlist playlist = this$0.playlist;
                // With no playlist loaded, the click does nothing.
                List list = playlist != null ? playlist.tracks : null;
                if (list != null) {
                    Iterator it = list.iterator();
                    int i = 0;
                    // Linear search by session key, where the first match wins. For keys [a, b, c]
                    // and track b, i becomes 1 and playTrackAt(1) runs. If the key is not found, i
                    // is -1, which becomes null, so nothing plays.
                    while (true) {
                        if (it.hasNext()) {
                            if (l2.h_2.a(((PlaylistTrack) it.next()).sessionKey(), track.sessionKey())) {
                                break;
                            } else {
                                i++;
                            }
                        } else {
                            i = -1;
                            break;
                        }
                    }
                    Integer num = Integer.valueOf(i);
                    if (i < 0) {
                        num = null;
                    }
                    if (num != null) {
                        PlaylistActivity.playTrackAt(this$0, num.intValue());
                        return;
                    }
                    return;
                }
                return;
            default:
                PlaylistActivity.showTrackMenu(this.activity, this.track);
                return;
        }
    }
}
