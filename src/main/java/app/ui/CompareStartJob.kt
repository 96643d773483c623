package app.ui

import com.dormeno.app.ui.CompareActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Starts the comparison with the activity's own compareInput.
 */
suspend fun compareStartJob(activity: CompareActivity) {
    activity.startCompare()
}

/**
 * The launch block of CompareActivity.startCompare: scans the new root entry, then brings the
 * root's status in line with its children.
 */
class CompareStartJob(private val activity: CompareActivity) {
    suspend fun invoke(scope: CoroutineScope) {
        CompareActivity.runCompare(activity, activity.rootEntry)
        activity.updateDirStatus("")
        activity.refreshList()
    }
}
