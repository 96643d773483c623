package app.anim

import android.animation.ValueAnimator
import android.view.View
import app.databinding.PaneBinding

/** Redraws the pane root's parent on every animation frame (was mode 0 of AnimationUpdateHandler). */
class PaneRedrawListener(val target: Any) : ValueAnimator.AnimatorUpdateListener {

    // Mode 0 over the given pane binding; the view is not used.
    constructor(binding: PaneBinding, view: View) : this(binding as Any)

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Redraws the root's parent on every frame.
        val b = target as PaneBinding
        (b.root.parent as View).invalidate()
    }
}
