/*
 * Runs one of four playlist drawer actions, chosen by kind, when invoked as a Kotlin Function0:
 * play a stored playlist, pick a directory for it, rename it, or confirm its deletion. Each branch
 * reads the activity and other state from the drawer it was given, and every branch returns Unit.
 * The rename and delete branches only show a dialog, and their OK buttons pass the drawer and
 * playlist on to separate listeners that do the work.
 */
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
import app.ui.PlaylistDrawer;
import app.dialog.PlaylistStore;
import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.result.ActivityResultLauncher;

public final class DialogAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final PlaylistDrawer drawer;
    public final Playlist playlist;
    /**
     * Selects the action: 0 plays, 1 picks a directory, 2 renames, and any other value deletes.
     */
    public final int kind;

    public DialogAction(PlaylistDrawer playlistDrawer, Playlist item, int i) {
        super(0);
        this.drawer = playlistDrawer;
        this.playlist = item;
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Playlist item = this.playlist;
        PlaylistDrawer playlistDrawer = this.drawer;
        switch (this.kind) {
            case 0: {
                AppCompatActivity activity = (AppCompatActivity) playlistDrawer.activity;
                // Looks the playlist up again by id rather than playing the passed object, so
                // playback uses the stored tracks and saved start point.
                Playlist playlist2 = PlaylistStore.findPlaylist(activity, item.id);
                // A missing or empty playlist does nothing: no load starts and the drawer stays
                // open.
                if (playlist2 != null && !playlist2.tracks.isEmpty()) {
                    // Resumes at the playlist's stored start index and position.
                    PlaybackManager.INSTANCE.startLoad(activity, playlist2, playlist2.startIndex, playlist2.startPosition, true);
                    ((DrawerLayout) playlistDrawer.drawer).closeDrawers();
                }
                return unit;
            }
            case 1: {
                ((PickTarget) playlistDrawer.pickTarget).path = item.id;
                Context context = (AppCompatActivity) playlistDrawer.activity;
                // The item id is stored in pickTarget before the picker opens, and it stays there
                // while the picker is shown.
                Intent intent = PickerIntents.create(context, context.getString(2131624477)).putExtra("return_path", true)
                        .putExtra("pick_dir", true);
                ((ActivityResultLauncher) playlistDrawer.pickLauncher).launch(intent);
                return unit;
            }
            case 2: {
                AppCompatActivity activity = (AppCompatActivity) playlistDrawer.activity;
                // The edit field starts with the current name, so the user edits it rather than
                // retyping it.
                TextView view = new EditText(activity);
                view.setText(item.name);
                com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(activity);
                // The title differs for saved and unsaved playlists.
                dialogBuilder.setTitle(item.isSaved() ? 2131624502 : 2131624500);
                dialogBuilder.setView(view);
                // The OK listener gets the text field, so it reads the entered name when pressed;
                // the negative button has no listener and only closes the dialog.
                dialogBuilder.setPositiveButton(android.R.string.ok, new InputClickListener(view, playlistDrawer, item, 8));
                dialogBuilder.setNegativeButton(2131624211, null);
                dialogBuilder.show();
                return unit;
            }
            default: {
                Context context = (AppCompatActivity) playlistDrawer.activity;
                com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
                // The confirmation message includes the playlist name.
                String message = context.getString(R.string.share_delete_playlist_msg, item.name);
                dialogBuilder.setMessage(message);
                dialogBuilder.setPositiveButton(android.R.string.ok, new DialogClickListener(playlistDrawer, 14, item));
                dialogBuilder.setNegativeButton(2131624211, null);
                dialogBuilder.show();
                return unit;
            }
        }
    }
}
