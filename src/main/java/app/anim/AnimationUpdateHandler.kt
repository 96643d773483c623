package app.anim

import android.animation.ValueAnimator
import android.view.View
import app.archive.ProfileAdapter
import app.pane.PaneBinding
import app.ui.RecyclerPreDrawListener
import com.dormeno.app.ui.DiffActivity
import com.dormeno.app.ui.PaneLayout

/**
 * Mode fixes the target type: 0 ProfileAdapter, 1 DiffActivity, 2 PaneLayout, any other
 * RecyclerPreDrawListener. Modes 1 and 2 need an Int animated value, others a Float.
 */
class AnimationUpdateHandler(val mode: Int, val target: Any) : ValueAnimator.AnimatorUpdateListener {

    // Mode 0 over the given adapter; the view is not used.
    constructor(adapter: ProfileAdapter, view: View) : this(0, adapter)

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                // Redraws the root's parent on every frame.
                val b = (target as ProfileAdapter).delegate as PaneBinding
                (b.root.parent as View).invalidate()
            }
            1 -> (target as DiffActivity).setSplitPosition(animation.animatedValue as Int)
            2 -> (target as PaneLayout).scrollTo(animation.animatedValue as Int, 0)
            else -> {
                val df = target as RecyclerPreDrawListener
                df.adapter.offset = animation.animatedValue as Float
                df.updateVisibleItems()
            }
        }
    }
}
