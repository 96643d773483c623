/*
 * Routes RecyclerView touch events either to a pinch detector or to an ItemTouchHelper, chosen by
 * kind. Kinds 0 and 1 behave the same: every event goes to a ScaleGestureDetector, and the gesture
 * is taken over while two or more fingers are down or a scale is in progress. Any other kind
 * drives dragging on ItemTouchHelper. Interception records the down point, resets the velocity
 * tracker and can resume a drag from a recovery animation; onTouchEvent then moves, hands off or
 * ends the selected drag. Both methods share the helper's activePointerId, selected holder and
 * velocityTracker, with -1 meaning no active pointer.
 */
package app.media;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.tasks.RunnableTask;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper.RecoverAnimation;
import runtime.Intrinsics;

import java.util.ArrayList;

public final class TouchListener implements RecyclerView.OnItemTouchListener
{
    public final int kind;
    /**
     * The target is cast per kind: to a ScaleGestureDetector for 0 and 1, and to an
     * ItemTouchHelper otherwise. An object of the other type makes the cast throw
     * ClassCastException.
     */
    public final Object target;
    
    public TouchListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }
    
    private final void setScrollEnabled(final boolean b) {
    }
    
    private final void setInterceptEnabled(final boolean b) {
    }
    
    @Override
    public final boolean onInterceptTouchEvent(final RecyclerView recyclerView, final MotionEvent motionEvent) {
        switch (this.kind) {
            case 0: {
                Intrinsics.checkParameterIsNotNull("rv", recyclerView);
                Intrinsics.checkParameterIsNotNull("e", motionEvent);
                final ScaleGestureDetector detector = (ScaleGestureDetector)this.target;
                detector.onTouchEvent(motionEvent);
                // Returning true takes the gesture from RecyclerView, which then delivers the rest
                // to onTouchEvent. A one-finger touch returns false and scrolls normally unless a
                // scale is still in progress.
                return motionEvent.getPointerCount() >= 2 || detector.isInProgress();
            }
            case 1: {
                Intrinsics.checkParameterIsNotNull("rv", recyclerView);
                Intrinsics.checkParameterIsNotNull("e", motionEvent);
                final ScaleGestureDetector detector = (ScaleGestureDetector)this.target;
                detector.onTouchEvent(motionEvent);
                return motionEvent.getPointerCount() >= 2 || detector.isInProgress();
            }
            default: {
                final ItemTouchHelper autoScrollHelper = (ItemTouchHelper)this.target;
                ((GestureDetector)autoScrollHelper.gestureHolder.detector).onTouchEvent(motionEvent);
                // The helper's GestureDetector is fed every event before the drag state below is
                // updated.
                final int actionMasked = motionEvent.getActionMasked();
                RecoverAnimation recoverAnimation = null;
                // Action 0 is ACTION_DOWN. The first pointer becomes active and its position
                // becomes the drag origin. The old VelocityTracker is recycled and replaced with a
                // new one, so velocity never spans two gestures.
                if (actionMasked == 0) {
                    autoScrollHelper.activePointerId = motionEvent.getPointerId(0);
                    autoScrollHelper.downX = motionEvent.getX();
                    autoScrollHelper.downY = motionEvent.getY();
                    final VelocityTracker velocityTracker = autoScrollHelper.velocityTracker;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                    }
                    autoScrollHelper.velocityTracker = VelocityTracker.obtain();
                    if (autoScrollHelper.selected == null) {
                        final ArrayList recoverAnimations = autoScrollHelper.recoverAnimations;
                        if (!recoverAnimations.isEmpty()) {
                            final View child = autoScrollHelper.findChildView(motionEvent);
                            // Recovery animations are scanned from the last one added, so the
                            // newest animation for the touched view wins.
                            for (int i = recoverAnimations.size() - 1; i >= 0; --i) {
                                final RecoverAnimation candidate = (RecoverAnimation)recoverAnimations.get(i);
                                if (candidate.holder.itemView == child) {
                                    recoverAnimation = candidate;
                                    break;
                                }
                            }
                        }
                        // resume a drag whose item is still animating back
                        if (recoverAnimation != null) {
                            // Subtracting the animation's current offset makes the item continue
                            // from where the animation left it, not from its rest position. For
                            // example, downX 100 with offsetX 30 becomes 70.
                            autoScrollHelper.downX -= recoverAnimation.offsetX;
                            autoScrollHelper.downY -= recoverAnimation.offsetY;
                            final RecyclerView.ViewHolder holder = recoverAnimation.holder;
                            autoScrollHelper.clearView(holder, true);
                            // onClearView runs only if the view was still pending, so the callback
                            // runs once for each pending view.
                            if (autoScrollHelper.pendingViews.remove(holder.itemView)) {
                                autoScrollHelper.callbacks.onClearView(autoScrollHelper.recyclerView, holder);
                            }
                            autoScrollHelper.select(holder, recoverAnimation.actionState);
                            // Pointer index 0 is used because on ACTION_DOWN the only pointer is
                            // at index 0.
                            autoScrollHelper.updateDrag(autoScrollHelper.dragState, 0, motionEvent);
                        }
                    }
                }
                else if (actionMasked != 3 && actionMasked != 1) {
                    final int activePointerId = autoScrollHelper.activePointerId;
                    if (activePointerId != -1) {
                        final int pointerIndex = motionEvent.findPointerIndex(activePointerId);
                        if (pointerIndex >= 0) {
                            autoScrollHelper.processMove(actionMasked, pointerIndex, motionEvent);
                        }
                    }
                }
                else {
                    // ACTION_UP (1) and ACTION_CANCEL (3) end any drag and forget the active
                    // pointer.
                    autoScrollHelper.activePointerId = -1;
                    autoScrollHelper.select(null, 0);
                }
                // The tracker gets the event after any replacement above, so a new gesture's
                // tracker starts with its down event.
                final VelocityTracker velocityTracker2 = autoScrollHelper.velocityTracker;
                if (velocityTracker2 != null) {
                    velocityTracker2.addMovement(motionEvent);
                }
                // The gesture is intercepted only while an item is selected, which hands the rest
                // of it to onTouchEvent.
                return autoScrollHelper.selected != null;
            }
        }
    }
    
    @Override
    public final void onRequestDisallowInterceptTouchEvent(final boolean b) {
        switch (this.kind) {
            case 0:
            case 1: {
                break;
            }
            default: {
                // When a child asks not to be intercepted, the ItemTouchHelper kind ends any
                // selection. A false request is ignored, and kinds 0 and 1 ignore the request
                // entirely.
                if (!b) {
                    break;
                }
                ((ItemTouchHelper)this.target).select(null, 0);
                break;
            }
        }
    }
    
    @Override
    public final void onTouchEvent(final RecyclerView recyclerView, final MotionEvent motionEvent) {
        switch (this.kind) {
            default: {
                final ItemTouchHelper autoScrollHelper = (ItemTouchHelper)this.target;
                ((GestureDetector)autoScrollHelper.gestureHolder.detector).onTouchEvent(motionEvent);
                final VelocityTracker velocityTracker = autoScrollHelper.velocityTracker;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(motionEvent);
                }
                // Without an active pointer nothing more is done, although the event has already
                // reached the detector and the tracker.
                if (autoScrollHelper.activePointerId == -1) {
                    break;
                }
                final int actionMasked = motionEvent.getActionMasked();
                // processMove runs for any action whenever the active pointer is in this event,
                // even before checking whether an item is selected.
                final int pointerIndex = motionEvent.findPointerIndex(autoScrollHelper.activePointerId);
                if (pointerIndex >= 0) {
                    autoScrollHelper.processMove(actionMasked, pointerIndex, motionEvent);
                }
                final RecyclerView.ViewHolder selected = autoScrollHelper.selected;
                if (selected == null) {
                    break;
                }
                // ACTION_UP skips the inner block and falls through to the end, releasing the
                // selection the same way a cancel does.
                if (actionMasked != 1) {
                    if (actionMasked == 2) {
                        if (pointerIndex >= 0) {
                            // On ACTION_MOVE the drag position is updated and the selection is
                            // notified. The scroll runnable is removed from the view's queue and
                            // run at once, and invalidate redraws the moved item.
                            autoScrollHelper.updateDrag(autoScrollHelper.dragState, pointerIndex, motionEvent);
                            autoScrollHelper.notifySelected(selected);
                            final View view = autoScrollHelper.recyclerView;
                            final RunnableTask scrollRunnable = autoScrollHelper.scrollRunnable;
                            view.removeCallbacks(scrollRunnable);
                            scrollRunnable.run();
                            autoScrollHelper.recyclerView.invalidate();
                        }
                        break;
                    }
                    if (actionMasked != 3) {
                        if (actionMasked != 6) {
                            break;
                        }
                        // the active pointer went up: hand the drag to another pointer
                        final int actionIndex = motionEvent.getActionIndex();
                        if (motionEvent.getPointerId(actionIndex) == autoScrollHelper.activePointerId) {
                            int n = 0;
                            // If the lifted pointer is at index 0, the drag moves to the pointer
                            // at index 1; otherwise it moves to index 0. This way the new active
                            // pointer is never the one going up.
                            if (actionIndex == 0) {
                                n = 1;
                            }
                            autoScrollHelper.activePointerId = motionEvent.getPointerId(n);
                            autoScrollHelper.updateDrag(autoScrollHelper.dragState, actionIndex, motionEvent);
                        }
                        break;
                    }
                    // ACTION_CANCEL also clears the recorded velocity before the selection is
                    // dropped; ACTION_UP keeps it.
                    final VelocityTracker velocityTracker2 = autoScrollHelper.velocityTracker;
                    if (velocityTracker2 != null) {
                        velocityTracker2.clear();
                    }
                }
                // This is reached only on up or cancel: the drag ends and no pointer stays active.
                autoScrollHelper.select(null, 0);
                autoScrollHelper.activePointerId = -1;
                break;
            }
            case 0:
            case 1: {
                // Kinds 0 and 1 only feed the scale detector here and take no drag action.
                Intrinsics.checkParameterIsNotNull("e", motionEvent);
                ((ScaleGestureDetector)this.target).onTouchEvent(motionEvent);
            }
        }
    }
}
