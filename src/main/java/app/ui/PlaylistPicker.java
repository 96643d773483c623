package app.ui;

import android.app.Activity;

import app.dialog.MediaStore;
import app.dialog.MultiActionClickListener;
import app.dialog.Playlist;

import com.dormeno.app.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;

/**
 * The "add to playlist" picker: one row per saved playlist, then a last row that asks for the name
 * of a new playlist. MultiActionClickListener case 5 adds the tracks to the chosen row.
 */
public final class PlaylistPicker {

    private PlaylistPicker() {
    }

    public static void show(Activity activity, List tracks) {
        List playlists = MediaStore.loadPlaylists(activity);
        CharSequence[] rows = new CharSequence[playlists.size() + 1];
        for (int i = 0; i < playlists.size(); i++) {
            rows[i] = ((Playlist) playlists.get(i)).name;
        }
        // The extra row sits at index playlists.size(), which the click listener reads as "new".
        rows[playlists.size()] = activity.getString(R.string.add_to_new_playlist);
        new MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.add_to_playlist)
                .setItems(rows, new MultiActionClickListener(playlists, activity, tracks, 5))
                .show();
    }
}
