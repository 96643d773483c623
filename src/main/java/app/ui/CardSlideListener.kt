/*
 * Animates a slide: on each frame it moves the content view and the thumbnail's bounds by amounts
 * scaled from the animator's float progress.
 */
package app.ui

import android.animation.ValueAnimator
import android.graphics.drawable.BitmapDrawable
import android.view.View

internal class CardSlideListener(
    private val content: View,
    private val startWidth: Int,
    private val startHeight: Int,
    private val startX: Int,
    private val thumbnail: BitmapDrawable,
    private val startY: Int,
    private val width: Int,
    private val height: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val progress = valueAnimator.animatedValue as Float
        // The slide distance is startWidth times startHeight. With a distance of 200 at progress
        // 0.25, the content sits at 150 and the thumbnail moves 50 left of startX.
        val i = (startWidth * startHeight).toFloat()
        content.translationX = (1.0f - progress) * i
        val x = startX - (i * progress).toInt()
        thumbnail.setBounds(x, startY, width + x, height + startY)
    }
}
