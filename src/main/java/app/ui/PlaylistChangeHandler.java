/*
 * Reacts to two kinds of playlist events in a playlist activity, chosen by kind. Kind 0 receives
 * an id and a moving flag; it opens a picker when the id is the current playlist and opens the
 * other playlist otherwise. Any other kind receives an old id and a renamed Playlist. If that
 * playlist is the one on screen, the activity switches to the new id and reloads.
 */
package app.ui;
import com.dormeno.app.R;

import android.view.MenuItem;

import app.dialog.Playlist;
import com.dormeno.app.ui.PlaylistActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PlaylistChangeHandler extends Lambda implements Function2 {
    public final int kind;
    public final PlaylistActivity activity;

    public PlaylistChangeHandler(PlaylistActivity activity, int kind) {
        super(2);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Unit unit = Unit.INSTANCE;
        PlaylistActivity activity = this.activity;
        switch (kind) {
            case 0:
                String id = (String) first;
                boolean isMoving = ((Boolean) second).booleanValue();
                String playlistId = activity.playlistId;
                // playlistId is read as a late-initialised property: if it was never set, an
                // UninitializedPropertyAccessException is thrown instead of comparing against
                // null.
                if (playlistId == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playlistId");
                    throw null;
                }
                if (id.equals(playlistId)) {
                    activity.launchPicker(isMoving);
                } else {
                    UiHelpers.openPlaylist(activity, id, isMoving);
                }
                return unit;

            default:
                String oldId = (String) first;
                Playlist renamed = (Playlist) second;
                String playlistId1 = activity.playlistId;
                if (playlistId1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playlistId");
                    throw null;
                }
                if (Intrinsics.areEqual(playlistId1, oldId)) {
                    playlistId1 = renamed.id;
                    activity.playlistId = playlistId1;
                    // The launch intent's extra is updated too, so anything reading playlist_id
                    // from the intent later sees the renamed id.
                    activity.getIntent().putExtra("playlist_id", playlistId1);
                    MenuItem item = activity.getQueueItem();
                    if (item != null) {
                        item.setTitle(renamed.isSpecial() ? R.string.playlist_unnamed : R.string.playlist_default);
                    }
                    activity.loadPlaylist();
                }
                return unit;
        }
    }
}
