/*
 * Opens a repository on the IO dispatcher and closes the screen with a toast if that fails.
 * Otherwise it stores the repository, sets the toolbar subtitle, then starts loading the log.
 */
package app.media

import android.widget.Toast
import com.dormeno.app.ui.GitActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadRepoTitle(activity: GitActivity, repoPath: String) {
    val repo = withContext(Dispatchers.IO) { openRepo(repoPath) }
    if (repo == null) {
        Toast.makeText(activity, 2131624295, Toast.LENGTH_SHORT).show()
        activity.finish()
        return
    }
    activity.repository = repo
    val toolbar = activity.b.stream
    val title = withContext(Dispatchers.IO) { readTitle(repo) }
    toolbar.subtitle = title
    activity.loadLog()
}
