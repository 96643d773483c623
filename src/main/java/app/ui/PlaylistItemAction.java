/*
 * Runs one action on a single playlist track, chosen by action. Actions cover playing from the
 * track's position, a dialog backed by a daemon worker thread, the playlist picker, and two cover
 * loads. Others toggle the favorite mark, or remove the track from the stored playlist and, when
 * that playlist is the queued one, from the queue. Every branch returns Unit. The remove branch
 * requires the activity's playlistId to be set.
 */
package app.ui;

import app.dialog.LambdaDispatcher;
import app.dialog.MediaStore;
import app.dialog.Playlist;
import app.dialog.PlaylistTrack;

import com.dormeno.app.ui.PlaylistActivity;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import androidx.appcompat.app.AlertDialog;

public final class PlaylistItemAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int action;
    public final PlaylistActivity activity;
    public final PlaylistTrack item;

    public PlaylistItemAction(PlaylistActivity playlistActivity, PlaylistTrack playlistTrack, int i) {
        super(0);
        this.action = i;
        this.activity = playlistActivity;
        this.item = playlistTrack;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        PlaylistActivity playlistActivity = this.activity;
        PlaylistTrack playlistTrack = this.item;
        switch (this.action) {
            case 0:
                Playlist playlist = playlistActivity.getPlaylist();
                // With no playlist or no track list loaded, the play action quietly does nothing.
                if (playlist == null) {
                    return unit;
                }
                List list = playlist.tracks;
                if (list == null) {
                    return unit;
                }
                Iterator it = list.iterator();
                int index = 0;
                // Finds the first track whose buildKey matches the item's key under T2.i.a.
                // Example: keys [k1, k2, k3] with item key k2 gives index 1, and playback starts
                // at 1. With no match, index becomes -1 and nothing plays.
                while (true) {
                    if (!it.hasNext()) {
                        index = -1;
                        break;
                    }
                    if (T2.i.a(((PlaylistTrack) it.next()).buildKey(), playlistTrack.buildKey())) {
                        break;
                    }
                    index++;
                }
                Integer position = index >= 0 ? Integer.valueOf(index) : null;
                if (position != null) {
                    playlistActivity.playFromPosition(position.intValue());
                }
                return unit;
            case 1: {
                int initialState = PlaylistActivity.INITIAL_STATE;
                PlaylistActivity hostActivity = this.activity;
                String displayName = playlistTrack.getDisplayName();
                LambdaDispatcher lambdaDispatcher = new LambdaDispatcher(hostActivity, 8, playlistTrack);
                com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(hostActivity);
                dialogBuilder.setTitle(2131624622);
                dialogBuilder.setMessage(2131624485);
                dialogBuilder.setPositiveButton(android.R.string.ok, null);
                // The dialog is shown before the thread starts. The same AtomicBoolean goes to
                // both the dismiss handler and the worker's runnable, so the two share one flag.
                final AlertDialog dialog = dialogBuilder.show();
                final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                dialog.setOnDismissListener(new DialogDismissHandler(5, atomicBoolean));
                Thread thread = new Thread(new SwitchRunnable(lambdaDispatcher, atomicBoolean, hostActivity, displayName, dialog));
                // As a daemon, the worker does not keep the process alive on its own.
                thread.setDaemon(true);
                thread.start();
                return unit;
            }
            case 2:
                PlaylistPicker.show(playlistActivity, u.g_2.c0(playlistTrack));
                return unit;
            case 3: {
                int initialState = PlaylistActivity.INITIAL_STATE;
                // Actions 3 and 4 differ only in the PlaylistEventHandler mode passed, 2 here and
                // 0 below.
                playlistActivity.loadCoverFor(playlistTrack, new PlaylistEventHandler(playlistActivity, 2));
                return unit;
            }
            case 4: {
                int initialState = PlaylistActivity.INITIAL_STATE;
                playlistActivity.loadCoverFor(playlistTrack, new PlaylistEventHandler(playlistActivity, 0));
                return unit;
            }
            case 5:
                MediaStore.INSTANCE.toggleFavorite(playlistActivity, playlistTrack);
                // Listeners are notified after the favorite toggle so they see the new state.
                QueueManager queueManager = QueueManager.instance;
                QueueManager.notifyListeners();
                return unit;
            default:
                MediaStore mediaStore = MediaStore.INSTANCE;
                String playlistId = playlistActivity.playlistId;
                // A null playlistId ends in an exception before anything is removed.
                if (playlistId == null) {
                    T2.i.h("playlistId");
                    throw null;
                }
                mediaStore.removeTrack(playlistActivity, playlistId, playlistTrack.buildKey());
                QueueManager currentQueue = QueueManager.instance;
                String queuedPlaylistId = QueueManager.queueId;
                String currentPlaylistId = playlistActivity.playlistId;
                if (currentPlaylistId == null) {
                    T2.i.h("playlistId");
                    throw null;
                }
                // The queue is edited only when its id equals this playlist's id, so removing a
                // track from another playlist leaves the queue alone.
                if (T2.i.a(queuedPlaylistId, currentPlaylistId)) {
                    QueueManager.removeTrack(playlistTrack.buildKey());
                }
                // Reloading last makes the screen reflect the removal.
                playlistActivity.loadPlaylist();
                return unit;
        }
    }
}
