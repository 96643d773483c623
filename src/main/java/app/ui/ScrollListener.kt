/*
 * Handles scroll events according to kind, casting target to the type that kind expects.
 */
package app.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormeno.app.ui.GitActivity

internal class ScrollListener(
    private val kind: Int,
    private val target: Any,
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(
        view: RecyclerView,
        dx: Int,
        dy: Int,
    ) {
        when (kind) {
            1 -> {
                val activity = target as GitActivity
                // Kind 1 fetches more commits only on tab 1, while scrolling down, when history is
                // not fully loaded and no refresh is running.
                if (activity.selectedTab == 1 && dy > 0 && !activity.historyLoaded && !activity.refreshing) {
                    val lm = view.layoutManager as LinearLayoutManager
                    // Triggers once the last visible position is within ten of the end. For
                    // example, position 40 of 50 items qualifies.
                    if (lm.findLastVisibleItemPosition() >= (activity.adapter.items as List<*>).size - 10) activity.loadCommits()
                }
            }
            3 -> {
                // Kind 3 marks the pre-draw listener dirty on any vertical movement.
                if (dy != 0) {
                    (target as RecyclerPreDrawListener).dirty = true
                }
            }
            // Kinds 0, 2 and the FastScroller copy moved to ScrollListenerCopies (no creator in the program).
            else -> {}
        }
    }
}
