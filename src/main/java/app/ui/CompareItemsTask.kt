/*
 * Builds compare rows for each (parent key, child name) pair. Both sides are loaded on the IO
 * dispatcher and the child is classified. It is then added to the parent's items and to the
 * activity's shared pairMap, so later pairs can use it as their parent. Loading is switched off
 * only once, after the whole loop.
 */
package app.ui

import com.dormeno.app.ui.CompareActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CompareItemsTask(
    private val activity: CompareActivity,
    private val list: ArrayList<Pair<String, String>>
) {

    suspend fun run() {
        val map = activity.pairMap
        activity.setLoading(true)
        for ((pairName, name) in list) {
            // A pair whose parent key is not yet in the map is skipped, so parents must already
            // exist or come earlier in the list.
            val entry = map[pairName] ?: continue
            if (entry.items.any { it.name == name }) continue
            val entryName = CompareActivity.pairName(pairName, name)
            val leftResult = withContext(Dispatchers.IO) { activity.loadLeftEntry(pairName, name) }
            val rightResult = withContext(Dispatchers.IO) { activity.loadRightEntry(pairName, name) }
            val leftFile = leftResult.getOrNull()
            val rightFile = rightResult.getOrNull()
            // A child absent on both sides with no load error gets no row and no markRowDone call.
            if (leftFile == null && rightFile == null && leftResult.isSuccess && rightResult.isSuccess) continue
            val errored = leftResult.isFailure || rightResult.isFailure
            // Both sides can be null only after a load error; such an entry is not treated as a directory.
            val isDir = (leftFile ?: rightFile)?.isDir ?: false
            val depth = entry.priority + 1
            // Order matters. A load error outranks a missing side, and a directory on one side
            // only becomes LEFT_ONLY or RIGHT_ONLY, not SCANNING. Only two present non-directory
            // sides are compared.
            val status = when {
                errored -> CompareStatus.ERROR
                leftFile == null -> CompareStatus.RIGHT_ONLY
                rightFile == null -> CompareStatus.LEFT_ONLY
                isDir -> CompareStatus.SCANNING
                else -> withContext(Dispatchers.IO) { compareEntries(leftFile, rightFile, activity) }
            }
            val ce = CompareEntry(entryName, name, depth, isDir, leftFile, rightFile, status, false)
            entry.items.add(ce)
            map[entryName] = ce
            if (isDir && !errored) {
                activity.scanDirectory(ce)
            }
            activity.markRowDone(pairName)
        }
        activity.setLoading(false)
        activity.finishLoading()
        activity.refreshSummary()
    }

}
