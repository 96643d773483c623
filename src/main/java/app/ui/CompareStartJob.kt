package app.ui

import com.dormeno.app.ui.CompareActivity

/**
 * Starts the comparison with the activity's own compareInput.
 */
suspend fun compareStartJob(activity: CompareActivity) {
    CompareActivity.startCompare(activity, activity.compareInput)
}
