package app.media;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.dormeno.app.R;

import app.dialogs.DialogClickListener;
import app.core.InputClickListener;
import app.dialogs.Playlist;
import app.drawer.PlaylistDrawer;
import app.playlist.PlaylistStore;

/**
 * Drawer action for one playlist. Kind 0 plays it, 1 picks a folder for it, 2 asks for its name,
 * and any other kind asks to delete it.
 */
public final class DialogAction extends l2.i implements k2.a_2 {
    public final PlaylistDrawer drawer;
    public final Playlist playlist;
    public final int kind;

    public DialogAction(PlaylistDrawer playlistDrawer, Playlist item, int i) {
        super(0);
        this.drawer = playlistDrawer;
        this.playlist = item;
        this.kind = i;
    }

    @Override
    public final Object a() {
        W1.Unit unit = W1.Unit.a;
        Playlist item = this.playlist;
        PlaylistDrawer playlistDrawer = this.drawer;
        switch (this.kind) {
            case 0: {
                h.i activity = (h.i) playlistDrawer.activity;
                Playlist playlist2 = PlaylistStore.findPlaylist(activity, item.id);
                // A playlist that is no longer stored, or has no tracks, is ignored and the drawer
                // stays open.
                if (playlist2 != null && !playlist2.tracks.isEmpty()) {
                    // Playback resumes at the stored start index and position.
                    PlaybackManager.INSTANCE.startLoad(activity, playlist2, playlist2.startIndex, playlist2.startPosition, true);
                    ((DrawerLayout) playlistDrawer.drawer).c(false);
                }
                return unit;
            }
            case 1: {
                ((PickTarget) playlistDrawer.pickTarget).path = item.id;
                Context context = (h.i) playlistDrawer.activity;
                // The picker is asked for a directory and to return its path.
                Intent intent = PickerIntents.create(context, context.getString(2131624477)).putExtra("return_path", true)
                        .putExtra("pick_dir", true);
                ((d.h_2) playlistDrawer.pickLauncher).a(intent);
                return unit;
            }
            case 2: {
                h.i activity = (h.i) playlistDrawer.activity;
                TextView view = new EditText(activity);
                view.setText(item.name);
                A.k_2 dialogBuilder = new A.k_2(activity);
                // The title depends on whether the playlist is already saved.
                dialogBuilder.B(item.isSaved() ? 2131624502 : 2131624500);
                ((h.d_2) dialogBuilder.Z).t = view;
                dialogBuilder.z(android.R.string.ok, new InputClickListener(view, playlistDrawer, item, 8));
                dialogBuilder.x(2131624211, null);
                dialogBuilder.C();
                return unit;
            }
            default: {
                Context context = (h.i) playlistDrawer.activity;
                A.k_2 dialogBuilder = new A.k_2(context);
                String message = context.getString(R.string.share_delete_playlist_msg, item.name);
                ((h.d_2) dialogBuilder.Z).f = message;
                // Deletion happens only on OK. Cancel has no listener.
                dialogBuilder.z(android.R.string.ok, new DialogClickListener(playlistDrawer, 14, item));
                dialogBuilder.x(2131624211, null);
                dialogBuilder.C();
                return unit;
            }
        }
    }
}
