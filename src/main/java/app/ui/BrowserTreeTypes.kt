package app.ui

import app.fs2.XFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Rows, records and tasks of the pane's tree that BrowserViewModel builds and reads, written from
 * its callers (the other version's view model keeps the same state in app.media.FileBrowser).
 */

/** Whole published state of the tree (the same flow as BrowserViewModel.stateFlow). */
typealias TreeState = BrowserState

/** A search label with its SQL text, waiting for its sqlite node to open. */
typealias Pair2 = Pair<String, String?>

/**
 * What one listing of a tree node yields for BrowserViewModel.applyListing: the key to reveal,
 * the cache entries to apply, the (key, directory) entries to expand, and the optional trash
 * items, expansion change, requested key and link it found, with the listed items.
 */
data class ListingResult(
    val focusKey: String? = null,
    val metadata: List<CacheEntry> = emptyList(),
    val entries: List<Pair<String, XFile>> = emptyList(),
    val trashItems: List<*>? = null,
    val expansion: Pair<String, Boolean>? = null,
    val requestedKey: String? = null,
    val link: LinkInfo? = null,
    val items: List<*> = emptyList<Any>(),
)

/** A link found while listing: the row [sourceKey] points at [targetKey] ([file]) under [label]. */
data class LinkInfo(
    val sourceKey: String,
    val targetKey: String,
    val label: String,
    val file: XFile,
    val persistent: Boolean,
)

/** An action the pane asked for that waits until the view model is ready (e.g. open a path). */
data class PendingAction(val kind: String, val file: XFile?)

/** Callbacks the view model reports to; [DEFAULT] ignores everything. */
interface BrowserCallbacks {
    fun onChanged() {}

    companion object {
        @JvmField
        val DEFAULT: BrowserCallbacks = object : BrowserCallbacks {}
    }
}

/** The view model's lazy tree model (the SQLite previews) is RebuildAction kind 1. */
typealias ViewModelLambda = RebuildAction

/** Transient UI state of the pane: a remote file that waits for the download prompt. */
data class BrowserUiState(val downloadFile: XFile? = null)

/** Info of a folder-size scan (selection summary): its job and whether it is still running. */
class FolderScan(val job: kotlinx.coroutines.Job?, val partial: Boolean = false)

/** A running file search below a folder, shown as a SearchNode row. */
class SearchSession(val job: kotlinx.coroutines.Job?, val pattern: String)

/** A transfer batch row of the queue group [groupId]. */
data class BatchNode(val groupId: String, val batchId: String, private val depth: Int = 0) : TreeItem {
    override fun getDepth(): Int = depth
    override fun getKey(): String = "batch:$groupId:$batchId"
    override fun isExpandable(): Boolean = false
}

/** A running or finished task row. */
data class TaskNode(val taskId: String, val label: String, private val depth: Int = 0) : TreeItem {
    override fun getDepth(): Int = depth
    override fun getKey(): String = "task:$taskId"
    override fun isExpandable(): Boolean = false
}

/** A top-level root row ("r:" + id) that only expands. */
data class RootNode(val id: String, val label: String, val expanded: Boolean) : TreeItem {
    override fun getDepth(): Int = 0
    override fun getKey(): String = "r:$id"
    override fun isExpandable(): Boolean = true
}

/** A saved link (a search shortcut [adb] with its [label]) listed under [parentKey]. */
data class LinkNode(
    val parentKey: String,
    val adb: String,
    val label: String,
    val enabled: Boolean,
    private val depth: Int,
) : TreeItem {
    override fun getDepth(): Int = depth
    override fun getKey(): String = "link:$parentKey:$adb"
    override fun isExpandable(): Boolean = false
}

/** A folder row of a query result ([owner] is the query) listed under [parentKey]. */
data class FolderNode(val parentKey: String, val owner: String, private val depth: Int) : TreeItem {
    override fun getDepth(): Int = depth
    override fun getKey(): String = "folder:$parentKey:$owner"
    override fun isExpandable(): Boolean = false
}

/** A header row of a group. */
data class HeaderNode(val label: String, private val depth: Int = 0) : TreeItem {
    override fun getDepth(): Int = depth
    override fun getKey(): String = "header:$label"
    override fun isExpandable(): Boolean = false
}

/** A divider between groups. */
data class DividerNode(val id: String, private val depth: Int = 0) : TreeItem {
    override fun getDepth(): Int = depth
    override fun getKey(): String = "divider:$id"
    override fun isExpandable(): Boolean = false
}

/** The "nothing here" row under an empty folder. */
data class EmptyNode(val parentKey: String, private val depth: Int) : TreeItem {
    override fun getDepth(): Int = depth
    override fun getKey(): String = "empty:$parentKey"
    override fun isExpandable(): Boolean = false
}

/**
 * Header of the section listing (search results) shown under [file]: its label, whether the
 * list was cut short, and the counts of files and folders in it.
 */
data class SectionNode(
    val file: XFile,
    private val depth: Int,
    val label: String?,
    val truncated: Boolean,
    val fileCount: Int,
    val dirCount: Int,
) : TreeItem {
    override fun getDepth(): Int = depth
    override fun getKey(): String = "section:f:" + file.scheme + ":" + file.path
    override fun isExpandable(): Boolean = false
}

/**
 * Navigation to [target] started by BrowserViewModel.navigate: collects the keys from the root
 * down to the target in the background, and applies them only while [generation] is still the
 * latest navigation.
 */
class NavigationTask(
    private val generation: Int,
    private val vm: BrowserViewModel,
    private val target: XFile,
    private val reveal: Boolean,
    private val previous: XFile?,
    @Suppress("UNUSED_PARAMETER") unused: Any?,
) {
    suspend fun run(scope: CoroutineScope) {
        val result = runCatching {
            withContext(vm.ioDispatcher) { BrowserViewModel.buildAncestry(vm, target, reveal) }
        }
        if (generation != vm.navGeneration) return
        val error = result.exceptionOrNull()
        if (error != null) {
            vm.rebuildList()
            BrowserViewModel.reportError(vm, error, target)
            return
        }
        BrowserViewModel.applyAncestry(vm, result.getOrThrow())
        val key = "f:" + target.scheme + ":" + target.path
        vm.currentDir = target
        vm.selectedFile = target
        vm.currentKey = key
        vm.expandedKeys.add(key)
        vm.rebuildList()
        vm.refreshDirectory(target, key)
    }
}
