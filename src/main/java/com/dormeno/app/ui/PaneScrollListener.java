package com.dormeno.app.ui;

import android.animation.ValueAnimator;

/**
 * Scrolls a PaneLayout to each animated x (an Int) of its page switch animation.
 * (Was mode 2 of app.anim.AnimationUpdateHandler.)
 */
public final class PaneScrollListener implements ValueAnimator.AnimatorUpdateListener {
    public final PaneLayout target;

    public PaneScrollListener(PaneLayout target) {
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        target.scrollTo((Integer) animation.getAnimatedValue(), 0);
    }
}
