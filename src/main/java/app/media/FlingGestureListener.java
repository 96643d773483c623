/*
 * Turns a mostly horizontal fling in a DiffActivity into an animated horizontal scroll, but only
 * while the shared boolean flag is set. The target offset is the current offset minus 0.3 times
 * the horizontal velocity, passed with the bounds 0 and maxHorizontalScroll(). For example, offset
 * 500 and velocity 1000 give 200. The scroll position is then animated over 450 ms with
 * deceleration.
 */
package app.media;

import android.animation.ValueAnimator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import app.anim.AnimationUpdateHandler;
import com.dormeno.app.ui.DiffActivity;

public final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final kotlin.jvm.internal.Ref.BooleanRef settings;
    public final DiffActivity activity;

    public FlingGestureListener(kotlin.jvm.internal.Ref.BooleanRef flag, DiffActivity diffActivity) {
        this.settings = flag;
        this.activity = diffActivity;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onFling(MotionEvent motionEvent, MotionEvent e22, float f9, float f10) {
        l2.h_2.e("e2", e22);
        // Flings that are disabled or more vertical than horizontal return false, so other
        // handlers can use them. An accepted fling returns true even when no scroll is needed.
        if (!this.settings.element || Math.abs(f9) <= Math.abs(f10)) {
            return false;
        }
        DiffActivity diffActivity = this.activity;
        int iCoerceInInt = O2.s_2.m((int) (diffActivity.scrollOffset - (f9 * 0.3f)), 0, diffActivity.maxHorizontalScroll());
        int i10 = diffActivity.scrollOffset;
        if (iCoerceInInt != i10) {
            ValueAnimator valueAnimator = diffActivity.animator;
            // Any running scroll animation is cancelled first so two animators do not write the
            // offset at once. The new one is stored so the next fling can cancel it.
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            ValueAnimator valueAnimatorOfInt = ValueAnimator.ofInt(i10, iCoerceInInt);
            valueAnimatorOfInt.setDuration(450L);
            valueAnimatorOfInt.setInterpolator(new DecelerateInterpolator());
            valueAnimatorOfInt.addUpdateListener(new AnimationUpdateHandler(1, diffActivity));
            valueAnimatorOfInt.start();
            diffActivity.animator = valueAnimatorOfInt;
        }
        return true;
    }
}
