/*
 * Fetches one batch of log entries on the IO dispatcher and appends it to the activity's entry
 * list.
 */
package app.media

import android.view.View
import app.git.GitRepo
import com.dormeno.app.ui.GitActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadGitLog(repo: GitRepo, activity: GitActivity) {
    val batch = withContext(Dispatchers.IO) { readLog(repo, activity) }
    // The refreshing flag is cleared before the destroyed check.
    activity.refreshing = false
    if (activity.isDestroyed) return
    activity.b.method.visibility = View.GONE
    // A batch of 37 sets logLoaded, but exactly 100 leaves it false.
    if (batch.size < 100) activity.logLoaded = true
    activity.entries.addAll(batch)
    if (activity.selectedTab == 1) activity.updateAdapter()
}
