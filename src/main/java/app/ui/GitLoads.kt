package app.ui

import androidx.lifecycle.lifecycleScope
import app.git.Repository
import com.dormeno.app.ui.GitActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Starts GitActivity's loads on its lifecycle scope, so they stop with the activity: opening the
 * repository (subtitle, then files), the status list (tab 0) and the next page of the log (tab 1).
 */
object GitLoads {

    @JvmStatic
    fun openRepository(activity: GitActivity, path: String): Job =
        activity.lifecycleScope.launch { GitSubtitleLoader(activity, path).load() }

    @JvmStatic
    fun loadStatus(activity: GitActivity, repo: Repository): Job =
        activity.lifecycleScope.launch { GitStatusCoroutine(activity, repo)() }

    @JvmStatic
    fun loadLog(activity: GitActivity, repo: Repository): Job =
        activity.lifecycleScope.launch { gitListLoader(repo, activity) }
}
