package app.anim

import android.animation.ValueAnimator
import android.view.View
import app.ui.RecyclerPreDrawListener
import com.dormeno.app.ui.DiffActivity
import com.dormeno.app.ui.PaneLayout

/**
 * Mode fixes the target type: 1 DiffActivity, any other
 * RecyclerPreDrawListener. Mode 1 needs an Int animated value, others a Float.
 */
class AnimationUpdateHandler(val mode: Int, val target: Any) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            1 -> (target as DiffActivity).setHorizontalOffset(animation.animatedValue as Int)
            else -> {
                val df = target as RecyclerPreDrawListener
                df.adapter.rootDepth = animation.animatedValue as Float
                df.updateVisibleItems()
            }
        }
    }
}
