package app.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.fs2.XFile
import app.remote.FileInfo
import app.remote.SavedLabel
import app.settings.Label
import app.util.fileInfoFor
import com.dormeno.core.FsException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow

class BrowserViewModel(application: Application, val maxInlineSize: Long) : AndroidViewModel(application) {
    var currentKey: String? = null
    var selectedKey: String? = null
    var currentDir: XFile? = null
    var generation = 0
    var extraRootKey: String? = null
    var favoriteOrder: ArrayList<String>? = null
    var fileSettings: Label? = null
    var websiteOrder: ArrayList<String>? = null
    val expandedKeys: MutableSet<String> = mutableSetOf()
    val childrenByKey = ConcurrentHashMap<String, List<XFile>>()
    val filesByKey = ConcurrentHashMap<String, XFile>()
    val labelKeys = ConcurrentHashMap<String, String>()
    val pendingLoads = ConcurrentHashMap<String, Any>()
    val connections = ConcurrentHashMap<String, SavedLabel>()
    val deletingKeys = ConcurrentHashMap<String, String>()
    val scrollPositions = HashMap<String, Int>()
    var excludedKeys: Set<String> = emptySet()
    val abandonedKeys: ConcurrentHashMap.KeySetView<String, Boolean> = ConcurrentHashMap.newKeySet()
    val dirtyKeys = HashSet<String>()
    val pendingLabels = HashMap<String, String>()
    val entryCache = HashMap<String, Pair<String, String>>()
    val deletedKeys = HashSet<String>()
    val activeKeys = LinkedHashSet<String>()
    val refreshingKeys = HashSet<String>()
    var adapterStates: Map<String, Any> = emptyMap()
    val history = ArrayList<UsageBranch>()
    var showHidden = false
    val stateFlow = MutableStateFlow(BrowserState())
    val migrationCache = HashMap<String, List<XFile>>()
    val orderedKeys = LinkedHashSet<String>()
    val directoryByKey = ConcurrentHashMap<String, XFile>()

    fun openItem(node: FileNode) {
        clearExpandedState()
        val key = node.key.also { currentKey = it }.also { updateSelection(it) }
        if (dismissKey(key)) {
            getTreeModel().activate(key)
        } else {
            val file = node.file
            // Remote files of unknown or too large size wait for the user's confirmation.
            if (key !in deletedKeys && file.scheme != "file") {
                val size = file.size
                if (size <= 0L || size >= maxInlineSize) {
                    stateFlow.value = stateFlow.value.copy(pendingLargeFile = file)
                    // Returning here skips expandNode and rebuildList. The prompt stays in
                    // pendingLargeFile until setFileKept clears it.
                    return
                }
            }
            expandNode(key)
            val treeModel = getTreeModel()
            val entry = findEntryFor(file)
            val parent = entry?.let { directoryByKey[it.first] ?: it.second }
            treeModel.open(key, file, parent, emptyMap(), null, null)
            // Both removals make the cached entry and label apply only to this one open.
            entryCache.remove(key)?.let { getTreeModel().restoreEntry(key, it.first, it.second) }
            pendingLabels.remove(key)?.let { getTreeModel().restoreLabel(key, it) }
        }
        rebuildList()
    }

    fun addEntry(rows: ArrayList<Any?>, connection: SavedLabel) {
        val key = "s:${connection.getLoginUri()}"
        val isExpanded = key in expandedKeys
        val root = filesByKey[key]
        val range = root?.let { describeFileRange(it) }
        val selected = isKeyActive(key)
        // Joins the label and the range with two spaces. The result is null when both are missing.
        val label = listOfNotNull(labelKeys[connection.getLoginUri()], range)
            .ifEmpty { null }
            ?.joinToString("  ")
        rows += ConnectionRow(connection, isExpanded, selected, label)
        // The root is listed at depth 1 whether or not the row is expanded. Its children are added
        // at depth 2 only when it is expanded.
        filesByKey[key]?.let { flattenNodes(1, it, rows) }
        if (isExpanded) addChildRows(rows, key, 2, "")
    }

