/*
 * Click handlers for the media controls, chosen by index: 0 resets the file-selection cache, and
 * the others act on PlaybackManager to toggle play and pause, skip forward or back, toggle
 * shuffle, or cycle the repeat mode. The shuffle and repeat branches do nothing while no player
 * exists.
 */
package app.dialogs;

import android.view.View;

import app.media.FileSelection;
import app.media.PlaybackManager;


import androidx.media3.exoplayer.ExoPlayer;

import com.dormeno.app.MainActivity;
import com.dormeno.app.ui.MusicPlayerActivity;

public final class MusicControlClickListener implements View.OnClickListener {
    /**
     * 0 to 4 have their own branches; any other value cycles the repeat mode.
     */
    public final int caseIndex;

    public MusicControlClickListener(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0: {
                int requestCode = MainActivity.requestCode;
                FileSelection.resetCache();
                break;
            }
            case 1: {
                int requestCode = MusicPlayerActivity.requestCode;
                PlaybackManager.INSTANCE.togglePlayback();
                break;
            }
            case 2: {
                int requestCode = MusicPlayerActivity.requestCode;
                PlaybackManager.INSTANCE.skipToNext();
                break;
            }
            case 3: {
                int requestCode = MusicPlayerActivity.requestCode;
                PlaybackManager.INSTANCE.skipToPrevious();
                break;
            }
            case 4: {
                int requestCode = MusicPlayerActivity.requestCode;
                ExoPlayer controller = PlaybackManager.player;
                if (controller != null) {
                    boolean wasShuffled = controller.getShuffleModeEnabled();
                    // Inverts the player's current shuffle flag.
                    int newShuffle = wasShuffled ? 0 : 1;
                    controller.setShuffleModeEnabled(newShuffle != 0);
                    break;
                }
                break;
            }
            default: {
                int requestCode = MusicPlayerActivity.requestCode;
                ExoPlayer controller = PlaybackManager.player;
                if (controller != null) {
                    int currentMode = controller.getRepeatMode();
                    // Repeat mode cycles 0 -> 2 -> 1 -> 0
                    int nextMode = 1;
                    if (currentMode != 0) {
                        if (currentMode != 2) {
                            nextMode = 0;
                        }
                    } else {
                        nextMode = 2;
                    }
                    controller.setRepeatMode(nextMode);
                    break;
                }
                break;
            }
        }
    }
}
