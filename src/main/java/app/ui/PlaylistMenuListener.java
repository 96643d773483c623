/*
 * Routes clicks on the playlist screen's menu items to the activity, with kind fixed per listener
 * to pick one action. Kinds 0 and 1 open the picker with false or true. Kinds 2 to 4 pass the
 * current playlist to the drawer for export, rename or play. Kind 5 toggles search, and any other
 * kind opens a list dialog of further choices. Every branch returns true, so the click is always
 * reported as handled.
 */
package app.ui;

import android.view.MenuItem;

import app.dialog.DialogClickListener;
import app.dialog.Playlist;
import app.ui.PlaylistDrawer;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.util.Intrinsics;
import com.dormeno.app.ui.PlaylistActivity;

import java.util.ArrayList;

public final class PlaylistMenuListener implements MenuItem.OnMenuItemClickListener {
    /**
     * Set by the creator; every value outside 0 to 5 falls into the dialog branch.
     */
    public final int kind;
    public final PlaylistActivity activity;

    public PlaylistMenuListener(PlaylistActivity playlistActivity, int kind) {
        this.kind = kind;
        this.activity = playlistActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        PlaylistActivity playlistActivity = this.activity;
        switch (this.kind) {
            case 0: {
                int marker = PlaylistActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter("it", menuItem);
                playlistActivity.launchPicker(false);
                return true;
            }
            case 1: {
                int marker = PlaylistActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter("it", menuItem);
                playlistActivity.launchPicker(true);
                return true;
            }
            // With no current playlist the click is consumed and nothing happens. With a playlist
            // but no drawer yet, throwUninitializedPropertyAccessException naming plDrawer is
            // raised instead.
            case 2: {
                int marker = PlaylistActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter("it", menuItem);
                Playlist playlist = playlistActivity.getPlaylist();
                if (playlist != null) {
                    PlaylistDrawer panel = playlistActivity.plDrawer;
                    if (panel != null) {
                        panel.exportPlaylist(playlist);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("plDrawer");
                        throw null;
                    }
                }
                return true;
            }
            // Same guard as kind 2, but it opens the rename dialog.
            case 3: {
                int marker = PlaylistActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter("it", menuItem);
                Playlist playlist = playlistActivity.getPlaylist();
                if (playlist != null) {
                    PlaylistDrawer panel = playlistActivity.plDrawer;
                    if (panel != null) {
                        panel.showRenameDialog(playlist);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("plDrawer");
                        throw null;
                    }
                }
                return true;
            }
            // Same guard again, but it starts playback of the playlist.
            case 4: {
                int marker = PlaylistActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter("it", menuItem);
                Playlist playlist = playlistActivity.getPlaylist();
                if (playlist != null) {
                    PlaylistDrawer panel = playlistActivity.plDrawer;
                    if (panel != null) {
                        panel.playPlaylist(playlist);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("plDrawer");
                        throw null;
                    }
                }
                return true;
            }
            case 5: {
                int marker = PlaylistActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter("it", menuItem);
                playlistActivity.toggleSearch();
                return true;
            }
            default: {
                int marker = PlaylistActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter("it", menuItem);
                // The nine string resources become the dialog rows in this order, and the same
                // array is handed to DialogClickListener together with actions.
                int[] labels = {2131624650, 2131624643, 2131624645, 2131624644, 2131624646, 2131624649, 2131624648, 2131624647, 2131625009};
                // Maps the dialog position to the action to run.
                int[] actions = {0, 1, 2, 7, 3, 4, 5, 6};
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(playlistActivity);
                alertDialogBuilder.setTitle(2131625002);
                // Sized for exactly nine rows; each label is resolved to text with getString
                // first, because setItems takes character sequences, not resource ids.
                ArrayList items = new ArrayList(9);
                for (int index = 0; index < 9; index++) {
                    items.add(playlistActivity.getString(labels[index]));
                }
                // The click listener receives the activity and both arrays, not the resolved
                // texts.
                alertDialogBuilder.setItems((CharSequence[]) items.toArray(new String[0]), new DialogClickListener(playlistActivity, labels, actions));
                alertDialogBuilder.show();
                return true;
            }
        }
    }
}
