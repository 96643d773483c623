/*
 * Scroll listener whose work depends on kind. Kind 0 updates a DiffActivity's scroll state, and
 * kind 2 updates a HexViewerActivity's fast scroll unless its bar is being dragged. Every other
 * kind recomputes a RecyclerView FastScroller's scrollbar need and thumb geometry from the view's
 * offsets and ranges.
 */
package app.ui

import androidx.recyclerview.widget.RecyclerView
import com.dormeno.app.ui.DiffActivity
import com.dormeno.app.ui.FastScrollBar
import com.dormeno.app.ui.HexViewerActivity

/**
 * The kinds of ScrollListener no screen of the program creates (moved out unchanged): 0 and 2 are
 * another version's DiffActivity/HexViewerActivity, the default one a copy of RecyclerView's
 * package-private FastScroller update. This file stays out of the build.
 */
internal class ScrollListenerCopies(
    private val kind: Int,
    private val target: Any,
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(
        view: RecyclerView,
        dx: Int,
        dy: Int,
    ) {
        when (kind) {
            0 -> (target as DiffActivity).updateScrollState()
            2 -> {
                val activity = target as HexViewerActivity
                if (!(activity.b.fastScrollBar as FastScrollBar).dragging) activity.updateFastScroll()
            }
            else -> {
                val hOffset = view.computeHorizontalScrollOffset()
                val vOffset = view.computeVerticalScrollOffset()
                val host = target as androidx.recyclerview.widget.FastScroller
                val vRange = host.mRecyclerView.computeVerticalScrollRange()
                // A bar is needed only when the content overflows the view and the view is at
                // least the minimum range tall; for example, range 3000, height 1000 and minimum
                // 48 gives true.
                host.mNeedVerticalScrollbar = vRange - host.mRecyclerViewHeight > 0 && host.mRecyclerViewHeight >= host.mScrollbarMinimumRange
                val hRange = host.mRecyclerView.computeHorizontalScrollRange()
                val showHRange = hRange - host.mRecyclerViewWidth > 0 && host.mRecyclerViewWidth >= host.mScrollbarMinimumRange
                host.mNeedHorizontalScrollbar = showHRange
                if (!host.mNeedVerticalScrollbar && !showHRange) {
                    if (host.mState != 0) host.setState(0)
                } else {
                    if (host.mNeedVerticalScrollbar) {
                        val height = host.mRecyclerViewHeight
                        // Maps the middle of the visible window into the view: with height 1000,
                        // offset 500 and range 4000, (500 + 500) * 1000 / 4000 gives 250.
                        host.mVerticalThumbCenterY = ((height / 2.0f + vOffset) * height / vRange).toInt()
                        // Thumb length is the visible share of the view, capped at its height and
                        // truncated by integer division: 1000 * 1000 / 4000 gives 250.
                        host.mVerticalThumbHeight = Math.min(height, (height * height) / vRange)
                    }
                    if (host.mNeedHorizontalScrollbar) {
                        val width = host.mRecyclerViewWidth
                        host.mHorizontalThumbCenterX = ((width / 2.0f + hOffset) * width / hRange).toInt()
                        host.mHorizontalThumbWidth = Math.min(width, (width * width) / hRange)
                    }
                    val defaultState = host.mState
                    // Only states 0 and 1 are moved to 1; any other state is left as it is.
                    if (defaultState == 0 || defaultState == 1) host.setState(1)
                }
            }
        }
    }
}
