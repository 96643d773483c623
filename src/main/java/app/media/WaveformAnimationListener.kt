package app.media

import android.animation.ValueAnimator
import com.dormeno.app.ui.WaveformSeekBar

/**
 * Interpolates the bar heights between [fromValues] and [targetValues] by the animator's
 * current value, writing into the seekbar's existing bar height array in place and redrawing.
 */
class WaveformAnimationListener(
    private val view: WaveformSeekBar,
    private val fromValues: FloatArray,
    private val targetValues: FloatArray
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The animator must produce Float values or this cast throws.
        val floatValue = animator.animatedValue as Float
        val r1 = view.barHeights
        val length = r1.size
        // Bounded by barHeights, so both arrays must be at least as long. Example: from 2, target
        // 10 at 0.25 gives 4.
        for (i in 0 until length) {
            val f = fromValues[i]
            r1[i] = (targetValues[i] - f) * floatValue + f
        }
        view.invalidate()
    }
}
