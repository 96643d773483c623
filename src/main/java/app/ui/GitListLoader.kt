package app.ui

import android.view.View
import android.widget.ProgressBar
import app.git.Repository as GitRepo
import com.dormeno.app.ui.GitActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads the next page of entries on the IO dispatcher and appends it to the activity's list. */
internal suspend fun gitListLoader(repository: GitRepo, activity: GitActivity) {
    // A failed read gives no page and leaves the history open for a later load.
    val list = withContext(Dispatchers.IO) { runCatching { repository.log(repository.headId(), activity.commits.size, 100) }.getOrNull() }
    // Cleared before the destroyed check, so it is reset even when the activity is gone.
    activity.refreshing = false
    if (activity.isDestroyed) return
    (activity.b.progress as ProgressBar).visibility = View.GONE
    // A page shorter than 100 entries marks the history as fully loaded.
    if (list != null && list.size < 100) activity.historyLoaded = true
    activity.commits.addAll(list.orEmpty())
    // Entries are kept either way. The list is redrawn only while tab 1 is selected.
    if (activity.selectedTab == 1) activity.populateList()
}
