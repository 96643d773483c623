/*
 * One listener class serves several views, and kind chooses its job: 0 tracks the video view size,
 * 1 and 2 relayout the subtitles, and any other value keeps the speed indicator below the toolbar.
 */
package app.ui

import android.view.View
import android.widget.FrameLayout
import com.dormeno.app.ui.MediaPlayerActivity

internal class LayoutChangeListener(private val player: MediaPlayerActivity, private val kind: Int) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        when (kind) {
            0 -> {
                val width = right - left
                val height = bottom - top
                if (width != player.videoWidth || height != player.videoHeight) {
                    player.videoWidth = width
                    player.videoHeight = height
                    // Only a real size change posts the follow-up task, so repeated layouts at the
                    // same size do nothing.
                    player.binding.root.post(MediaPlayerTask(player, 8))
                }
            }
            1 -> player.updateSubtitleLayout()
            2 -> player.updateSubtitleMargin()
            else -> {
                val root = player.binding.speedIndicator.layoutParams as FrameLayout.LayoutParams
                // The margin is the toolbar bottom plus 8 dp; at density 2.0 that is 16 px below
                // the toolbar.
                val margin = player.binding.toolbar.bottom + (8 * player.resources.displayMetrics.density).toInt()
                // Setting layout params requests a new layout, so they are written back only when
                // the margin changes, which avoids a layout loop.
                if (root.topMargin != margin) {
                    root.topMargin = margin
                    player.binding.speedIndicator.layoutParams = root
                }
            }
        }
    }
}
