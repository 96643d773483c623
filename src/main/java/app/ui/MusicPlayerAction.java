/*
 * Zero-argument player-screen action whose behaviour is chosen by kind. Kind 0 closes the activity
 * and kind 1 starts playback. Kind 2 toggles the favorite and kind 3 removes the current queue
 * entry. Any other kind refreshes the player. Every branch returns E2.k_2.a.
 */
package app.ui;

import app.dialog.MediaStore;
import app.dialog.PlaylistTrack;
import com.dormeno.app.ui.MusicPlayerActivity;

/** Player screen action chosen by its kind. */
public final class MusicPlayerAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
	public final int kind;
    public final MusicPlayerActivity activity;

    public MusicPlayerAction(MusicPlayerActivity act, int kind) { super(0); this.kind = kind; this.activity = act; }

    @Override
    public Object invoke() {
    	switch (kind) {
    		case 0: {
                activity.finish();
                return E2.k_2.a;
    		}
    		case 1: {
                // auto_play comes from the launching intent and is false when the extra is absent.
                MusicPlayerActivity.startPlayback(activity, activity.getIntent().getBooleanExtra("auto_play", false));
                return E2.k_2.a;
    		}
    		case 2: {
        		int counter = MusicPlayerActivity.requestCode;
        		activity.toggleFavorite();
                return E2.k_2.a;
    		}
    		case 3: {
        		int counter = MusicPlayerActivity.requestCode;
                // When there is no current entry, kind 3 does nothing.
                PlaylistTrack current = QueueManager.currentEntry();
                if (null != current) {
                	// The track is first removed from the media store for this queue, then from
                	// QueueManager. Both use the same key built from the current entry.
                	MediaStore.INSTANCE.removeTrack(activity, QueueManager.queueId, current.buildKey());
                	QueueManager.removeTrack(current.buildKey());
                }
                return E2.k_2.a;
    		}
    		default: {
        		int counter = MusicPlayerActivity.requestCode;
        		activity.refreshPlayer();
                return E2.k_2.a;
    		}
    	}
    }
}
