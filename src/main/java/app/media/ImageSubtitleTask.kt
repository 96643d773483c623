/*
 * Loads two images off the main thread, stores them on the comparison activity, shows each one in
 * its view and writes an info line for each side. It then compares the two scaled pixel areas and
 * sets the toolbar subtitle to say whether they match or which side is larger. The subtitle is
 * empty when either image is missing.
 */
package app.media
import com.dormeno.app.R

import android.graphics.Bitmap
import app.fs2.XFile
import com.dormeno.app.ui.ImageCompareActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageSubtitleTask(
    private val activity: ImageCompareActivity,
    private val leftFile: XFile,
    private val rightFile: XFile,
) {

    suspend fun run() {
        val (leftImage, rightImage) = withContext(Dispatchers.IO) {
            loadImagePair(activity, leftFile, rightFile)
        }

        // Both fields are assigned even when null, so the activity holds this load's result and
        // not an earlier one.
        activity.leftImage = leftImage
        activity.rightImage = rightImage

        leftImage?.let { activity.binding.leftImageView.setImage(it.bitmap, it.scale) }
        rightImage?.let { activity.binding.rightImageView.setImage(it.bitmap, it.scale) }

        val leftInfo = ImageCompareActivity.formatImageInfo(
            activity,
            activity.getString(R.string.media_left),
            leftFile,
            leftImage
        )
        activity.binding.leftInfoText.text = leftInfo

        activity.binding.rightInfoText.text = ImageCompareActivity.formatImageInfo(
            activity,
            activity.getString(R.string.media_right),
            rightFile,
            rightImage
        )

        // Example: a left image of 100x50 at scale 2 gives 200*100 = 20000 pixels, and a right
        // image of 150x150 at scale 1 gives 22500, so the right side is named as larger.
        val subtitleText = if (leftImage != null && rightImage != null) {
            val leftPixels = leftImage.bitmap.imageArea(leftImage.scale)
            val rightPixels = rightImage.bitmap.imageArea(rightImage.scale)
            when {
                leftPixels == rightPixels -> activity.getString(R.string.media_same_resolution)
                leftPixels > rightPixels -> activity.getString(
                    R.string.media_resolution_diff,
                    activity.getString(R.string.media_left)
                )

                else -> activity.getString(
                    R.string.media_resolution_diff,
                    activity.getString(R.string.media_right)
                )
            }
        } else {
            ""
        }
        activity.binding.toolbar.subtitle = subtitleText
    }

    /**
     * Each side is scaled and truncated to Long before multiplying, so a large product does not
     * overflow Int.
     */
    private fun Bitmap.imageArea(scale: Float): Long =
        (width * scale).toLong() * (height * scale).toLong()
}
