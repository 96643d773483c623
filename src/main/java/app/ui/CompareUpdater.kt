/*
 * Loads a left and right preview off the main thread and stores them on the compare activity. It
 * then shows each loaded bitmap with its label and sets the toolbar subtitle to say whether both
 * have the same scaled pixel area or which side is larger. The view work runs on the caller's
 * dispatcher after withContext returns, so update must be called from the main thread.
 */
package app.ui

import app.fs2.XFile
import com.dormeno.app.R
import com.dormeno.app.ui.ImageCompareActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope

class CompareUpdater(
    private val activity: ImageCompareActivity,
    private val leftRequest: XFile,
    private val rightRequest: XFile,
) {
    suspend fun update() {
        // ImagePairLoader runs as the withContext block on IO, and either side of the pair can be
        // null when that image did not load.
        val (left, right) = withContext(Dispatchers.IO, ImagePairLoader(activity, leftRequest, rightRequest, null) as suspend CoroutineScope.() -> Pair<PreviewBitmap?, PreviewBitmap?>)
        activity.leftRenderer = left
        activity.rightRenderer = right
        // Every preview can render regions (DiffUtils.renderRegion reads its path or draws its picture), so tiles are on.
        left?.let { activity.binding.leftImage.setImage(it.bitmap, it.pixelScale, true) }
        right?.let { activity.binding.rightImage.setImage(it.bitmap, it.pixelScale, true) }

        activity.binding.leftLabel.setText(ImageCompareActivity.formatLabel(activity, activity.getString(R.string.ai_label_left), leftRequest, left))
        activity.binding.rightLabel.setText(ImageCompareActivity.formatLabel(activity, activity.getString(R.string.ai_label_right), rightRequest, right))

        // The subtitle is empty unless both sides loaded.
        val diff = if (left == null || right == null) ""
        else {
            // Each dimension is scaled and truncated to a whole number before multiplying. For
            // example, a 1000x500 bitmap at pixelScale 2 gives 2000 * 1000 = 2,000,000.
            val areaLeft = left.bitmap.let { (it.width.toFloat() * left.pixelScale).toLong() * (it.height.toFloat() * left.pixelScale).toLong() }
            val areaRight = right.bitmap.let { (it.width.toFloat() * right.pixelScale).toLong() * (it.height.toFloat() * right.pixelScale).toLong() }
            when {
                // Only the area is compared, so 100x400 and 200x200 both count as the same
                // resolution. Against 1500x1500 at scale 1 (2,250,000), the 2,000,000 example
                // above reports the right side as bigger.
                areaLeft == areaRight -> activity.getString(R.string.ai_same_resolution)
                areaLeft > areaRight -> activity.getString(R.string.ai_bigger_on_side, activity.getString(R.string.ai_label_left))
                else -> activity.getString(R.string.ai_bigger_on_side, activity.getString(R.string.ai_label_right))
            }
        }
        activity.binding.toolbar.subtitle = diff
    }
}
