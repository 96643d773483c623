/*
 * Gesture listener whose kind selects the behavior. Kind 1 lets a BrowserFragment claim double
 * taps and records the outcome in the shared flag. Kind 0 turns horizontal flings into an animated
 * scroll of a DiffActivity offset. Other cases fall back to the default listener.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import app.anim.AnimationUpdateHandler;
import com.dormeno.app.ui.DiffActivity;

public final class DiffGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final int kind;
    public final kotlin.jvm.internal.Ref.BooleanRef state;
    public final Object target;

    public DiffGestureListener(kotlin.jvm.internal.Ref.BooleanRef booleanRef, Object obj, int i2) {
        this.kind = i2;
        this.state = booleanRef;
        this.target = obj;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        switch (this.kind) {
            case 1:
                T2.i.e("e", motionEvent);
                this.state.element = ((BrowserFragment) this.target).consumePendingSelection();
                return this.state.element;
            default:
                return super.onDoubleTap(motionEvent);
        }
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        switch (this.kind) {
            case 1:
                T2.i.e("e", motionEvent);
                // Returning true from onDown is what lets GestureDetector deliver the later double
                // tap for kind 1.
                return true;
            default:
                return super.onDown(motionEvent);
        }
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        switch (this.kind) {
            case 0:
                T2.i.e("e2", motionEvent2);
                // Flings are ignored while the shared flag is false, or when vertical speed is at
                // least as large as horizontal speed.
                if (!this.state.element || Math.abs(f) <= Math.abs(f2)) {
                    return false;
                }
                DiffActivity diffActivity = (DiffActivity) this.target;
                // The target moves against the fling by 0.3 of its velocity before the call with 0
                // and maxOffset(): offset 500 and velocity 1000 give 200.
                int clamp = u.g_2.C((int) (diffActivity.offset - (f * 0.3f)), 0, diffActivity.maxOffset());
                if (clamp == diffActivity.offset) {
                    return true;
                }
                ValueAnimator valueAnimator = diffActivity.offsetAnimator;
                if (valueAnimator != null) {
                    // A running animation is cancelled first so two animators never write the
                    // offset at once. The new one is stored so the next fling can cancel it.
                    valueAnimator.cancel();
                }
                ValueAnimator ofInt = ValueAnimator.ofInt(diffActivity.offset, clamp);
                ofInt.setDuration(450L);
                ofInt.setInterpolator(new DecelerateInterpolator());
                ofInt.addUpdateListener(new AnimationUpdateHandler(1, diffActivity));
                ofInt.start();
                diffActivity.offsetAnimator = ofInt;
                return true;
            default:
                return super.onFling(motionEvent, motionEvent2, f, f2);
        }
    }
}
