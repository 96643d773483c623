/*
 * Handles diff-screen menu clicks by the action code fixed at construction, not by the clicked
 * item. The actions toggle and persist the stacked layout, switch the active side while keeping
 * the scroll position, step to the previous or next hunk, save, or undo. The layout-changing
 * branches post positionHunkPopup so the popup is placed after the lists are laid out again. Every
 * branch returns true, so each click counts as handled.
 */
package app.media

import android.view.MenuItem
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dormeno.app.ui.DiffActivity
import kotlinx.coroutines.launch

internal class DiffMenuListener(private val activity: DiffActivity, private val action: Int) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val activity = this.activity
        when (this.action) {
            0 -> {
                activity.stacked = !activity.stacked
                activity.getSharedPreferences("twig_prefs", 0).edit().putBoolean("diff_stacked", activity.stacked).apply()
                activity.updateLayout()
                // Posted instead of called directly, so it runs after the views have handled the
                // layout change from updateLayout.
                activity.binding.listLeft.post { activity.positionHunkPopup() }
                return true
            }
            1 -> {
                // Flips the side, so 0 becomes 1 and 1 becomes 0.
                val other = 1 - activity.side
                if (activity.side != other) {
                    val source = if (activity.side == 0) activity.binding.listLeft else activity.binding.listRight
                    val dest = if (other == 0) activity.binding.listLeft else activity.binding.listRight
                    activity.side = other
                    // The first visible row and its pixel offset are read before updateLayout so
                    // the other list can be scrolled to the same spot. An empty list gives -1, and
                    // a missing first child leaves the offset at 0.
                    val topPos = (source.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    var topOffset = 0
                    source.getChildAt(0)?.let { topOffset = it.top }
                    activity.updateLayout()
                    // A position of -1 means no rows were visible, so the scroll is skipped.
                    if (topPos >= 0) {
                        (dest.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(topPos, topOffset)
                    }
                    dest.post { activity.positionHunkPopup() }
                }
                return true
            }
            2 -> {
                activity.stepHunk(-1)
                return true
            }
            3 -> {
                activity.stepHunk(1)
                return true
            }
            4 -> {
                activity.saveChanges(false)
                return true
            }
            else -> {
                // Undo does nothing while busy or with an empty stack; otherwise it pops the
                // newest entry, restores both sides and relaunches jumpToDiff.
                if (!activity.busy && activity.undoStack.isNotEmpty()) {
                    (activity.undoStack.removeAt(activity.undoStack.size - 1))?.let {
                        activity.leftLines = it.first
                        activity.rightLines = it.second
                        activity.lifecycleScope.launch { jumpToDiff(activity) }
                    }
                }
                return true
            }
        }

    }
}
