package app.anim

import android.animation.ValueAnimator
import android.view.View
import app.ui.RecyclerPreDrawListener
import com.dormeno.app.ui.DiffActivity
import com.dormeno.app.ui.PaneLayout

/**
 * Mode fixes the target type: 1 DiffActivity, 2 PaneLayout, any other
 * RecyclerPreDrawListener. Modes 1 and 2 need an Int animated value, others a Float.
 */
class AnimationUpdateHandler(val mode: Int, val target: Any) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            1 -> (target as DiffActivity).setHorizontalOffset(animation.animatedValue as Int)
            2 -> (target as PaneLayout).scrollTo(animation.animatedValue as Int, 0)
            else -> {
                val df = target as RecyclerPreDrawListener
                df.adapter.rootDepth = animation.animatedValue as Float
                df.updateVisibleItems()
            }
        }
    }
}
