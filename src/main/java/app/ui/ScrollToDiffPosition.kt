/*
 * Reloads the activity's diffs, then scrolls to its pending position unless that position is
 * negative.
 */
package app.ui

import com.dormeno.app.ui.DiffActivity

suspend fun scrollToDiffPosition(activity: DiffActivity) {
    DiffActivity.loadDiffs(activity, false)
    val position = activity.pendingPosition
    if (position >= 0) {
        activity.scrollToPosition(position)
    }
}
