package app.ui

import android.app.Application
import android.provider.DocumentsContract
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.dialog.DirectoryViews
import app.dialog.HistoryEntry
import app.dialog.SavedConnection
import app.favorites.ComparisonUtils
import app.fs2.XFile
import app.store.ByteCodec
import app.store.StorageUtils
import app.util.SiteUtils
import app.util2.AppUtils
import app.util3.FileUtils
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class BrowserViewModel(application: Application) : AndroidViewModel(application) {
    var selection: SelectionInfo? = null
    var selectedFile: XFile? = null
    var currentKey: String? = null
    var lastMessage: String? = null
    var currentDir: XFile? = null
    var counter = 0
    var favoriteOrder: ArrayList<String>? = null
    var websiteOrder: ArrayList<String>? = null
    val expandedKeys: MutableSet<String>
    val childrenByKey: ConcurrentHashMap<String, List<XFile>>
    val filesByKey: ConcurrentHashMap<String, XFile>
    val entriesByKey: ConcurrentHashMap<String, Any>
    val activeKeys: ConcurrentHashMap.KeySetView<String, Boolean>
    val loadingKeys: ConcurrentHashMap.KeySetView<String, Boolean>
    val pendingLoads: ConcurrentHashMap<String, Any>
    val connections: ConcurrentHashMap<String, SavedConnection>
    val deletingKeys: ConcurrentHashMap<String, Any>
    val valuesByKey: HashMap<String, Any>
    val extrasByKey: HashMap<String, Any>
    val refreshingKeys: ConcurrentHashMap.KeySetView<String, Boolean>
    val hiddenKeys: HashSet<String>
    val tasksByKey: HashMap<String, Any>
    val lazyValue: E2.h_2
    val recentKeys: LinkedHashSet<String>
    val dispatcher: j3.d_2
    lateinit var adapterStates: Map<DirectoryViewMode, DirectoryViewState?>
    var defaultDepth = 0 // Fallback when no view depth resolves
    val stateFlow: MutableStateFlow<BrowserState>
    val visitedKeys: HashSet<String>
    val countsByKey: HashMap<String, Any>
    val queuedKeys: LinkedHashSet<String>
    val directoryByKey: ConcurrentHashMap<String, XFile>

    fun addTypeRows(prefix: String, label: String, parent: ArrayList<TreeItem>) {
        // The "cmp" group is always listed; every other group is listed only when
        // checkAccess(prefix) passes.
        if (prefix != "cmp" && !checkAccess(prefix)) return
        val gk = "g:" + prefix
        val isOpen = gk in expandedKeys
        parent.add(GroupNode(prefix, label, isOpen))
        // A collapsed group adds only its header row.
        if (!isOpen) return
        val ctx = getApplication<Application>()
        when (prefix) {
            "media" -> {
                // Media Server
                val servers = ByteCodec.loadConnections(ctx).filter { f -> f.isMediaServer }
                for (c in servers) { addEntry(parent, c) }
                parent.add(ActionNode(id = 0, depth = 12, key = "add_jellyfin",
                    label = getLocalizedString(R.string.tree_media_jellyfin)))
                parent.add(ActionNode(id = 0, depth = 12, key = "add_emby",
                    label = getLocalizedString(R.string.tree_media_emby)))
            }
            "fav" -> {
                // Backup Config
                val allFav = ComparisonUtils.loadFavorites(ctx)
                val savedOrder = favoriteOrder
                // Saved order first, then entries not in it; unknown keys are skipped
                val favs = if (savedOrder != null) {
                    // Distinct keeps the first occurrence, so saved keys lead. With saved [b, x]
                    // and favorites [a, b], the key list is [b, x, a], and x is dropped because no
                    // favorite has it, giving [b, a].
                    val byKey = allFav.associateBy { e -> e.key }
                    (savedOrder + allFav.map { e -> e.key }).distinct().mapNotNull { byKey[it] }
                } else allFav
                if (favs.isEmpty()) {
                    parent.add(ActionNode(id = 0, depth = 12, key = "fav_hint",
                        label = getLocalizedString(R.string.backup_no_favorites)))
                } else {
                    val connMap = ByteCodec.loadConnections(ctx).associateBy { c -> c.loginUri }
                    for (f in favs) {
                        val fk = "fav:" + f.key
                        val isV = fk in expandedKeys
                        val belowConn = when (f.kind) {
                            "conn" -> connMap[f.connectionKey]
                            "ixdetec" -> connMap[f.repoConnLabel]
                            else -> null
                        }
                        // While hasFavorites() is true, a favorite row is never shown expanded or
                        // dismissed, and no rows are added below it.
                        val autoExpand = isV && !hasFavorites()
                        val isDismissed = isKeyActive(fk) && !hasFavorites()
                        val imAsync = hasFavorites()
                        parent.add(FavoriteNode(
                            config = f,
                            connection = belowConn,
                            isExpanded = autoExpand,
                            isDismissed = isDismissed,
                            canCompare = imAsync,
                        ))
                        if (!hasFavorites()) {
                            val favFile = filesByKey[fk]
                            if (favFile != null) flattenNodes(1, favFile, parent)
                            if (isV) {
                                addChildRows(parent, fk, 2, "")
                                val ixdetecFile = filesByKey[fk]
                                // Snapshots are added only when the favorite's file key is also in
                                // loadingKeys.
                                if (ixdetecFile != null && UiHelpers.buildFileKey(ixdetecFile) in loadingKeys) {
                                    addIxdetecSnapshots(2, ixdetecFile, parent)
                                }
                            }
                        }
                    }
                }
            }
            "cmp" -> {
                for (e in AppUtils.loadCompareList(ctx)) {
                    // Compare list nodes
                    parent.add(CompareNode(e))
                }
            }
            "websites" -> {
                // Websites
                val allSites = SiteUtils.loadSites(ctx)
                val savedOrder = websiteOrder
                // Saved order first, then sites not in it; unknown ids are skipped
                val sites = if (savedOrder != null) {
                    // Same merge as for favorites: saved ids first, then the rest, and ids with no
                    // site are dropped.
                    val byId = allSites.associateBy { w -> w.websiteId }
                    (savedOrder + allSites.map { w -> w.websiteId }).distinct().mapNotNull { byId[it] }
                } else allSites
                // hasFavorites is set whenever a saved website order exists, even an empty one.
                for (w in sites) { parent.add(WebsiteNode(w, hasFavorites = websiteOrder != null)) }
                parent.add(
                    ActionNode(
                        id = 0,
                        key = "add_website",
                        label = getLocalizedString(R.string.tree_add_website),
                        depth = 12
                    )
                )
            }
            "sftp", "lan", "dav", "ftp", "nfs", "s3" -> {
                // Config items
                val pLabel = if (prefix == "lan") "smb" else if (prefix == "dav") "webdav" else prefix
                // Tree prefixes differ from stored protocol names: "lan" matches "smb" and "dav"
                // matches "webdav".
                val pConns = ByteCodec.loadConnections(ctx).filter { f -> f.protocol == pLabel }
                for (c in pConns) { addEntry(parent, c) }
                // Add buttons for the type
                val typeLabel = when (pLabel) {
                    "sftp" -> getLocalizedString(R.string.tree_sftp)
                    "smb" -> getLocalizedString(R.string.tree_smb)
                    "webdav" -> getLocalizedString(R.string.tree_webdav)
                    "ftp" -> getLocalizedString(R.string.tree_ftp)
                    "nfs" -> getLocalizedString(R.string.tree_nfs)
                    "s3" -> getLocalizedString(R.string.tree_s3)
                    else -> getLocalizedString(R.string.tree_webdav)
                }
                parent.add(ActionNode(id = 0, depth = 12, key = "add_$pLabel", label = typeLabel))
                // Only the WebDAV group gets the extra scan action.
                if (pLabel == "webdav") {
                    parent.add(ActionNode(id = 0, depth = 12, key = "add_scan_twig",
                        label = getLocalizedString(R.string.twig_scan)))
                }
            }
            "saf" -> {
                // Local Storage
                val safResult = run {
                    val prefs = ctx.contentResolver.persistedUriPermissions
                    prefs.mapNotNull { p ->
                        runCatching {
                            val uid = DocumentsContract.getTreeDocumentId(p.uri)
                            val docUri = DocumentsContract.buildDocumentUriUsingTree(p.uri, uid)
                            // The name is the part after the last '/', then after the last ':'.
                            // For example, "primary:Docs/Work" gives "Work" and "primary:Download"
                            // gives "Download". An empty result, as from "primary:", falls back to
                            // the whole id.
                            val raw = uid.substringAfterLast('/', uid).let { it.substringAfterLast(':', it) }
                            val dName = raw.ifEmpty { uid }
                            val pFile = XFile("saf", docUri.toString(), true, canRead = p.isReadPermission,
                                canWrite = p.isWritePermission, displayName = dName)
                            val pLabel = StorageUtils.findVolume(ctx, pFile)?.label
                            Triple(pFile, pLabel, dName)
                        }.getOrNull()
                    }
                }

                // Root list
                val roots = safResult.map { (file, tag, diskName) ->
                    if (tag != null) {
                        // If several roots are on the same volume, each is shown as "label · name"
                        // so they stay distinct. A root alone on its volume shows just the label.
                        val sameTag = safResult.count { it.second == tag }
                        if (sameTag > 1) file.copy(displayName = "$tag · $diskName") else file.copy(displayName = tag)
                    } else file
                }
                for (r in roots) addEntry(parent, r, 1)
                parent.add(
                    ActionNode(
                        id = 0,
                        key = "add_saf",
                        label = getLocalizedString(R.string.tree_local_add),
                        depth = 12
                    )
                )
            }
        }
    }

    fun saveBookmark(f: XFile, label: String) {
        // The new entry goes first, an older one with the same key is dropped, at most 16 are kept
        val newEntry = when (f.scheme) {
            "file" -> HistoryEntry(label, f.path)
            else -> {
                // Connections are looked up by the file's scheme.
                if (f.scheme in connections.keys) {
                    val conn = connections[f.scheme]!!
                    HistoryEntry(label, f.path, conn.loginUri)
                }
                else if (f.scheme in deletingKeys.keys && label == "dir") {
                    val twigInfo = buildFileInfo(f) ?: return
                    HistoryEntry("ixdetec", twigInfo.sourcePath, repoPath = twigInfo.repoPath,
                        label = twigInfo.repoConnLabel, extra = twigInfo.snapshotLabel)
                }
                else return
            }
        }
        val ctx = getApplication<Application>()
        // Any older entry with the same key is removed before the cap. With 16 stored entries and
        // one of them matching, the result is the new entry plus the other 15.
        val newHistory = (listOf(newEntry) +
            FileUtils.loadHistory(ctx).filter { it.key != newEntry.key }).take(16)
        FileUtils.saveHistory(ctx, newHistory)
    }

    fun onNodeClick(node: IxdetecNode) {
        clearExpandedState()
        currentKey = node.key
        updateSelection(node.key)
        // If dismissKey reports true, the node is not expanded. Either way the list is rebuilt.
        if (dismissKey(node.key)) rebuildList() else { expandNode(node.key); rebuildList() }
    }

    fun addChildRows(parent: ArrayList<TreeItem>, parentKey: String, depth: Int, prefix: String) {
        val modeFile = findStateByKey(parentKey)
        // A null index from resolveView means no view depth resolved, so defaultDepth is used.
        val foundDepth = if (modeFile != null) {
            // The key has a state of its own: no inherited depth
            0
        } else {
            DirectoryViews.resolveView(adapterStates, directoryByKey[parentKey] ?: filesByKey[parentKey], inheritable = true) { directoryViewParent(it) }.index
        }
        val effectiveDepth = foundDepth ?: defaultDepth
        val children = filterHidden(childrenByKey[parentKey]).let { list ->
            if (list.any { child -> findStateByKey(prefix + UiHelpers.buildFileKey(child)) != null }) {
                list.sortedWith { x: XFile, y: XFile -> compareValues(if (isKeyActive(prefix + UiHelpers.buildFileKey(x))) 0 else 1, if (isKeyActive(prefix + UiHelpers.buildFileKey(y))) 0 else 1) }
            } else list
        }
        for (child in children) addEntry(parent, child, depth, prefix = prefix, effectiveDepth = effectiveDepth)
    }

    fun findParentRow(rows: List<TreeItem>): TreeItem? {
        val anchor = selectedFile ?: return null
        val startIdx = rows.indexOfFirst { it.key == currentKey }
        if (startIdx < 0) return null
        // Starting one deeper lets the current row itself be tested first. After that, each row
        // shallower than the last tested one is an ancestor.
        var parentDepth = rows[startIdx].depth + 1
        var i = startIdx
        var best: TreeItem? = null
        while (i > -1) {
            val row = rows[i]; val rd = row.depth
            if (rd < parentDepth) {
                val rf = directoryByKey[row.key] ?: filesByKey[row.key]
                if (rf != null && rf.scheme == anchor.scheme && rf.path == anchor.path) {
                    // The first ancestor holding the selected file ends the search. It is returned
                    // only if expanded, and null otherwise.
                    best = if (row.key in expandedKeys) row else null; break
                }
                parentDepth = rd
                if (parentDepth == 0) break
            }
            i--
        }
        return best
    }

    // Selects the file row of [targets] and starts a job for it
    fun openSelection(key: String?, targets: ArrayList<XFile>) {
        val targetKeys = targets.mapTo(HashSet()) { UiHelpers.buildFileKey(it) }
        val fileRows = stateFlow.value.rows.filterIsInstance<FileNode>()
        // A null key accepts the first file row whose file is among the targets.
        val row = fileRows.firstOrNull { UiHelpers.buildFileKey(it.file) in targetKeys && (key == null || it.key == key) } ?: return
        val existing = selection
        // The pending job is cancelled even when the selection below turns out unchanged.
        cancelPendingJob()
        // Same targets on the same row: only rebuild
        if (existing != null && existing.targets == targets && existing.anchor == row.key) { rebuildList(); return }
        val versionHolder = CacheState()
        // A copy of the targets is stored, so later changes to the caller's list do not alter the
        // selection or the equality test above.
        selection = SelectionInfo(row.key, targets.toList(), version = versionHolder)
        rebuildList()
        // The same holder is kept in the selection and passed to the job. The job is launched only
        // after the list has been rebuilt with the new selection.
        versionHolder.pending = viewModelScope.launch(block = RefreshDelayJob(targets, this, versionHolder, null))
    }

    /** Adds the ixdetec node for [zdp] and, when it is expanded and loaded, its snapshots */
    fun addIxdetecSnapshots(depth: Int, zdp: XFile, parent: ArrayList<TreeItem>) {
        val ixdetecKey = "ixdetec:" + UiHelpers.buildFileKey(zdp)
        // Children are shown only when the key is in both pendingLoads and childrenByKey.
        val hasChildren = pendingLoads.containsKey(ixdetecKey) && childrenByKey.containsKey(ixdetecKey)
        val isExpanded = ixdetecKey in expandedKeys
        parent.add(IxdetecNode(zdp, depth, isExpanded, hasChildren = hasChildren, isDismissed = isKeyActive(ixdetecKey)))
        if (isExpanded && hasChildren) {
            val snapshots = filterHidden(childrenByKey[ixdetecKey])
            // The "/latest" snapshot is listed under the name "Latest".
            for (snap in snapshots) addEntry(parent, if (snap.path == "/latest") snap.copy(displayName = "Latest") else snap, depth + 1)
        }
    }

    fun findEntryFor(target: XFile): Pair<String, XFile>? {
        // Several parents may list the same file — prefer an expanded one.
        val matches = childrenByKey.entries
            .filter { (_, list) -> list.any { it.scheme == target.scheme && it.path == target.path } }
        // Map iteration has no set order, so without an expanded parent any matching parent may be
        // picked.
        val entry = matches.firstOrNull { (k, _) -> k in expandedKeys } ?: matches.firstOrNull()
        val key = entry?.key ?: return null
        // Null when the chosen parent key has no file in filesByKey, even if another match has
        // one.
        return filesByKey[key]?.let { key to it }
    }

}
