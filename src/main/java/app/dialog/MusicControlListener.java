/*
 * Handles clicks on playback controls, with the action code given at construction picking one
 * command. The commands act on state held statically in QueueManager and FileSelection, so every
 * listener instance shares the same player. Codes 0 to 4 select clear-selection, play/pause, next,
 * previous and shuffle; every other code cycles the repeat mode.
 */
package app.dialog;

import androidx.media3.exoplayer.ExoPlayer;

import app.ui.FileSelection;
import app.ui.QueueManager;

import android.content.Context;
import android.view.View;

public final class MusicControlListener implements View.OnClickListener {
    public final int action;

    public MusicControlListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                FileSelection.clearSelection();
                break;
            case 1: { /* Play/Pause Toggle */
                // Pausing goes straight to the player, while resuming goes through
                // QueueManager.resumePlayback, which needs the stored application context.
                if (QueueManager.isPlaying()) {
                    ExoPlayer player = QueueManager.player;
                    // With no player yet there is nothing to pause, so the click is ignored.
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                } else {
                    Context context = QueueManager.appContext;
                    // Without a stored context resumePlayback cannot be called, so a resume click
                    // does nothing in that state.
                    if (context != null) {
                        QueueManager.resumePlayback(context);
                    }
                }
                break;
            }
            case 2:
                QueueManager.skipToNext();
                break;
            case 3:
                QueueManager.skipToPrevious();
                break;
            case 4: { /* Shuffle Toggle */
                ExoPlayer player = QueueManager.player;
                if (player != null) {
                    boolean enabled = !player.getShuffleModeEnabled();
                    player.setShuffleModeEnabled(enabled);
                }
                break;
            }
            default: { /* Repeat mode cycles 0 -> 2 -> 1 -> 0 */
                ExoPlayer player = QueueManager.player;
                if (player != null) {
                    // ExoPlayer's repeat constants are 0 for off, 1 for one item and 2 for all, so
                    // clicks step off, all, one, then back to off; any other value returns to off.
                    int current = player.getRepeatMode();
                    int next;
                    if (current == 0) {
                        next = 2;
                    } else if (current == 2) {
                        next = 1;
                    } else {
                        next = 0;
                    }
                    player.setRepeatMode(next);
                }
                break;
            }
        }
    }
}
