/*
 * Animates each waveform bar from its start height toward its target by linear interpolation on
 * the animator's value, then redraws.
 */
package app.ui

import android.animation.ValueAnimator
import com.dormeno.app.ui.WaveformSeekBar

class WaveformAnimationListener(
    private val seekBar: WaveformSeekBar,
    private val fromValues: FloatArray,
    private val targetValues: FloatArray
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val progress = animator.animatedValue as Float
        for (i in seekBar.barHeights.indices) {
            val from = fromValues[i]
            // For example, with from 2, target 10 and progress 0.25, the bar becomes 2 + 8 × 0.25
            // = 4.
            seekBar.barHeights[i] = from + (targetValues[i] - from) * progress
        }
        seekBar.invalidate()
    }
}
