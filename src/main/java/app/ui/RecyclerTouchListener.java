/*
 * Gives a RecyclerView one of two touch behaviours chosen by kind. Kinds 0 and 1 feed events to a
 * ScaleGestureDetector and take over multi-finger gestures. Other kinds drive an ItemTouchHelper's
 * drag and swipe handling by working directly on its fields. RecyclerView first offers each event
 * to onInterceptTouchEvent; once that returns true, later events of the gesture go to onTouchEvent
 * instead. Both methods must therefore feed the same detector or tracker to keep its view of the
 * gesture complete.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import androidx.recyclerview.widget.ItemTouchHelper;

public final class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    public final int kind;
    /**
     * A ScaleGestureDetector for kinds 0 and 1, and an ItemTouchHelper otherwise.
     */
    public final Object target;

    public RecyclerTouchListener(int i, Object target) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                T2.i.e("rv", recyclerView);
                T2.i.e("e", motionEvent);
                ScaleGestureDetector scaleGestureDetector = (ScaleGestureDetector) this.target;
                scaleGestureDetector.onTouchEvent(motionEvent);
                // Two or more fingers, or a scale still running after a finger lifts, claims the
                // gesture, so the list stops scrolling while a pinch goes on.
                return motionEvent.getPointerCount() >= 2 || scaleGestureDetector.isInProgress();
            case 1:
                T2.i.e("rv", recyclerView);
                T2.i.e("e", motionEvent);
                ScaleGestureDetector scaleGestureDetector2 = (ScaleGestureDetector) this.target;
                scaleGestureDetector2.onTouchEvent(motionEvent);
                return motionEvent.getPointerCount() >= 2 || scaleGestureDetector2.isInProgress();
            default:
                ItemTouchHelper eventSink = (ItemTouchHelper) this.target;
                ((GestureDetector) eventSink.mGestureDetector.mDetector).onTouchEvent(motionEvent);
                int actionMasked = motionEvent.getActionMasked();
                ItemTouchHelper.RecoverAnimation match = null;
                // ACTION_DOWN starts a new gesture: the first pointer becomes the tracked one, and
                // a fresh VelocityTracker replaces any earlier one.
                if (actionMasked == 0) {
                    eventSink.mActivePointerId = motionEvent.getPointerId(0);
                    eventSink.mInitialTouchX = motionEvent.getX();
                    eventSink.mInitialTouchY = motionEvent.getY();
                    VelocityTracker velocityTracker = eventSink.mVelocityTracker;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                    }
                    eventSink.mVelocityTracker = VelocityTracker.obtain();
                    if (eventSink.mSelected == null) {
                        ArrayList arrayList = (ArrayList) eventSink.mRecoverAnimations;
                        if (!arrayList.isEmpty()) {
                            View childView = eventSink.findChildView(motionEvent);
                            // Searches newest first, so if several animations belong to the
                            // touched view, the last one added wins.
                            for (int size = arrayList.size() - 1; size >= 0; size--) {
                                ItemTouchHelper.RecoverAnimation animation = (ItemTouchHelper.RecoverAnimation) arrayList.get(size);
                                if (animation.mViewHolder.itemView == childView) {
                                    match = animation;
                                    break;
                                }
                            }
                        }
                        if (match != null) {
                            // Subtracting the animation's current offset makes later dx and dy
                            // continue from where the item is drawn, so grabbing an item
                            // mid-animation does not make it jump.
                            eventSink.mInitialTouchX -= match.mX;
                            eventSink.mInitialTouchY -= match.mY;
                            RecyclerView.ViewHolder holder = match.mViewHolder;
                            eventSink.endRecoverAnimation(holder, true);
                            // The callback's clearView runs only if the view was still waiting for
                            // cleanup, so it is not called twice for the same view.
                            if (eventSink.mPendingCleanup.remove(holder.itemView)) {
                                eventSink.mCallback.clearView(eventSink.mRecyclerView, holder);
                            }
                            eventSink.select(holder, match.mActionState);
                            eventSink.updateDxDy(motionEvent, eventSink.mSelectedFlags, 0);
                        }
                    }
                } else if (actionMasked == 3 || actionMasked == 1) {
                    eventSink.mActivePointerId = -1;
                    eventSink.select(null, 0);
                } else {
                    // Other actions may start a swipe, but only while the tracked pointer is still
                    // in the event; findPointerIndex returns -1 once it has left.
                    int i = eventSink.mActivePointerId;
                    if (i != -1) {
                        int pointerIndex = motionEvent.findPointerIndex(i);
                        if (pointerIndex >= 0) {
                            eventSink.checkSelectForSwipe(actionMasked, motionEvent, pointerIndex);
                        }
                    }
                }
                VelocityTracker velocityTracker2 = eventSink.mVelocityTracker;
                if (velocityTracker2 != null) {
                    velocityTracker2.addMovement(motionEvent);
                }
                // Claiming the gesture whenever an item is selected routes the rest of the drag to
                // onTouchEvent.
                return eventSink.mSelected != null;
        }
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                T2.i.e("e", motionEvent);
                ((ScaleGestureDetector) this.target).onTouchEvent(motionEvent);
                return;
            case 1:
                T2.i.e("e", motionEvent);
                ((ScaleGestureDetector) this.target).onTouchEvent(motionEvent);
                return;
            default:
                ItemTouchHelper eventSink = (ItemTouchHelper) this.target;
                ((GestureDetector) eventSink.mGestureDetector.mDetector).onTouchEvent(motionEvent);
                VelocityTracker velocityTracker = eventSink.mVelocityTracker;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(motionEvent);
                }
                // With no tracked pointer, the event is only recorded above.
                if (eventSink.mActivePointerId != -1) {
                    int actionMasked = motionEvent.getActionMasked();
                    int pointerIndex = motionEvent.findPointerIndex(eventSink.mActivePointerId);
                    if (pointerIndex >= 0) {
                        eventSink.checkSelectForSwipe(actionMasked, motionEvent, pointerIndex);
                    }
                    RecyclerView.ViewHolder selected = eventSink.mSelected;
                    if (selected != null) {
                        if (actionMasked != 1) {
                            // ACTION_MOVE applies the new offset and lets the helper reorder if
                            // needed. It runs the auto-scroll step at once, after removing any
                            // posted copy so it does not run twice, and then redraws.
                            if (actionMasked == 2) {
                                if (pointerIndex >= 0) {
                                    eventSink.updateDxDy(motionEvent, eventSink.mSelectedFlags, pointerIndex);
                                    eventSink.moveIfNecessary(selected);
                                    View view = eventSink.mRecyclerView;
                                    Runnable scrollRunnable = eventSink.mScrollRunnable;
                                    view.removeCallbacks(scrollRunnable);
                                    scrollRunnable.run();
                                    eventSink.mRecyclerView.invalidate();
                                    return;
                                }
                                return;
                            }
                            if (actionMasked != 3) {
                                if (actionMasked != 6) {
                                    return;
                                }
                                // ACTION_POINTER_UP: if the lifted finger is the tracked one,
                                // tracking moves to another of the first two pointers (index 1
                                // when index 0 lifts, else index 0) and the offset is recomputed.
                                int actionIndex = motionEvent.getActionIndex();
                                if (motionEvent.getPointerId(actionIndex) == eventSink.mActivePointerId) {
                                    eventSink.mActivePointerId = motionEvent.getPointerId(actionIndex == 0 ? 1 : 0);
                                    eventSink.updateDxDy(motionEvent, eventSink.mSelectedFlags, actionIndex);
                                    return;
                                }
                                return;
                            }
                            // ACTION_CANCEL clears the tracked velocity before releasing, so the
                            // release sees no recorded movement; ACTION_UP skips to the release
                            // with its velocity kept.
                            VelocityTracker velocityTracker2 = eventSink.mVelocityTracker;
                            if (velocityTracker2 != null) {
                                velocityTracker2.clear();
                            }
                        }
                        // Release ends the selection and stops tracking the pointer.
                        eventSink.select(null, 0);
                        eventSink.mActivePointerId = -1;
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean z) {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                return;
            default:
                // A child asking not to be intercepted, such as a nested scroller, cancels any
                // drag or swipe in progress.
                if (z) {
                    ((ItemTouchHelper) this.target).select(null, 0);
                    return;
                }
                return;
        }
    }
}
