/*
 * Packs six playlist actions for a PlaylistDrawer into one zero-argument lambda, with $id picking
 * the action when invoke runs. Ids 0, 3 and 4 forward to the drawer's play, export and rename
 * methods. Ids 1 and 2 close the drawer's layout and call its label callback with the playlist id
 * and a flag. Any other id asks for confirmation in an alert dialog whose OK button is handled by
 * DialogClickListener. Every branch returns E2.k_2.a.
 */
package app.ui;

import android.content.Context;

import androidx.drawerlayout.widget.DrawerLayout;

import app.dialog.DialogClickListener;
import app.dialog.Playlist;
import app.dialog.ThemeActivity;
import app.ui.PlaylistDrawer;

public final class DialogActionLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int $id;
    public final PlaylistDrawer owner;
    public final Playlist playlist;

    public DialogActionLambda(PlaylistDrawer playlistExportPanel, Playlist playlist, int i) {
        super(0);
        this.$id = i;
        this.owner = playlistExportPanel;
        this.playlist = playlist;
    }

    @Override
    public final Object invoke() {
        switch (this.$id) {
            case 0:
                this.owner.playPlaylist(this.playlist);
                return E2.k_2.a;
            case 1:
                PlaylistDrawer playlistExportPanel = this.owner;
                Playlist playlist = this.playlist;
                ((DrawerLayout) playlistExportPanel.anchor).closeDrawers();
                // Ids 1 and 2 run identical steps and differ only in this Boolean. The drawer's
                // anchor must be a DrawerLayout and its label a Function2 taking the id and the
                // flag.
                Boolean bool = Boolean.FALSE;
                ((kotlin.jvm.functions.Function2) (kotlin.jvm.internal.Lambda) playlistExportPanel.label).invoke(playlist.id, bool);
                return E2.k_2.a;
            case 2:
                PlaylistDrawer playlistExportPanel2 = this.owner;
                Playlist playlist2 = this.playlist;
                ((DrawerLayout) playlistExportPanel2.anchor).closeDrawers();
                Boolean bool2 = Boolean.TRUE;
                ((kotlin.jvm.functions.Function2) (kotlin.jvm.internal.Lambda) playlistExportPanel2.label).invoke(playlist2.id, bool2);
                return E2.k_2.a;
            case 3:
                this.owner.exportPlaylist(this.playlist);
                return E2.k_2.a;
            case 4:
                this.owner.showRenameDialog(this.playlist);
                return E2.k_2.a;
            default:
                PlaylistDrawer playlistExportPanel3 = this.owner;
                // The drawer's context is cast to ThemeActivity, so this branch requires the
                // drawer to hold that activity type.
                Context themeActivity = (ThemeActivity) playlistExportPanel3.context;
                com.google.android.material.dialog.MaterialAlertDialogBuilder alertDialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(themeActivity);
                Object[] objArr = new Object[1];
                Playlist playlist3 = this.playlist;
                objArr[0] = playlist3.name;
                String message = themeActivity.getString(2131624601, objArr);
                alertDialogBuilder.setMessage(message);
                // The drawer, the value 10 and the playlist are handed to DialogClickListener for
                // the OK button. The negative button has a null listener, so pressing it only
                // dismisses the dialog.
                alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogClickListener(playlistExportPanel3, 10, playlist3));
                alertDialogBuilder.setNegativeButton(2131624284, null);
                alertDialogBuilder.show();
                return E2.k_2.a;
        }
    }
}
