package app.dialogs;

import android.view.View;

import app.media.FileSelection;
import app.media.PlaybackManager;

import mediautil.Dispatcher;
import mediautil.MessageBuilder;

import player.PlaybackController;
import player.RepeatEvent;
import player.ShuffleEvent;

import com.dormeno.app.MainActivity;
import com.dormeno.app.ui.MusicPlayerActivity;

/**
 * Player and cache buttons. caseIndex selects the action: 0 resets the file cache; 1, 2 and 3 are
 * play/pause, next and previous; 4 toggles shuffle; any other value cycles the repeat mode.
 */
public final class MusicControlClickListener implements View.OnClickListener {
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
                PlaybackController controller = PlaybackManager.player;
                // If there is no player yet, the click is ignored.
                if (controller != null) {
                    controller.checkState();
                    boolean wasShuffled = controller.shuffle;
                    int newShuffle = wasShuffled ? 0 : 1;
                    controller.checkState();
                    // The controller field, the session message and the fired event must all carry
                    // the same new value. events.dispatch runs last, after updateState.
                    if (controller.shuffle != (newShuffle != 0)) {
                        controller.shuffle = newShuffle != 0;
                        Dispatcher dispatcher = controller.session.dispatcher;
                        dispatcher.getClass();
                        MessageBuilder builder = Dispatcher.obtain();
                        builder.message = dispatcher.handler.obtainMessage(12, newShuffle, 0);
                        builder.send();
                        controller.events.fire(9, new ShuffleEvent(0, newShuffle != 0));
                        controller.updateState();
                        controller.events.dispatch();
                    }
                    break;
                }
                break;
            }
            default: {
                int requestCode = MusicPlayerActivity.requestCode;
                PlaybackController controller = PlaybackManager.player;
                if (controller != null) {
                    controller.checkState();
                    int currentMode = controller.repeatMode;
                    // Repeat mode cycles 0 -> 2 -> 1 -> 0
                    int nextMode = 1;
                    // Any value other than 0 or 2 also moves to 0.
                    if (currentMode != 0) {
                        if (currentMode != 2) {
                            nextMode = 0;
                        }
                    } else {
                        nextMode = 2;
                    }
                    controller.checkState();
                    if (controller.repeatMode != nextMode) {
                        controller.repeatMode = nextMode;
                        Dispatcher dispatcher = controller.session.dispatcher;
                        dispatcher.getClass();
                        MessageBuilder builder = Dispatcher.obtain();
                        builder.message = dispatcher.handler.obtainMessage(11, nextMode, 0);
                        builder.send();
                        controller.events.fire(8, new RepeatEvent(nextMode, 0));
                        controller.updateState();
                        controller.events.dispatch();
                    }
                    break;
                }
                break;
            }
        }
    }
}
