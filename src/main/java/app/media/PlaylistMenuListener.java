/*
 * Handles a menu item click on a PlaylistActivity according to variant. Variant 0 toggles the
 * search; any other value opens a titled list dialog whose choice goes to DialogClickListener.
 */
package app.media;

import android.view.MenuItem;

import com.dormeno.app.ui.PlaylistActivity;

import java.util.ArrayList;

import app.dialogs.DialogClickListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class PlaylistMenuListener implements MenuItem.OnMenuItemClickListener {
    public final int variant;
    public final PlaylistActivity activity;

    public PlaylistMenuListener(PlaylistActivity playlistActivity, int i) {
        this.variant = i;
        this.activity = playlistActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.variant) {
            case 0:
                PlaylistActivity playlistActivity = this.activity;
                int i = PlaylistActivity.INITIAL_INDEX;
                playlistActivity.toggleSearch();
                break;
            default:
                PlaylistActivity playlistActivity2 = this.activity;
                int i2 = PlaylistActivity.INITIAL_INDEX;
                // Both arrays are handed to DialogClickListener unchanged.
                int[] iArr = {2131624512, 2131624505, 2131624507, 2131624506, 2131624508, 2131624511, 2131624510, 2131624509, 2131624771};
                int[] iArr2 = {0, 1, 2, 7, 3, 4, 5, 6};
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(playlistActivity2);
                dialogBuilder.setTitle(2131624764);
                ArrayList list = new ArrayList(9);
                // Labels are resolved in iArr order, so dialog row n shows the string for iArr[n].
                for (int i3 = 0; i3 < 9; i3++) {
                    list.add(playlistActivity2.getString(iArr[i3]));
                }
                dialogBuilder.setItems((CharSequence[]) list.toArray(new String[0]), new DialogClickListener(playlistActivity2, iArr, iArr2));
                dialogBuilder.show();
                break;
        }
        // Returning true marks the click as handled for both variants.
        return true;
    }
}