    fun resolvePath(serverKey: String, root: XFile?, parts: List<String>, partialMatch: Boolean): TargetBinding {
        // The "x:" prefix of the starting key is carried onto every child key built below.
        val server = if (serverKey.startsWith("x:")) "x:" else ""
        var current = root
        var key = serverKey
        val trail = ArrayList<Any?>()
        val serverKeys = ArrayList<CacheEntry>()
        var listing: Iterable<XFile>
        if (root == null) {
            val rootEntry = createRootItem(serverKey.removePrefix("s:")) ?: throw FsException(getLocalizedString(2131624317))
            serverKeys += rootEntry
            listing = rootEntry.state.rows
            current = rootEntry.item
        } else {
            listing = resolveChildren(this, serverKeys, trail, serverKey, root)
        }
        for ((index, part) in parts.withIndex()) {
            val target = if (partialMatch) {
                // Compares only the last path segment, so "/a/b/" matches the part "b".
                listing.firstOrNull { it.path.trimEnd('/').substringAfterLast('/') == part }
            } else {
                // An exact name match wins. Otherwise the first entry whose name starts with the
                // part, ignoring case, is taken, so the listing order decides among several prefix
                // matches.
                listing.firstOrNull { it.getName() == part } ?: listing.firstOrNull { it.getName().startsWith(part, ignoreCase = true) }
            } ?: throw FsException(getLocalizedString(2131624322, part))
            if (target.isDir) {
                key = server + buildFileKey(target)
                listing = resolveChildren(this, serverKeys, trail, key, target)
                current = target
                continue
            }
            // A file can only be the final part. A file met earlier in the path ends the lookup
            // with an error.
            if (index != parts.lastIndex) {
                throw FsException(getLocalizedString(2131624323, part))
            }
            return TargetBinding(trail, serverKeys, current, key, target, server)
        }
        // Every part named a directory, or parts was empty, so there is no target file and current
        // is the deepest directory reached.
        return TargetBinding(trail, serverKeys, current, key, null, server)
    }

    /**
     * "file" is checked before connections, so a connection registered under that scheme is never
     * used here.
     */
    fun toFileInfo(item: XFile): FileInfo = if (item.scheme == "file") {
        FileInfo(
            source = "local",
            path = item.path,
            size = item.size,
            timestamp = item.lastModified,
            displayName = item.displayName ?: "",
        )
    } else if (item.scheme in connections) {
        val host = connections[item.scheme]!!
        FileInfo(
            source = "conn",
            path = item.path,
            itemId = host.getLoginUri(),
            size = item.size,
            timestamp = item.lastModified,
            displayName = item.displayName ?: "",
        )
    } else if (item.scheme == "saf") {
        FileInfo(
            source = "saf",
            path = item.path,
            size = item.size,
            timestamp = item.lastModified,
            displayName = item.displayName ?: "",
        )
    } else {
        fileInfoFor(item)
    }

    fun allowMultipleExpanded(): Boolean =
        getApplication<Application>().getSharedPreferences("twig_prefs", 0).getBoolean("allow_multiple_expanded_nodes", false)

    fun findStateByKey(id: String): StorageUsage? = history.firstNotNullOfOrNull { historyBranch ->
        historyBranch.hasServerBranch[id]
    }

    fun ancestorKeys(itemId: String): Set<String> {
        val toRow = stateFlow.value.rows.map { edge -> KeyDepth(edge.key, edge.depth) }
        val target = toRow.indexOfFirst { it.key == itemId }
        if (target < 0) {
            return emptySet()
        }
        var nearestDepth = toRow[target].depth
        val parents = HashSet<String>()
        // Walk upward from the target. Each earlier row shallower than the last ancestor found is
        // the next ancestor. For depths A0 B1 C2 D1 E2 and target E, this collects D, skips C and
        // B, then adds A and stops.
        for (i in target - 1 downTo 0) {
            if (toRow[i].depth < nearestDepth) {
                parents += toRow[i].key
                nearestDepth = toRow[i].depth
                // No row can be shallower than depth 0, so the rest of the walk can add nothing.
                if (nearestDepth == 0) {
                    return parents
                }
            }
        }
        return parents
    }

    fun applyListing(key: String, result: DirectoryRequest) {
        val dir = result.directory
        if (dir != null) directoryByKey[key] = dir
        val list = applyUpdate(result)
        selectNextFile(key, list)
        // Only the stored children are filtered. selectNextFile and cacheChildren get the full
        // list.
        childrenByKey[key] = filterDirectoryList(key, list)
        cacheChildren(key, list)
    }

    fun filterHidden(listing: List<XFile>?): List<XFile> {
        if (listing == null) return emptyList()
        if (showHidden) return listing
        // Trash entries are kept even when their names start with a dot.
        return listing.filter { it.scheme == "trash" || !it.getName().startsWith(".") }
    }

    fun setFileKept(item: XFile, kept: Boolean) {
        // The pending prompt is cleared in both branches.
        stateFlow.value = stateFlow.value.copy(pendingLargeFile = null)
        if (!kept) {
            entryCache.remove(buildFileKey(item))
            pendingLabels.remove(buildFileKey(item))
        } else {
            deletedKeys += buildFileKey(item)
            removeItem(item)
        }
    }
}
