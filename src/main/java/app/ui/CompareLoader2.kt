/*
 * Refreshes a compare screen in two passes: cached entries are rechecked on the IO dispatcher and
 * their new files and state applied, then both sides of the given files are loaded one after the
 * other and each entry is classified. Both passes write into the activity's entries and directory
 * status, the list is refreshed after each pass, and the loading flag stays set for the whole run.
 */
package app.ui

import com.dormeno.app.ui.CompareActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CompareActivity.loadComparison(cached: ArrayList<CompareEntry>, files: ArrayList<CompareEntry>) {
    setLoading(true)
    if (cached.isNotEmpty()) {
        // Each result is an entry, a pair of files and a state; a null state drops the entry, and
        // ERROR keeps the entry's old files.
        val updates = withContext(Dispatchers.IO) { DiffCollector(this@loadComparison, cached)() }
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
            // The parent path is everything before the last slash, so "a/b/c.txt" gives "a/b" and
            // a key with no slash gives the empty string.
            updateDirStatus(entry.key.substringBeforeLast('/', ""))
        }
        refreshList()
    }

    val previous = withContext(Dispatchers.IO, CompareLoader(null, this@loadComparison, files) as suspend CoroutineScope.() -> CompareSets)
    val current = withContext(Dispatchers.IO, CompareCoroutine2(null, this@loadComparison, files) as suspend CoroutineScope.() -> CompareSets)

    for (entry in files) {
        // This is an identity check, so entries removed or replaced in entryMap, for example by
        // the first pass, are skipped.
        if (entryMap[entry.key] !== entry) {
            continue
        }

        val key = entry.key
        // A key missing on either side clears the entry's child items and marks the entry ERROR.
        if (key in previous.missing || key in current.missing) {
            for (item in entry.items) {
                forgetEntry(item)
            }
            entry.items.clear()
            entry.state = CompareStatus.ERROR
            updateDirStatus(key.substringBeforeLast('/', ""))
            continue
        }

        val current1 = previous.files[key]
        val previous1 = current.files[key]
        entry.current = current1
        entry.previous = previous1
        when {
            // Both sides absent removes the entry, and one absent side marks it as present on only
            // the other side.
            current1 == null && previous1 == null -> removeEntry(entry)
            current1 == null -> entry.state = CompareStatus.RIGHT_ONLY
            previous1 == null -> entry.state = CompareStatus.LEFT_ONLY
            else -> {
                // Enabled entries go through runCompare, while the others get their state directly
                // from compareFiles with the current options.
                if (entry.enabled) CompareActivity.runCompare(this, entry) else entry.state = DiffUtils.compareFiles(current1, previous1, options)
                updateDirStatus(key.substringBeforeLast('/', ""))
            }
        }
    }
    // The selection is cleared only after every entry has been processed.
    selectedPaths.clear()
    setLoading(false)
    updateMenuTitles()
    updateProgress()
    refreshList()
}

/**
 * The launch block of CompareActivity.processSelection: reloads the given entries with
 * loadComparison, cached first.
 */
class CompareLoader2(
    private val activity: CompareActivity,
    private val cached: List<CompareEntry>,
    private val files: List<CompareEntry>,
) {
    suspend fun invoke(scope: CoroutineScope) {
        activity.loadComparison(ArrayList(cached), ArrayList(files))
    }
}
