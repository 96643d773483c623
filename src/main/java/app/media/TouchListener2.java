/*
 * One touch listener class serves three screens, chosen by kind. Kind 0 feeds the video player's
 * gesture detector and finishes seek or speed gestures when the finger lifts. Kind 1 feeds the
 * music player's detector unless its controls are locked. Any other value starts a row drag in the
 * playlist while search is active. The context and extra objects are cast to the matching activity
 * and helper type, so kind must agree with what the constructor received.
 */
package app.media;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.ui.binding.Binding2;
import com.dormeno.app.ui.MediaPlayerActivity;
import com.dormeno.app.ui.MusicPlayerActivity;
import com.dormeno.app.ui.PlaylistActivity;
import encoding.Encodable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.appcompat.app.AppCompatActivity;

public final class TouchListener2 implements View.OnTouchListener {
    public final int kind;
    public final AppCompatActivity context;
    public final Object extra;

    public TouchListener2(AppCompatActivity context, Object extra, int n) {
        this.kind = n;
        this.context = context;
        this.extra = extra;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                int i = MediaPlayerActivity.DEFAULT_INDEX;
                MediaPlayerActivity mediaPlayerActivity = (MediaPlayerActivity) this.context;
                GestureDetector gestureDetector = (GestureDetector) this.extra;
                // Action 0 is ACTION_DOWN. The edge width comes from gestureLoop and applies to
                // both the left and the right margin of the root view.
                if (motionEvent.getActionMasked() == 0) {
                    // Touches starting at the screen edges are left to the system.
                    if (motionEvent.getX() < ((Number) mediaPlayerActivity.gestureLoop.a()).floatValue()) {
                        return false;
                    }
                    float x = motionEvent.getX();
                    Binding2 binding = mediaPlayerActivity.binding;
                    // binding must be set before touches arrive; otherwise this path throws.
                    if (binding == null) {
                        l2.h_2.h("b");
                        throw null;
                    }
                    if (x > binding.root.getWidth() - ((Number) mediaPlayerActivity.gestureLoop.a()).floatValue()) {
                        return false;
                    }
                }
                gestureDetector.onTouchEvent(motionEvent);
                // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL, so both a lift and an aborted
                // gesture end the seek and speed states.
                if (motionEvent.getActionMasked() == 1 || motionEvent.getActionMasked() == 3) {
                    int longProgress = mediaPlayerActivity.queueIndex;
                    // A pending seek goes to the player only in SEEK mode, with a queueIndex of 0
                    // or more and a prepared player; otherwise the position is dropped.
                    if (mediaPlayerActivity.repeatMode == PlayerSeekState.SEEK && longProgress >= 0) {
                        Encodable exoPlayer = mediaPlayerActivity.player;
                        if (exoPlayer != null) {
                            if (!mediaPlayerActivity.isPrepared) {
                                exoPlayer = null;
                            }
                            if (exoPlayer != null) {
                                exoPlayer.setLong(longProgress);
                            }
                        }
                    }
                    // When unusedFlag is set, it is cleared, the player's speed is set back to
                    // playbackSpeed and the speed label is hidden (8 is View.GONE).
                    if (mediaPlayerActivity.unusedFlag) {
                        mediaPlayerActivity.unusedFlag = false;
                        Encodable exoPlayer2 = mediaPlayerActivity.player;
                        if (exoPlayer2 != null) {
                            exoPlayer2.setFloat(mediaPlayerActivity.playbackSpeed);
                        }
                        Binding2 binding = mediaPlayerActivity.binding;
                        if (binding == null) {
                            l2.h_2.h("b");
                            throw null;
                        }
                        binding.speedLabel.setVisibility(8);
                    }
                    // These reset to NONE and -1 so the next gesture starts clean.
                    mediaPlayerActivity.repeatMode = PlayerSeekState.NONE;
                    mediaPlayerActivity.queueIndex = -1;
                    Handler handler = mediaPlayerActivity.handler;
                    Runnable runnable = mediaPlayerActivity.hideOverlayTask;
                    // Removing the task first keeps only one hide task pending, restarted 300 ms
                    // after each lift.
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 300L);
                    break;
                }
                break;
            case 1:
                int i2 = MusicPlayerActivity.DEFAULT_INDEX;
                MusicPlayerActivity musicPlayerActivity = (MusicPlayerActivity) this.context;
                l2.h_2.e("this$0", musicPlayerActivity);
                GestureDetector gestureDetector2 = (GestureDetector) this.extra;
                l2.h_2.e("$detector", gestureDetector2);
                // While controls are locked the event is not consumed, and the detector never sees
                // it.
                return !musicPlayerActivity.controlsLocked ? gestureDetector2.onTouchEvent(motionEvent) : false;
            default:
                PlaylistActivity playlistActivity = (PlaylistActivity) this.context;
                l2.h_2.e("this$0", playlistActivity);
                TrackViewHolder trackViewHolder = (TrackViewHolder) this.extra;
                l2.h_2.e("$h", trackViewHolder);
                // Only a down event during search hands the holder to dragHelper.q and consumes
                // the touch; every other event returns false.
                if (playlistActivity.searchActive && motionEvent.getActionMasked() == 0) {
                    ItemTouchHelper dragHelper = playlistActivity.dragHelper;
                    if (dragHelper == null) {
                        l2.h_2.h("dragHelper");
                        throw null;
                    }
                    dragHelper.q(trackViewHolder);
                    break;
                }
                return false;
        }
        // Case 0 breaks out to here, so it consumes every event that passes the edge check.
        return true;
    }
}
