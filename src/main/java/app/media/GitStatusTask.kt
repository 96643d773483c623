/*
 * Loads the repository status off the main thread and turns it into a flat list of section headers
 * and file rows for the activity's adapter. Each non-empty group contributes one header carrying
 * its file count, followed by one row per file, in the order staged, unstaged, untracked.
 */
package app.media
import com.dormeno.app.R

import android.view.View
import com.dormeno.app.ui.GitActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GitStatusTask(
    private val repository: GitRepository,
    private val view: GitActivity,
) {

    suspend fun run() {
        val status = withContext(Dispatchers.IO) {
            view.loadStatus(repository)
        }

        // The load may finish after the user has switched tabs or left the screen; the result is
        // then dropped rather than written into another tab's list or a destroyed activity.
        if (view.selectedTab != 0 || view.isDestroyed) return
        val binding = view.binding
        binding.method.visibility = View.GONE
        val items = ArrayList<Any>()

        status?.let {
            it.staged.takeIf { it.isNotEmpty() }?.let { stagedFiles ->
                items.add(HeaderRow(view.getString(R.string.git_section_staged, stagedFiles.size)))
                stagedFiles.forEach { file ->
                    items.add(ItemRow(file.path, file.status))
                }
            }
            it.unstaged.takeIf { it.isNotEmpty() }?.let { unstagedFiles ->
                items.add(
                    HeaderRow(
                        view.getString(
                            R.string.git_section_unstaged,
                            unstagedFiles.size
                        )
                    )
                )
                unstagedFiles.forEach { file ->
                    items.add(ItemRow(file.path, file.status))
                }
            }
            it.untracked.takeIf { it.isNotEmpty() }?.let { untrackedFiles ->
                items.add(
                    HeaderRow(view.getString(R.string.git_section_untracked, untrackedFiles.size))
                )
                // Untracked entries are used directly as the row text and get no status.
                untrackedFiles.forEach { file ->
                    items.add(ItemRow(file, null))
                }
            }
        }

        // This covers both a null status and a status whose three groups are all empty.
        if (items.isEmpty()) {
            binding.tags.text = view.getString(R.string.commit_empty)
            binding.tags.visibility = View.VISIBLE
        }

        val adapter = view.adapter
        adapter.items = items
        adapter.reloadItems()
    }
}
