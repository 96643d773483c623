/*
 * Fetches a repository status on the IO dispatcher and flattens it into one list for the status
 * tab: a header for each non-empty group, followed by one row per file. The result is applied only
 * while the first tab is selected and the activity is alive, so a late result does not fill
 * another tab. When the list ends up empty, a clean-repository message is shown instead.
 */
package app.ui

import android.view.View
import android.widget.TextView
import app.git.Repository as GitRequest
import com.dormeno.app.R
import com.dormeno.app.ui.GitActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GitStatusCoroutine(
    private val activity: GitActivity,
    private val request: GitRequest
) {
    suspend operator fun invoke() {
        // ReadCoroutine is passed itself as the block. A null status is treated like an empty one
        // and leads to the clean message.
        val status = withContext(Dispatchers.IO, ReadCoroutine(request, null) as suspend CoroutineScope.() -> app.git.GitStatus?)
        if (activity.selectedTab == 0 && !activity.isDestroyed) {
            (activity.b.progress as View).visibility = View.GONE

            // The list mixes element types: NamedString headers and PathDataSource rows share one
            // adapter list.
            val items = mutableListOf<Any?>()
            if (status != null) {
                if (status.staged.isNotEmpty()) {
                    items.add(NamedString(activity.getString(R.string.git_staged, status.staged.size)))
                    for (file in status.staged) items.add(PathDataSource(file.path, file.changeType))
                }
                if (status.modified.isNotEmpty()) {
                    items.add(NamedString(activity.getString(R.string.git_modified, status.modified.size)))
                    for (file in status.modified) items.add(PathDataSource(file.path, file.changeType))
                }
                if (status.untracked.isNotEmpty()) {
                    items.add(NamedString(activity.getString(R.string.git_untracked, status.untracked.size)))
                    // Untracked entries are bare paths, so their rows carry no change type.
                    for (path in status.untracked) items.add(PathDataSource(path, null))
                }
            }
            if (items.isEmpty()) {
                (activity.b.message as TextView).text = activity.getString(R.string.git_clean)
                (activity.b.message as View).visibility = View.VISIBLE
            }
            // The adapter list is replaced as a whole, so a full notifyDataSetChanged is used
            // instead of item-level updates.
            activity.adapter.items = items
            activity.adapter.notifyDataSetChanged()
        }
    }
}
