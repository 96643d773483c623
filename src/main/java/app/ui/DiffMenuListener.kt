/*
 * Dispatches diff-screen menu actions on an integer mode that is fixed at construction, so one
 * listener class serves several menu items. Mode 0 flips and saves the stacked layout, mode 1
 * swaps the active list and carries the scroll position over, and modes 2 and 3 step backward and
 * forward through changes. Mode 4 refreshes the diff, and any other mode pops the history. Every
 * path returns true, so the click is always consumed.
 */
package app.ui

import android.view.MenuItem
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.TaskRunnable
import com.dormeno.app.ui.DiffActivity
import kotlinx.coroutines.launch

class DiffMenuListener(val activity: DiffActivity, val mode: Int) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (mode) {
            0 -> {
                activity.stacked = !activity.stacked
                val isStacked = activity.stacked
                activity.getSharedPreferences("twig_prefs", 0).edit().putBoolean("diff_stacked", isStacked).apply()
                activity.rebuildLists()
                val post = activity.b.primaryList as RecyclerView
                // Queued on primaryList rather than run here, so it runs after this click handler
                // returns and after rebuildLists has been called.
                val runnable = DiffActivityRunnable(activity, 4)
                post.post(runnable)
                return true
            }
            1 -> {
                // For the values 0 and 1, target is always the other list: 0 gives 1 and 1 gives
                // 0.
                val target = 1 - activity.activeList
                if (activity.activeList != target) {
                    val source = (if (activity.activeList == 0) activity.b.primaryList else activity.b.secondaryList) as RecyclerView
                    val destination = (if (target == 0) activity.b.primaryList else activity.b.secondaryList) as RecyclerView
                    activity.activeList = target
                    var offsetStackedPosition = source.layoutManager as LinearLayoutManager
                    // The source's scroll state is read before rebuildLists changes the lists.
                    // topOffset is 0 when the source has no child views.
                    val firstVisiblePosition = offsetStackedPosition.K0()
                    val firstChildTop = source.getChildAt(0)
                    val topOffset = firstChildTop?.top ?: 0
                    activity.rebuildLists()
                    // Only a non-negative position is passed to the destination, which then opens
                    // at the same item and pixel offset.
                    if (firstVisiblePosition >= 0) {
                        var initialLayoutManager2 = destination.layoutManager as LinearLayoutManager
                        initialLayoutManager2.a1(firstVisiblePosition, topOffset)
                    }
                    destination.post(TaskRunnable(activity, 5, destination))
                }
                return true
            }
            2 -> {
                activity.jumpToChange(-1)
                return true
            }
            3 -> {
                activity.jumpToChange(1)
                return true
            }
            4 -> {
                activity.refreshDiff(false)
                return true
            }
        }
        // Any other mode restores the last saved entry of the history unless the activity is busy.
        if (!activity.busy) {
            // removeLastOrNull gives null on an empty history, and then both sides stay unchanged.
            // Otherwise the pair's first element goes to the left side and its second to the right
            // side, and the diff is recomputed in a coroutine tied to the activity's lifecycle.
            val popMostRecent = activity.history.removeLastOrNull()
            if (popMostRecent != null) {
                activity.leftLines = popMostRecent.first
                activity.rightLines = popMostRecent.second
                activity.lifecycleScope.launch { activity.recomputeDiff() }
            }
        }
        return true
    }
}
