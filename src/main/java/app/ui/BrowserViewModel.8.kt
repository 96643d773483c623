package app.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.R
import app.dialog.DetailsHelper
import app.dialog.Formatter
import app.dialog.RootOrder
import app.dialog.SectionDetails
import app.dialog.SectionLoader
import app.dialog.StorageLocations
import app.fs2.XFile
import app.util2.AppUtils
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class BrowserViewModel(application: Application) : AndroidViewModel(application) {
    var selectionRange: SelectionInfo? = null
    var selectedFile: XFile? = null
    var selectedKey: String? = null
    var busy = false
    var statusMessage: String? = null
    var trashLoaded = false
    var trashJob: c3.p0_2? = null
    var scopedRoot: XFile? = null
    var scopedLabel: String? = null
    var extraRoot: XFile? = null
    var extraLabel: String? = null
    var pending: ArrayList<Any>? = null
    var busyMessage: String? = null
    val loadedKeys: MutableSet<String> = ConcurrentHashMap.newKeySet<String>()
    val cache = ConcurrentHashMap<String, List<*>>()
    val files = ConcurrentHashMap<String, XFile>()
    val links = ConcurrentHashMap<String, Pair<String, String>>()
    val linkFiles = ConcurrentHashMap<String, XFile>()
    val persistentLinks: ConcurrentHashMap.KeySetView<String, Boolean> = ConcurrentHashMap.newKeySet<String>()
    val requestedKeys: ConcurrentHashMap.KeySetView<String, Boolean> = ConcurrentHashMap.newKeySet<String>()
    val nodeSizes = ConcurrentHashMap<String, Any>()
    val nodeTimes = ConcurrentHashMap<String, Any>()
    val parents = HashMap<String, String>()
    var filterKeys: Set<String> = emptySet()
    val watchedKeys = HashSet<String>()
    val visitedKeys = HashSet<String>()
    val staleKeys: ConcurrentHashMap.KeySetView<String, Boolean> = ConcurrentHashMap.newKeySet<String>()
    val detailKeys = LinkedHashSet<String>()
    val detailLoaders = HashMap<String, SectionLoader>()
    val detailJobs = HashMap<String, c3.Z_2>()
    val detailOffsets = HashMap<String, Any>()
    val pendingPages = HashMap<String, Int>()
    val detailFlags = HashMap<String, Any>()
    val folderScans = HashMap<String, FolderScan>()
    val searchSessions = HashMap<String, SearchSession>()
    val visibleRoots = HashSet<String>()
    val rootKeys = HashSet<String>()
    var labels: Map<String, String> = emptyMap()
    val history = ArrayList<String>()
    var showHidden = false
    val _state: MutableStateFlow<BrowserState> = MutableStateFlow(BrowserState(emptyList()))
    val state: StateFlow<BrowserState> = _state.asStateFlow()
    val markedKeys = LinkedHashSet<String>()
    var trashItems: List<*> = emptyList<Any>()
    val pendingLoads = ConcurrentHashMap<String, Any>()

    fun rebuildList() {
        val history = this.history
        if (history.isNotEmpty()) {
            // Expanded nodes whose children are not loaded yet leave the history.
            val unloadedKeys = state.value.entries.filter { node ->
                val expanded = when (node) {
                    is FileNode -> node.expanded
                    is GroupNode -> node.expanded
                    is FavoriteNode -> node.expanded
                    is ServerNode -> node.expanded
                    else -> false
                }
                // These checks read the previously published rows, not the ones being built below.
                expanded && !loadedKeys.contains(node.getKey())
            }.mapTo(HashSet<String>()) { it.getKey() }
            if (unloadedKeys.isNotEmpty()) {
                history.removeAll { it in unloadedKeys }
            }
        }

        val hasTrash = getApplication<Application>().getSharedPreferences("twig_prefs", 0)
            .getBoolean("trash_enabled", true)
        // Start a trash check only when trash is enabled, not yet loaded and no check is running.
        if (hasTrash && !trashLoaded && trashJob?.isActive != true) scheduleTrashCheck(false)
        // With trash disabled, loaded flags and cached listings for trash keys are dropped, and a
        // selection inside trash is cleared.
        if (!hasTrash) {
            synchronized(loadedKeys) {
                loadedKeys.removeAll { it.startsWith("f:trash:") }
            }
            cache.keys.filter { it.startsWith("f:trash:") }.forEach { cache.remove(it) }
            if (selectedFile?.scheme == "trash" || selectedKey?.startsWith("f:trash:") == true) {
                selectedFile = null
                selectedKey = null
            }
        }

        val builder = ArrayList<TreeItem>()

        visibleRoots.clear()
        rootKeys.clear()
        // Read on every rebuild, so a changed preference takes effect at the next rebuild.
        showHidden = getApplication<Application>().getSharedPreferences("twig_prefs", 0)
            .getBoolean("show_hidden", false)

        val scopedRoot = scopedRoot
        if (scopedRoot != null) {
            addEntry(builder, scopedRoot, 0, scopedLabel)
        } else {
            val entries = StorageLocations.internalPaths(getApplication<Application>())
            val volumes = StorageLocations.removableVolumes(getApplication<Application>())
            if (isRootVisible("internal")) {
                for (path in entries) {
                    rootKeys.add(XFile("file", path, true).buildKey())
                }
            }
            if (isRootVisible("root")) {
                rootKeys.add(XFile("file", "/", true).buildKey())
            }
            if (isRootVisible("removable")) {
                for (volume in volumes) {
                    rootKeys.add(XFile("file", volume.path, true).buildKey())
                }
            }
            val dataDir = getApplication<Application>().applicationInfo.dataDir
            val privatePath = File(dataDir, "private_space").path
            val privateSpace = XFile("file", privatePath, true)
            if (isRootVisible("private")) {
                rootKeys.add(privateSpace.buildKey())
            }
            val extraRoot = extraRoot
            if (extraRoot != null) {
                addEntry(builder, extraRoot, 0, extraLabel, keyPrefix = "x:")
            }

            val prefs = getApplication<Application>().getSharedPreferences("twig_prefs", 0)
            val order = prefs.getString("root_item_order", null)?.split(',')
            val iterator = RootOrder.sort(order ?: emptyList()).iterator()

            // The same iterator is shared by every addRootEntries call, so each call consumes part
            // of the stored root order. Favorites land after the first call's entries, trash after
            // five calls, and the while loop below drains whatever remains.
            addRootEntries(iterator, this, entries, volumes, builder, privateSpace)
            if (AppUtils.getFavorites(getApplication<Application>()).isNotEmpty()) {
                addTypeRows("cmp", getLocalizedString(R.string.browser_group_favorites), builder)
            }
            for (i in 0 until 4) {
                addRootEntries(iterator, this, entries, volumes, builder, privateSpace)
            }

            if (hasTrash) {
                // A loaded, empty trash stays hidden.
                val stats = cache[XFile("trash", "/", true).buildKey()]
                if (!(trashLoaded && stats != null && stats.isEmpty() && trashItems.isEmpty())) {
                    addEntry(
                        builder,
                        XFile("trash", "/", true, writable = false),
                        0,
                        getLocalizedString(R.string.browser_trash)
                    )
                }
            }

            while (iterator.hasNext()) {
                addRootEntries(iterator, this, entries, volumes, builder, privateSpace)
            }
        }

        val selectionState = selectionRange
        if (selectionState != null) {
            val loadJob = builder.indexOfFirst { it.getKey() == selectionState.anchor }
            // An anchor missing from the rebuilt rows ends the selection range.
            if (loadJob < 0) {
                clearSelectionRange()
            } else {
                // The cast requires the anchor row to be a FileNode.
                val node = builder[loadJob] as FileNode
                val depth = node.getDepth() + 1
                val str = getApplication<Application>()
                val list = selectionState.targets
                val text = selectionState.scan.stats

                // With 3 targets of which 1 is a directory, the size line is formatted with 1 and
                // 2.
                val count = list.count { it.isDirectory }
                val lines = buildList {
                    add(
                        Pair(
                            DetailsHelper.getString(str, R.string.browser_selection_targets_label),
                            list.size.toString()
                        )
                    )
                    add(
                        Pair(
                            DetailsHelper.getString(str, R.string.browser_selection_size_label),
                            DetailsHelper.getString(str, R.string.browser_selection_size_value, count, list.size - count)
                        )
                    )
                    // The volume line appears only when at least one target is a directory.
                    if (count > 0) {
                        add(
                            Pair(
                                DetailsHelper.getString(str, R.string.browser_selection_volume_label),
                                DetailsHelper.getString(
                                    str,
                                    R.string.browser_selection_size_value,
                                    text.dirCount,
                                    text.fileCount
                                )
                            )
                        )
                    }
                    add(
                        Pair(
                            DetailsHelper.getString(str, R.string.browser_selection_badge_label),
                            DetailsHelper.getString(
                                str,
                                R.string.browser_selection_badge_value,
                                Formatter.formatSize(text.totalBytes),
                                String.format("%,d", text.totalBytes)
                            )
                        )
                    )
                }

                val sectionDetails = SectionDetails(
                    title = DetailsHelper.getString(str, R.string.browser_selection_title),
                    details = lines
                )
                val loader = SectionLoader(null, listOf(sectionDetails))
                // Inserting at the anchor's index puts the info row in the anchor's slot and
                // shifts the anchor down by one.
                builder.add(
                    loadJob,
                    InfoNode(
                        file = node.file,
                        depth = depth,
                        loader = loader,
                        loading = selectionState.scan.partial
                    )
                )
            }
        }
        val rows = builder

        // Selection info rows are excluded, so their keys never keep detail state alive.
        val validCache = HashSet<String>()
        validCache.addAll(rows.mapNotNull { node ->
            if (node is InfoNode && !node.selection) node.file.buildKey() else null
        })

        // Narrow detailKeys first; every map below is trimmed against the narrowed set, so
        // reordering these lines would keep stale entries.
        detailKeys.retainAll(validCache)
        detailLoaders.keys.retainAll(detailKeys)
        // Iterating a copy of the keys lets entries be removed and their jobs cancelled inside the
        // loop.
        detailJobs.keys.toList().forEach { if (it !in detailKeys) detailJobs.remove(it)?.c(null) }
        detailOffsets.keys.retainAll(detailKeys)
        pendingPages.keys.retainAll(detailKeys)
        detailFlags.keys.retainAll(detailKeys)
        folderScans.keys.toList().forEach { if (it !in detailKeys) folderScans.remove(it)?.job?.cancel(null) }

        val searchRoots = HashSet<String>()
        searchRoots.addAll(rows.mapNotNull { node -> (node as? SearchNode)?.root?.buildKey() })
        // A search session survives only while its SearchNode row is present. Dropping it cancels
        // its job and clears a selection pointing at it.
        searchSessions.keys.toList().forEach {
            if (it !in searchRoots) {
                val removed = searchSessions.remove(it)
                removed?.job?.cancel(null)
                if (selectedKey == "search:$it") selectedKey = null
            }
        }
        // Selection is kept as the row's file only when key, scheme and path all match the current
        // selection.
        val selectedNode = rows.filterIsInstance<FileNode>().firstOrNull {
            it.getKey() == selectedKey && it.file.scheme == selectedFile?.scheme && it.file.path == selectedFile?.path
        }
        if (selectedNode != null) selectedFile = selectedNode.file

        // Each row's parent is the nearest preceding row of smaller depth.
        val parentStack = ArrayDeque<TreeItem>()
        for (node in rows) {
            // Pop rows until the top is strictly shallower than this one. With depths 0, 1, 2, 1,
            // the fourth row pops 2 and 1 and gets the first row as parent.
            while (parentStack.isNotEmpty()) {
                if (parentStack.last().getDepth() < node.getDepth()) break
                parentStack.removeLast()
            }
            val parent = parentStack.lastOrNull()
            if (parent == null) {
                // Root rows must lose any parent recorded by an earlier rebuild.
                parents.remove(node.getKey())
            } else {
                parents[node.getKey()] = parent.getKey()
            }
            parentStack.addLast(node)
        }

        val activeKeys = HashSet<String>()
        activeKeys.addAll(rows.map { it.getKey() })
        if (isSyncEnabled()) {
            // Visited and watched keys that no longer have a row are queued as stale only while
            // sync is on.
            staleKeys.addAll(visitedKeys.filterNot { it in activeKeys })
            staleKeys.addAll(watchedKeys.filterNot { it in activeKeys })
        }
        // History may only refer to rows that are present.
        history.removeAll { it !in activeKeys }
        val fileRows = rows.filterIsInstance<FileNode>()
        val supportedFiles = fileRows.filter { isSupportedFile(it.file, it.getKey()) }
        val per = getPreviewCache()
        val currentFiles = supportedFiles.filter { it.expanded }
        val currentKeys = currentFiles.mapTo(HashSet<String>()) { it.getKey() }
        val supportedKeys = supportedFiles.mapTo(HashSet<String>()) { it.getKey() }
        // Preview entries stay only for expanded supported rows. Pins stay for any supported row
        // still shown.
        per.entries.keys.toList().filterNot { it in currentKeys }.forEach { per.evict(it) }
        per.pinned.retainAll(supportedKeys)

        // The filter text is carried over from the previous state unchanged.
        val filterText = _state.value.filterText
        _state.value = BrowserState(
            rows,
            selectedFile,
            selectedKey,
            filterText,
            busy || busyMessage != null,
            busyMessage ?: statusMessage
        )
    }

    /**
     * Each optional field of the result is applied only when present. The items are returned
     * unchanged.
     */
    fun applyListing(request: ListingResult): List<*> {
        request.trashItems?.let { trashItems = it }
        request.expansion?.let {
            val key = it.first
            if (it.second) markedKeys.add(key) else markedKeys.remove(key)
        }
        request.requestedKey?.let { requestedKeys.add(it) }
        request.link?.let {
            val target = it.targetKey
            // A link is stored under its source key, and its file under the target key.
            links[it.sourceKey] = Pair(target, it.label)
            linkFiles[target] = it.file
            if (it.persistent) {
                persistentLinks.add(target)
            }
        }
        return request.items
    }

    fun restoreDetailsPage(file: XFile, key: String) {
        // The pending page is consumed even when no loader is found, so it is restored at most
        // once.
        val page = pendingPages.remove(key) ?: return
        val loader = detailLoaders[key] ?: return
        val lastIndex = DetailsHelper.buildRows(getApplication<Application>(), file, loader, false).lastIndex
        // An empty row list gives lastIndex -1, which clamps to 0. A page of 7 with lastIndex 2
        // becomes 2.
        val maxIndex = if (lastIndex < 0) 0 else lastIndex
        showDetailsPage(InfoNode(file, 0, loader), page.coerceIn(0, maxIndex))
    }

    fun reloadAll() {
        scheduleTrashCheck(false)
        // Expanded keys with no recorded file are skipped.
        val expandedNodes = getExpandedKeys().mapNotNull { key -> files[key]?.let { Pair(key, it) } }
        val supported = ArrayList<Pair<String, XFile>>()
        val others = ArrayList<Pair<String, XFile>>()
        for (entry in expandedNodes) {
            if (isSupportedFile(entry.second, entry.first)) {
                supported.add(entry)
            } else {
                others.add(entry)
            }
        }
        // Supported files reload through the preview cache on the calling thread. Other
        // directories reload in a coroutine.
        for ((key, file) in supported) {
            getPreviewCache().load(file, key)
        }
        viewModelScope.launch {
            reloadDirectories(others)
        }
    }

    /**
     * Marking the key loaded only on a complete listing matters because rebuildList drops
     * expanded-but-unloaded keys from history, so a partial listing leaves the key pruned on the
     * next rebuild.
     */
    fun applyLoaded(loaded: LoadResult, completeListing: Boolean) {
        // The file is recorded before the request is applied, so later lookups by this key find
        // it.
        files[loaded.key] = loaded.file
        val result = loaded.result
        val key = loaded.key
        applyRequest(key, result)
        loaded.tags?.let { (root, children) ->
            cache[root] = applyFilter(root, children)
        }
        if (completeListing) {
            loadedKeys.add(key)
        }
    }
}
