package app.ui

import com.dormeno.app.ui.CompareActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CompareActivity.loadComparison(cached: ArrayList<CompareEntry>, files: ArrayList<CompareEntry>) {
    setLoading(true)
    if (cached.isNotEmpty()) {
        val updates = withContext(Dispatchers.IO) { DiffCollector(this@loadComparison, cached) }
        // A null state drops the entry; ERROR keeps the old file pair but still records the state.
        for ((entry, files, state) in updates) {
            if (state == null) {
                removeEntry(entry)
                continue
            }
            if (state != CompareStatus.ERROR) {
                entry.current = files.first
                entry.previous = files.second
            }
            entry.state = state
            // Rows are keyed by the text after the first slash, or an empty string when there is
            // none.
            refreshRow(entry.key.substringAfter('/', ""))
        }
        refreshSummary()
    }

    val previous = withContext(Dispatchers.IO) { CompareLoader(this@loadComparison, files) }
    val current = withContext(Dispatchers.IO) { CompareCoroutine2(this@loadComparison, files) }

    for (entry in files) {
        // Skips entries that were replaced in or removed from entriesByPath during loading.
        if (entriesByPath[entry.key] !== entry) {
            continue
        }

        val key = entry.key
        if (key in previous.failedKeys || key in current.failedKeys) {
            for (item in entry.items) {
                detachChild(item)
            }
            entry.items.clear()
            entry.state = CompareStatus.ERROR
            refreshRow(key.substringAfter('/', ""))
            continue
        }

        // current1 comes from the first loader and previous1 from the second; missing on one side
        // gives LEFT_ONLY or RIGHT_ONLY, on both removes the entry.
        val current1 = previous.filesByKey[key]
        val previous1 = current.filesByKey[key]
        entry.current = current1
        entry.previous = previous1
        when {
            current1 == null && previous1 == null -> removeEntry(entry)
            current1 == null -> entry.state = CompareStatus.RIGHT_ONLY
            previous1 == null -> entry.state = CompareStatus.LEFT_ONLY
            else -> {
                diffEntry(entry)
                refreshRow(key.substringAfter('/', ""))
            }
        }
    }
    pendingPaths.clear()
    setLoading(false)
    updateButtons()
    refreshSummary()
}

/**
 * The launch block of CompareActivity.processSelection: reloads the given entries with
 * loadComparison, cached first.
 */
class CompareLoader2(
    private val activity: CompareActivity,
    private val cached: List<CompareEntry>,
    private val files: List<CompareEntry>,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.loadComparison(ArrayList(cached), ArrayList(files))
    }
}
