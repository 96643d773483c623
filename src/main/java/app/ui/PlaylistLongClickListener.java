/*
 * Handles a long press on a playlist row. While the activity's searchActive is set, the row starts
 * a drag through the activity's ItemTouchHelper; otherwise the track's menu opens.
 */
package app.ui;

import android.view.View;

import com.dormeno.app.ui.PlaylistActivity;

import app.dialog.PlaylistTrack;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.ItemTouchHelper;

public final class PlaylistLongClickListener implements View.OnLongClickListener {
    public final PlaylistActivity activity;
    public final LinearLayoutHolder entry;
    public final PlaylistTrack file;

    public PlaylistLongClickListener(PlaylistActivity playlistActivity, LinearLayoutHolder linearLayoutHolder, PlaylistTrack playlistTrack) {
        this.activity = playlistActivity;
        this.entry = linearLayoutHolder;
        this.file = playlistTrack;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        PlaylistActivity playlistActivity = this.activity;
        LinearLayoutHolder linearLayoutHolder = this.entry;
        PlaylistTrack playlistTrack = this.file;
        if (playlistActivity.searchActive) {
            ItemTouchHelper dragHelper = playlistActivity.getItemTouchHelper();
            if (dragHelper != null) {
                dragHelper.startDrag(linearLayoutHolder);
            } else {
                // A missing ItemTouchHelper is reported as UninitializedPropertyAccessException
                // naming "dragHelper".
                Intrinsics.throwUninitializedPropertyAccessException("dragHelper");
                throw null;
            }
        } else {
            playlistActivity.showTrackMenu(playlistTrack);
        }
        // Always returns true, which marks the long press as consumed so the view does not also
        // perform a click.
        return true;
    }
}
