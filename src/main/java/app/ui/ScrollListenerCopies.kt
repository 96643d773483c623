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
                val host = target as d1.t_2
                val vRange = host.s.computeVerticalScrollRange()
                // Integer math: with height 100 and vRange 400 at offset 0, l = (50 + 0) * 100 /
                // 400 = 12 and k = min(100, 10000 / 400) = 25.
                host.t = vRange - host.r > 0 && host.r >= host.a
                val hRange = host.s.computeHorizontalScrollRange()
                val showHRange = hRange - host.q > 0 && host.q >= host.a
                host.u = showHRange
                // j(0) is called only when v is not already 0.
                if (!host.t && !showHRange) {
                    if (host.v != 0) host.j(0)
                } else {
                    if (host.t) {
                        val height = host.r
                        host.l = ((height / 2.0f + vOffset) * height / vRange).toInt()
                        host.k = Math.min(height, (height * height) / vRange)
                    }
                    if (host.u) {
                        val width = host.q
                        host.o = ((width / 2.0f + hOffset) * width / hRange).toInt()
                        host.n = Math.min(width, (width * width) / hRange)
                    }
                    val defaultState = host.v
                    // j(1) is called only from v equal to 0 or 1; other values of v are left
                    // unchanged.
                    if (defaultState == 0 || defaultState == 1) host.j(1)
                }
            }
        }
    }
}
