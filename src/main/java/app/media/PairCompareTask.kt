/*
 * Adds new entries to a directory comparison tree. Each pair names a parent path that is already
 * in the activity's node map and a child name under it. For each new child, both sides are loaded
 * off the main thread, the difference is classified, and a node is attached one level deeper than
 * its parent, registered by path, and its parent is refreshed; a directory child starts a further
 * comparison. The loading flag stays on for the whole loop, and stats and results are reloaded
 * once at the end.
 */
package app.media
import app.ui.CompareStatus as CompareState

import com.dormeno.app.ui.CompareActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PairCompareTask(
    private val activity: CompareActivity,
    private val pairs: ArrayList<Pair<String, String>>,
) {

    suspend fun run() {
        val nodeMap = activity.nodesByPath
        activity.setLoading(true)

        for (pair in pairs) {
            val dirXPath = pair.first
            val diffTask = pair.second

            // A pair is skipped when its parent is unknown or the child already exists, so no
            // entry is added twice.
            val item = nodeMap[dirXPath] ?: continue
            val children = item.children
            if (children.any { it.name == diffTask }) continue

            val nodePath = CompareActivity.joinPath(dirXPath, diffTask)

            val leftResult = withContext(Dispatchers.IO) {
                CompareActivity.loadLeft(activity, dirXPath, diffTask)
            }
            val rightResult = withContext(Dispatchers.IO) {
                CompareActivity.loadRight(activity, dirXPath, diffTask)
            }

            val left = leftResult.getOrNull()
            val right = rightResult.getOrNull()
            // The entry exists on neither side, so no node is made.
            if (left == null && right == null) continue

            val isError = leftResult.isFailure || rightResult.isFailure
            val position = item.position + 1
            // At least one side is non-null here, so the type is taken from whichever side exists,
            // left first.
            val isDir = (left ?: right)!!.isDir

            // Order matters: a failed load wins over absence, so a side that failed to load yields
            // ERROR rather than LEFT_ONLY or RIGHT_ONLY.
            val state = when {
                isError -> CompareState.ERROR
                left == null -> CompareState.RIGHT_ONLY
                right == null -> CompareState.LEFT_ONLY
                isDir -> CompareState.SCANNING
                else -> withContext(Dispatchers.IO) {
                    CompareEngine.compareFiles(left, right, activity)
                }
            }
            val node = CompareItem(nodePath, diffTask, position, isDir, left, right, state, false)
            item.children.add(node)
            nodeMap[nodePath] = node

            if (isDir && !isError) {
                CompareActivity.executeCompare(activity, node)
            }
            activity.refreshChildren(dirXPath)
        }

        activity.setLoading(false)
        activity.updateStats()
        activity.reloadResults()
    }
}
