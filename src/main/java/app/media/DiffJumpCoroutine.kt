/*
 * Reloads the diff, then scrolls to the current hunk when its index isn't negative.
 */
package app.media

import com.dormeno.app.ui.DiffActivity

internal suspend fun jumpToDiff(activity: DiffActivity) {
    activity.loadDiff(false)
    val i1 = activity.currentHunk
    if (i1 >= 0) {
        activity.scrollToHunk(i1)
    }
}
