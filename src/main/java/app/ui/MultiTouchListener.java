/*
 * Handles touches for the media player and for reorderable lists through one listener class whose
 * selector picks the branch. Selector 1 forwards player touches to a GestureDetector and ignores
 * downs near either side edge. On finger up or cancel it applies a pending seek, restores playback
 * speed after a consumed gesture, resets the gesture state and reschedules the overlay-hide
 * runnable. Selector 2 starts a playlist-row drag on touch down while search is active; other
 * selectors start a drag from a captured ItemTouchHelper on touch down without consuming the
 * event.
 */
package app.ui;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import kotlin.Lazy;
import app.databinding.MediaPlayerBinding;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.ItemTouchHelper;
import kotlin.jvm.internal.Ref.ObjectRef;
import app.runtime.Intrinsics;

import com.dormeno.app.ui.MediaPlayerActivity;
import com.dormeno.app.ui.PlaylistActivity;

public final class MultiTouchListener implements View.OnTouchListener {
    /**
     * Values 1, 2 and 3 have their own branches; any other value, including 0, uses the default
     * drag branch.
     */
    public final int switching_field;
    public final Object transform_field;
    public final Object transform_field2;

    /**
     * The selector is the middle parameter, between the two captured objects.
     */
    public MultiTouchListener(Object obj, int i, Object obj2) {
        this.switching_field = i;
        this.transform_field = obj;
        this.transform_field2 = obj2;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.switching_field) {
            case 1: {
                MediaPlayerActivity mediaPlayerActivity = (MediaPlayerActivity) this.transform_field;
                GestureDetector gestureDetector = (GestureDetector) this.transform_field2;
                // Edge checks apply only to ACTION_DOWN (0), and returning false leaves the touch
                // to others; e.g. with an inset of 40 and a root width of 1080, downs at x below
                // 40 or above 1040 are skipped.
                if (motionEvent.getActionMasked() == 0) {
                    float x = motionEvent.getX();
                    Lazy lazyValue = mediaPlayerActivity.getDeferredService();
                    // Touches within the edge insets are left to the system.
                    if (x < ((Number) lazyValue.getValue()).floatValue()) {
                        return false;
                    }
                    float x2 = motionEvent.getX();
                    MediaPlayerBinding mediaPlayerBinding = mediaPlayerActivity.binding;
                    if (mediaPlayerBinding == null) {
                        // A null binding throws here instead of measuring the root width.
                        Intrinsics.throwUninitializedProperty("b");
                        throw null;
                    }
                    if (x2 > ((FrameLayout) mediaPlayerBinding.getRoot()).getWidth() - ((Number) lazyValue.getValue()).floatValue()) {
                        return false;
                    }
                }
                // Every accepted event reaches the detector, including up and cancel, before the
                // end-of-gesture handling below.
                gestureDetector.onTouchEvent(motionEvent);
                // ACTION_UP (1) or ACTION_CANCEL (3) ends the gesture.
                if (motionEvent.getActionMasked() == 1 || motionEvent.getActionMasked() == 3) {
                    if (mediaPlayerActivity.getGestureMode() == PlayerGestureMode.SEEK) {
                        int i2 = mediaPlayerActivity.getSeekGestureTarget();
                        // A negative target, such as the -1 written below at each gesture end,
                        // means no seek is pending.
                        if (i2 >= 0) {
                            ExoPlayer playerControl = mediaPlayerActivity.getPlayer();
                            if (playerControl != null) {
                                // The seek is sent only when the player reports it is prepared.
                                ExoPlayer playerControl2 = mediaPlayerActivity.isPrepared() ? playerControl : null;
                                if (playerControl2 != null) {
                                    playerControl2.seekTo(i2);
                                }
                            }
                        }
                    }
                    // After a consumed gesture the player speed is reset from getPlaybackSpeed and
                    // the speed label is hidden (GONE, 8).
                    if (mediaPlayerActivity.getGestureConsumed()) {
                        mediaPlayerActivity.setGestureConsumed(false);
                        ExoPlayer playerControl3 = mediaPlayerActivity.getPlayer();
                        if (playerControl3 != null) {
                            playerControl3.setPlaybackSpeed(mediaPlayerActivity.getPlaybackSpeed());
                        }
                        MediaPlayerBinding mediaPlayerBinding2 = mediaPlayerActivity.binding;
                        if (mediaPlayerBinding2 == null) {
                            Intrinsics.throwUninitializedProperty("b");
                            throw null;
                        }
                        ((TextView) mediaPlayerBinding2.speedLabel).setVisibility(8);
                    }
                    // Cleared so the next gesture starts with no mode and no pending seek.
                    mediaPlayerActivity.setGestureMode(PlayerGestureMode.NONE);
                    mediaPlayerActivity.setSeekGestureTarget(-1);
                    Handler handler = mediaPlayerActivity.getHandler();
                    MediaPlayerTask mediaPlayerTask = mediaPlayerActivity.getOverlayHideRunnable();
                    // Removing before posting keeps only one hide pending, and it now runs 300 ms
                    // after the latest gesture end.
                    handler.removeCallbacks(mediaPlayerTask);
                    handler.postDelayed(mediaPlayerTask, 300L);
                    return true;
                }
                // Returning true, including for an accepted down, keeps the rest of the gesture
                // coming to this listener.
                return true;
            }
            case 2: {
                PlaylistActivity playlistActivity = (PlaylistActivity) this.transform_field;
                Intrinsics.checkParamNotNull("this$0", playlistActivity);
                LinearLayoutHolder playlistItemHolder = (LinearLayoutHolder) this.transform_field2;
                Intrinsics.checkParamNotNull("$h", playlistItemHolder);
                // A drag starts on touch down only while searchActive is set; otherwise false
                // leaves the touch to the row.
                if (playlistActivity.searchActive && motionEvent.getActionMasked() == 0) {
                    ItemTouchHelper dragHelper = playlistActivity.getItemTouchHelper();
                    if (dragHelper == null) {
                        Intrinsics.throwUninitializedProperty("dragHelper");
                        throw null;
                    }
                    dragHelper.startDrag(playlistItemHolder);
                    return true;
                }
                return false;
            }
            case 3: {
                ObjectRef callback = (ObjectRef) this.transform_field;
                Intrinsics.checkParamNotNull("$drag", callback);
                LineViewHolder reorderItemHolder = (LineViewHolder) this.transform_field2;
                Intrinsics.checkParamNotNull("$holder", reorderItemHolder);
                if (motionEvent.getActionMasked() == 0) {
                    // The helper is read from the shared ObjectRef at touch time, so it can be
                    // assigned after this listener is built but must be set before the first
                    // touch.
                    Object drag = callback.element;
                    if (drag == null) {
                        Intrinsics.throwUninitializedProperty("drag");
                        throw null;
                    }
                    ((ItemTouchHelper) drag).startDrag(reorderItemHolder);
                }
                // Returns false even after starting a drag, so the event still reaches the view's
                // other handlers.
                return false;
            }
            default: {
                ObjectRef callback2 = (ObjectRef) this.transform_field;
                Intrinsics.checkParamNotNull("$drag", callback2);
                LayoutHolder reorderRowHolder = (LayoutHolder) this.transform_field2;
                Intrinsics.checkParamNotNull("$holder", reorderRowHolder);
                if (motionEvent.getActionMasked() == 0) {
                    // Same as the branch above, but for a LayoutHolder row.
                    Object drag2 = callback2.element;
                    if (drag2 == null) {
                        Intrinsics.throwUninitializedProperty("drag");
                        throw null;
                    }
                    ((ItemTouchHelper) drag2).startDrag(reorderRowHolder);
                }
                return false;
            }
        }
    }
}
