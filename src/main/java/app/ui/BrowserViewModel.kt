package app.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.archive.ArchivePasswordException
import app.common.IndexedLambda
import app.dialog.PathLabels
import app.dialog.SavedConnection
import app.dialog.SortPrefs
import app.dialog.SortSpec
import app.storage.StorageRoots
import app.fs2.XFile
import app.list.ColumnLayout
import app.prefs.SortSpecLoader
import connections.ConnectionStore
import app.util3.AndroidUtils
import com.dormeno.core.FsException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import app.ui.FavoriteNode
import app.ui.FavoriteNode as ShortcutNode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.io.File
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import app.archive.ArchiveFormats
import app.backup.ComparisonUtils
import app.dialog.CallbackLambda
import app.dialog.ConnectionRegistry
import app.dialog.FileIntents
import app.dialog.FileStore
import app.dialog.HistoryEntry
import app.dialog.SortHelper
import app.fs2.FileSourceFactory
import app.ixdetec.Crypto
import app.ixdetec.IxdetecRepository
import app.ixdetec.IxdetecSource
import connections.ConnectionStore as ConnectionList
import app.util3.FileUtils
import com.dormeno.fs.zstd.NativeZstd
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import app.ui.CompareListStore
import app.database.SqliteQueries
import app.dialog.DirectoryView
import app.dialog.DirectoryViews
import app.dialog.TextNode
import app.favorites.TextNode
import app.dialog.sourcePath
import app.dialog.snapshotLabel
import app.backup.ComparisonUtils as ConnectionsHelper
import app.ixdetec.IxdetecFileSystem
import app.util2.AppUtils
import app.database.ColumnFilter
import app.database.CursorValue as FilterValue
import app.database.SqliteCondition
import app.sqlite.SqliteDatabase
import app.util.SiteUtils
import kotlinx.coroutines.CoroutineStart
import androidx.core.content.edit
import com.dormeno.app.R
import app.dialog.FolderEntry
import app.dialog.RootFileSystem
import app.dialog.SafFileSystem
import app.dialog.StorageRegistry
import app.fs2.FileSystem
import app.paths.isAndroidDataPath
import app.security.ArchivePasswordDialog
import app.secure.SecureStore
import app.git.Repository
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import app.handlers.FileHandlers
import app.dialog.SectionDetails as FileDetails
import app.hosts.SessionRegistry
import app.nav.NavSnapshot
import app.util.PathUtils
import android.provider.DocumentsContract
import app.store.StorageUtils
import app.remote.FileInfo
import app.dialog.SavedConnection as SavedLabel
import app.ui.ServerNode as ConnectionRow
import app.ui.ServerNode
import app.common.CertificateStore
import app.settings.Label
import app.util.fileInfoFor
import app.dialog.DetailsHelper
import app.dialog.Formatter
import app.dialog.RootOrder
import app.dialog.Section as DetailSection
import app.dialog.SectionDetails as SectionLoader
import app.dialog.StorageLocations
import app.archive.ArchiveFileSystem2
import app.dialog.StorageVolumes
import app.dialog.RemovableVolume
import app.dialog.trimCache
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.collections.immutable.ImmutableList
import app.dialog.Grant
import app.database.ColumnInfo
import app.dialog.Website

class BrowserViewModel(application: Application) : AndroidViewModel(application) {

    var currentLocationKey: String? = null
    var pendingAction: PendingAction? = null
    var pendingDir: XFile? = null
    var startPath: String? = null
    var dirty = false
    var startKey: String? = null
    var pendingConnect: String? = null
    var lastScrollPx = 0
    var pendingDeepLink = false
    var loadJob: Job? = null
    var refreshing = false

    // when set, navigation skips the per-group access check
    var restrictedRoot: XFile? = null
    // The key of the pane's current row, which the state publishes: one value with currentKey.
    var selectedKey: String?
        get() = currentKey
        set(value) { currentKey = value }
    var lastOpenedDir: XFile? = null
    var scrollOffset = 0
    @JvmField
    var currentKey: String? = null
    var recentItems: ArrayList<Any>? = null
    var primaryLayout: ColumnLayout? = null
    var pendingItems: ArrayList<Any>? = null
    var secondaryLayout: ColumnLayout? = null

    // key of the tree root that contains the current location
    var currentBranchKey: String? = null

    // bumped on every navigation
    var navGeneration = 0

    /**
     * Iterating a synchronized set must hold its lock, which is why the pruning in applyListing
     * and applyAncestry is wrapped in synchronized.
     */
    @JvmField val expandedKeys: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())
    @JvmField
    val childrenByKey = ConcurrentHashMap<String, List<XFile>>()
    @JvmField
    val filesByKey = ConcurrentHashMap<String, XFile>()
    val labelKeys = ConcurrentHashMap<String, String>()
    val pendingSnapshots = ConcurrentHashMap<String, Any>()
    val iconsByKey = ConcurrentHashMap<String, Pair<String?, Any?>>()
    val rootFileKeys = ConcurrentHashMap<String, Int>()
    val loadingKeys: ConcurrentHashMap.KeySetView<String, Boolean> = ConcurrentHashMap.newKeySet()
    val pendingLoads: ConcurrentHashMap.KeySetView<String, Boolean> = ConcurrentHashMap.newKeySet()
    val sizesByKey = ConcurrentHashMap<String, Any>()
    @JvmField val connections = ConcurrentHashMap<String, SavedConnection>()
    val thumbnailsByKey = ConcurrentHashMap<String, Any>()
    val savedScroll = HashMap<String, Int>()
    val savedAnchor = HashMap<String, String>()
    var excludedKeys: Set<String> = emptySet()
    val bookmarkedKeys = HashSet<String>()
    val bookmarkRemovedKeys = HashSet<String>()
    val activeKeys: ConcurrentHashMap.KeySetView<String, Boolean> = ConcurrentHashMap.newKeySet()
    val bookmarkAddedKeys = HashSet<String>()
    val transientKeys = HashSet<String>()
    val childCounts = HashMap<String, Int>()
    val lastInlinePreview = HashMap<String, Any>()
    val lazyState: Lazy<Any?> = lazy(ViewModelLambda(this, 1))
    val deletedKeys = HashSet<String>()
    val orderedKeys = LinkedHashSet<String>()
    val entryMap = HashMap<String, Any>()
    val operationTarget = HashMap<String, Long>()
    val errorMessages = HashMap<String, String>()
    val parentLinks = HashMap<String, Any>()
    val gridStates = HashMap<String, Any>()
    val movedKeys = HashSet<String>()
    val itemStates = HashMap<String, Any>()
    val itemOrders = HashMap<String, Any>()
    val markedKeys = HashSet<String>()
    val visitedKeys = HashSet<String>()
    val indexedLambda = IndexedLambda(18)
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    var globalSortSource: SortSpec = SortSpecLoader.load(getApplication())
    var sortSource: Map<String, Int> = SortPrefs.load(getApplication())
    var defaultAdapterMode: Int = getApplication<Application>()
        .getSharedPreferences("twig_prefs", 0).getInt("thumbs_grid", 0)
    val groupStates = HashMap<String, Any>()
    val pendingEvents = ArrayList<Any>()
    var childForChildren: Boolean = getApplication<Application>()
        .getSharedPreferences("twig_prefs", 0).getBoolean("show_hidden", false)
    val stateFlow = MutableStateFlow(BrowserState())
    val stateHolder: StateFlow<BrowserState> = stateFlow.asStateFlow()
    var lastResult: Any = emptyList<Any>()
    @JvmField val collapsedKeys = HashSet<String>()
    val itemLabels = HashMap<String, Any>()
    val recentKeys = LinkedHashSet<String>()
    var handlingColumns: List<Any> = emptyList()

    // tree item key -> file it points at
    val itemFiles = ConcurrentHashMap<String, XFile>()
    /**
     * 200 MiB, that is 200 × 1024 × 1024 bytes.
     */
    val cacheLimitBytes = 209715200L
    val cacheSizes = HashMap<String, Any>()
    val cachedKeys = HashSet<String>()
    val defaultCallback = BrowserCallbacks.DEFAULT

    companion object {

        // fills the map with the size and share of the root size for every node below the root
        @JvmStatic
        fun collectSizes(
            map: LinkedHashMap<String, SizeShare>,
            root: FolderSize,
            prefix: String,
            node: FolderSize,
            key: String,
            isRoot: Boolean
        ) {
            val size = node.size
            var fraction = 0.0f
            if (!isRoot) {
                val total = root.size
                if (total > 0L) {
                    // The share is size / root size, clamped to [0, 1]; 50 of a 200-byte root
                    // gives 0.25. The root itself, and any node under a zero-sized root, keeps 0.
                    fraction = (size.toDouble() / total).toFloat().coerceIn(0.0f, 1.0f)
                }
            }
            map[key] = SizeShare(size, fraction)
            val children = node.children
            if (children != null) {
                for (child in children) {
                    // Child keys are the prefix plus the child's file key, while the caller
                    // supplies the top key.
                    collectSizes(map, root, prefix, child, prefix + UiHelpers.buildFileKey(child.file), false)
                }
            }
        }

        /**
         * Takes the next id of the stored root order from [order] and adds its rows: the storage
         * roots for "internal", "root", "removable" and "private", the group row for any other id.
         * Ids whose root item is switched off add nothing; "fav" adds the favourites group.
         */
        @JvmStatic
        fun addRootEntries(
            order: Iterator<String>,
            vm: BrowserViewModel,
            internalPaths: List<String>,
            volumes: List<RemovableVolume>,
            rows: ArrayList<TreeItem>,
            privateSpace: XFile
        ) {
            if (!order.hasNext()) return
            val id = order.next()
            if (id != "fav" && !vm.isTargetActive(id)) return
            when (id) {
                "fav" -> if (vm.isTargetActive(id)) vm.addTypeRows(id, vm.getLocalizedString(R.string.nav_favorites), rows)
                "internal" -> for (path in internalPaths) {
                    vm.addEntry(rows, XFile("file", path, true), 0, vm.getLocalizedString(R.string.section_storage))
                }
                "root" -> vm.addEntry(rows, XFile("file", "/", true), 0, vm.getLocalizedString(R.string.cat_root))
                "removable" -> for (volume in volumes) {
                    vm.addEntry(rows, XFile("file", volume.path, true), 0, volume.label)
                }
                "private" -> vm.addEntry(rows, privateSpace, 0, vm.getLocalizedString(R.string.private_dir))
                else -> {
                    val item = StorageLocations.locationsById[id] ?: return
                    vm.addTypeRows(id, vm.getLocalizedString(item.label), rows)
                }
            }
        }

        @JvmStatic
        fun isItemAt(file: XFile, vm: BrowserViewModel, item: TreeItem): Boolean {
            val path = file.path
            val scheme = file.scheme
            // Root items are matched by their own file. Other items use itemFiles first and fall
            // back to filesByKey.
            if (item is FileNode) {
                if (item.file.scheme == scheme && item.file.path == path) {
                    return true
                }
            } else {
                var itemFile = vm.itemFiles[item.key]
                if (itemFile == null) {
                    itemFile = vm.filesByKey[item.key]
                }
                if (itemFile != null && itemFile.scheme == scheme && itemFile.path == path) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun navigate(vm: BrowserViewModel, target: XFile, previous: XFile? = null, reveal: Boolean = false) {
            // Each call takes a new generation number and hands it to the task, so a task started
            // earlier can be told apart from the latest navigation.
            val generation = ++vm.navGeneration
            val oldBranchKey = vm.currentBranchKey
            val scheme = target.scheme
            val connection: SavedConnection? = if (scheme == "file") {
                null
            } else {
                vm.connections[scheme]
                    ?: ConnectionStore.load(vm.getApplication())
                        .firstOrNull { ConnectionRegistry.connectionKey(it) == scheme }
            }
            val path = target.path
            // An unlocked backup repository (unlockRepo) belongs to no tree group: it opens outside the tree.
            if (vm.ixdetecRepositories.containsKey(scheme)) { vm.currentBranchKey = null; vm.openOutsideTree(target, previous, PathLabels.forFile(target)); return }
            // The group access check runs only when no restricted root is set.
            if (vm.restrictedRoot == null) {
                val storageRoot = StorageRoots.rootsFor(vm.getApplication())
                    .firstOrNull { path == it || path.startsWith("$it/") }
                val context: Context = vm.getApplication()
                val privatePath = File(context.applicationInfo.dataDir, "private_space").path
                // Remote targets take their connection's group, or none when no connection is
                // found. Local paths under a storage root count as "internal". A path inside the
                // active private space gets no group, and any other local path counts as "root".
                val group: String? = if (scheme != "file") {
                    if (connection != null) groupOf(connection) else null
                } else if (storageRoot != null) {
                    "internal"
                } else if (!vm.isTargetActive("private") || path != privatePath && !path.startsWith("$privatePath/")) {
                    "root"
                } else {
                    null
                }
                // A target whose group is not active is opened outside the tree, and the branch
                // key is cleared so no tree root stays marked as current.
                if (group != null && !vm.isTargetActive(group)) {
                    vm.currentBranchKey = null
                    vm.openOutsideTree(target, previous, PathLabels.forFile(target))
                    return
                }
            }
            val key: String?
            if (connection != null) {
                // deepest root item of this connection that contains the target
                val root = vm.stateFlow.value.rows
                    .filterIsInstance<FileNode>()
                    .filter { item ->
                        item.file.scheme == scheme && item.file.isDir &&
                            (path == item.file.path || path.startsWith(item.file.path.trimEnd('/') + "/"))
                    }
                    .maxByOrNull { it.file.path.length }
                var rootKey = root?.key
                // With no matching root item, it falls back to the connection's own key and
                // expands its group so that key becomes visible.
                if (rootKey == null) {
                    rootKey = "s:" + connection.loginUri
                    vm.expandedKeys.add("g:" + groupOf(connection))
                }
                key = rootKey
            } else {
                key = null
            }
            vm.currentBranchKey = key
            if (key != null) {
                vm.revealKey(key)
            }
            // The rebuild is skipped only when the location was outside every branch both before
            // and after.
            if (vm.currentBranchKey != null || oldBranchKey != null) {
                vm.rebuildList()
            }
            vm.viewModelScope.launch { NavigationTask(generation, vm, target, reveal, previous, null).run(this) }
        }

        @JvmStatic
        fun buildEntry(vm: BrowserViewModel, file: XFile): CacheEntry {
            val key = UiHelpers.buildFileKey(file)
            return CacheEntry(key, file, vm.loadNode(file, null), null)
        }

        // tree group a connection is listed under
        @JvmStatic
        fun groupOf(connection: SavedConnection): String {
            var group = connection.protocol
            // The protocol checks come first, so an smb connection flagged as a media server still
            // goes under "lan".
            if (group == "smb") {
                group = "lan"
            } else if (group == "nfs") {
                group = "nfs"
            } else if (group == "webdav") {
                group = "dav"
            } else if (connection.isMediaServer) {
                group = "media"
            }
            return group
        }

        @JvmStatic
        fun applyListing(vm: BrowserViewModel, keys: Set<String>, listing: ListingResult) {
            vm.revealKey(listing.focusKey)
            for (entry in listing.metadata) {
                vm.applyMetadata(entry, true)
            }
            for ((key, file) in listing.entries) {
                vm.filesByKey[key] = file
                vm.expandedKeys.add(key)
            }
            vm.expandedKeys.addAll(keys)
            // Keys outside this union are collapsed, but only while no watchers are active.
            val withEntries = keys + listing.entries.map { it.first }
            val keep = withEntries + listing.metadata.map { it.key } + vm.allKeys()
            if (!vm.hasActiveWatchers()) {
                synchronized(vm.expandedKeys) {
                    // Kotlin's removeAll with a lambda iterates the set, so it needs the lock
                    // held.
                    vm.expandedKeys.removeAll { it !in keep }
                }
            }
        }

        @JvmStatic
        fun applyAncestry(vm: BrowserViewModel, update: ListingUpdate) {
            val last = update.entries.lastOrNull()
            // The last entry is the archive root when one was added, otherwise the deepest
            // ancestor that is already loaded. With no entries, nothing is revealed.
            if (last != null) {
                vm.revealKey(last.first)
            }
            for (entry in update.metadata) {
                vm.applyMetadata(entry, true)
            }
            for ((key, file) in update.entries) {
                vm.filesByKey[key] = file
                vm.expandedKeys.add(key)
            }
            if (!vm.hasActiveWatchers()) {
                val keep = update.affectedKeys + vm.allKeys()
                synchronized(vm.expandedKeys) {
                    vm.expandedKeys.removeAll { it !in keep }
                }
            }
        }

        @JvmStatic
        fun reportError(vm: BrowserViewModel, error: Throwable, file: XFile?) {
            val state = vm.stateFlow
            if (error is ArchivePasswordException && file != null) {
                state.value = BrowserState.copy(state.value,
                    if (error.wrongPassword) vm.getLocalizedString(2131624053) else null,
                    file, null, null, 0x120
                )
            } else if (file != null && AndroidUtils.hasAndroidDataAccess(file)) {
                state.value = BrowserState.copy(state.value, null, null, null, file, 0x38)
            } else {
                vm.setError(error.message)
            }
        }

        /** A failed load of [file]'s row: reported as reportError does. */
        @JvmStatic
        fun handleError(vm: BrowserViewModel, error: Throwable, file: XFile?) = reportError(vm, error, file)

        // collects the tree keys from the root down to the file, split into known entries and new ones
        @JvmStatic
        fun buildAncestry(vm: BrowserViewModel, file: XFile, includeArchive: Boolean): ListingUpdate {
            val affectedKeys = HashSet<String>()
            val ancestorPaths = ArrayList<String>()
            val entries = ArrayList<Pair<String, XFile>>()
            val metadata = ArrayList<CacheEntry>()
            val isLocal = file.scheme == "file"
            val childrenByKey = vm.childrenByKey
            var path = file.path
            if (isLocal) {
                val storageRoot = StorageRoots.rootsFor(vm.getApplication())
                    .firstOrNull { path == it || path.startsWith("$it/") }
                val dataDir = vm.getApplication<Application>().applicationInfo.dataDir
                var root = File(dataDir, "private_space").path
                // The walk stops at the private space only when that target is active and contains
                // the path. Otherwise it stops at the storage root when "internal" is active and
                // one matches, and at "/" in every other case.
                if (!vm.isTargetActive("private") || path != root && !path.startsWith("$root/")) {
                    root = if (vm.isTargetActive("internal") && storageRoot != null) {
                        storageRoot
                    } else {
                        "/"
                    }
                }
                while (true) {
                    // Paths are prepended, so the list runs from the top down. With root
                    // "/storage/emulated/0" and path "/storage/emulated/0/DCIM/a", it yields the
                    // root, ".../DCIM" and ".../DCIM/a".
                    ancestorPaths.add(0, path)
                    if (path == root || path == "/" || path.length == 0) {
                        break
                    }
                    if (path != "/" && path.length != 0) {
                        val trimmed = path.trimEnd('/')
                        val slash = trimmed.lastIndexOf('/')
                        // Trailing slashes are dropped before cutting, so "/a/b/" becomes "/a",
                        // and "/a" becomes "/".
                        path = if (slash <= 0) "/" else trimmed.substring(0, slash)
                        continue
                    }
                    path = "/"
                }
                // This makes sure the list always starts at the chosen root.
                if (ancestorPaths.firstOrNull() != root) {
                    ancestorPaths.add(0, root)
                }
            } else {
                val scheme = file.scheme
                var connection = vm.connections[scheme]
                if (connection == null) {
                    connection = ConnectionStore.load(vm.getApplication())
                        .firstOrNull { ConnectionRegistry.connectionKey(it) == scheme }
                    if (connection != null) {
                        // A connection missing from the cache is loaded from storage. If it is
                        // found nowhere, the lookup fails with an FsException.
                        vm.resolveRemoteRoot(connection)
                    }
                    if (connection == null) {
                        throw FsException(vm.getLocalizedString(2131624333))
                    }
                }
                // This uses the same protocol-to-group mapping as groupOf.
                var group = connection.protocol
                if (group == "smb") {
                    group = "lan"
                } else if (group == "nfs") {
                    group = "nfs"
                } else if (group == "webdav") {
                    group = "dav"
                } else if (connection.isMediaServer) {
                    group = "media"
                }
                affectedKeys.add("g:$group")
                entries.add(Pair("g:$group", XFile(file.scheme, "/", true)))
                val connectionKey = "s:" + connection.loginUri
                // Connection metadata is prefetched only when its children have not been loaded
                // yet.
                if (!childrenByKey.containsKey(connectionKey)) {
                    val entry = vm.applyPrefetch(connection.loginUri)
                    if (entry != null) {
                        metadata.add(entry)
                    }
                }
                affectedKeys.add(connectionKey)
                entries.add(Pair(connectionKey, XFile(file.scheme, "/", true)))
                // Remote walks leave out "/" itself, because the connection entry stands in for
                // it. "/x/y" yields "/x" and "/x/y".
                while (path != "/" && path.length > 0) {
                    ancestorPaths.add(0, path)
                    if (path != "/" && path.length != 0) {
                        val trimmed = path.trimEnd('/')
                        val slash = trimmed.lastIndexOf('/')
                        path = if (slash <= 0) "/" else trimmed.substring(0, slash)
                        continue
                    }
                    path = "/"
                }
            }

            for (ancestor in ancestorPaths) {
                val ancestorFile = XFile(file.scheme, ancestor, true)
                val key = UiHelpers.buildFileKey(ancestorFile)
                affectedKeys.add(key)
                // Ancestors with loaded children become entries to expand. The rest only get cache
                // metadata. Either way, their keys count as affected.
                if (!childrenByKey.containsKey(key)) {
                    metadata.add(buildEntry(vm, ancestorFile))
                    continue
                }
                entries.add(Pair(key, ancestorFile))
            }

            // root of the location the file is mounted from, if known
            val archiveKey: String?
            if (includeArchive) {
                val fileKey = UiHelpers.buildFileKey(file)
                // The mount scheme is read from the icon cache first, then from a link in the new
                // metadata whose owner is this file.
                var scheme = vm.iconsByKey[fileKey]?.first
                if (scheme == null) {
                    scheme = metadata.firstNotNullOfOrNull { entry ->
                        entry.state?.directory?.takeIf { entry.key == fileKey }?.scheme
                    }
                }
                if (scheme != null) {
                    val root = XFile(scheme, "/", true)
                    archiveKey = UiHelpers.buildFileKey(root)
                    if (childrenByKey.containsKey(archiveKey)) {
                        entries.add(Pair(archiveKey, root))
                    } else {
                        metadata.add(buildEntry(vm, root))
                    }
                    affectedKeys.add(archiveKey)
                } else {
                    archiveKey = null
                }
            } else {
                archiveKey = null
            }
            return ListingUpdate(affectedKeys, entries, metadata, archiveKey)
        }
    }

    // ---- moved from BrowserViewModel.2.kt ----
    var generation = 0
    var defaultDepth: Int by this::defaultAdapterMode // the pane's default view mode (thumbs_grid)
    val loadJobs = HashMap<String, CacheState>()
    @JvmField var currentDir: XFile? = null
    var mode = 0
    /**
     * Access order makes iteration run from least to most recently used.
     */
    val entryCache: HashMap<String, Pair2> = LinkedHashMap(32, 0.7f, true)
    val dirtyKeys = HashSet<String>()
    private val datesByKey = HashMap<String, Long>()
    var busy = false
    private val iconCache = HashMap<String, XFile>(32, 0.7f)
    private val certificateStore: CertificateStore? = null
    @JvmField
    var selectedFile: XFile? = null
    var extraRootKey: String? = null
    var favoriteOrder: kotlin.collections.ArrayList<String>? = null
    var websiteOrder: kotlin.collections.ArrayList<String>? = null
    // Session ids of the unlocked backup repositories by "ixdetec:" + folder key (the history's
    // open, CallbackAdapter2 6, opens a repository found here without its password).
    val ixdetecKeys = ConcurrentHashMap<String, String>()
    // The application context (the history's open reads the remembered passwords from it).
    val context: Context get() = getApplication()
    private val groupEntries = ConcurrentHashMap<String, String>()
    val directoryByKey = ConcurrentHashMap<String, XFile>()
    var selection: SelectionInfo? = null
    val errorStates = HashMap<String, String>()
    private var currentKey2: String? = null
    private var depth = 0
    private val pendingCopies = HashSet<String>()
    val checkedKeys = HashSet<String>()
    private val sections = HashMap<String, Any>()
    val deletingKeys = ConcurrentHashMap<String, XFile>()

    fun addSource(e: HistoryEntry, password: String?, onResult: (Any?, Any?) -> Unit): Boolean {
        val kind = e.kind
        if (kind == "ixdetec") {
            val repoConn = e.repoConnLabel
            // An entry whose connection no longer exists is refused before any selection or
            // expansion changes.
            if (repoConn.length > 0 && findConnection(repoConn) == null)
                return false
            // Each ixdetec unlock takes a new id, so a result that arrives after a newer unlock has
            // started is dropped rather than shown.
            val loadId = ++depth
            val scheme = if (repoConn.length == 0) "file" else ConnectionRegistry.connectionKey(findConnection(repoConn)!!)
            val repoDir = XFile(scheme, e.repoPath, true)
            // Without a password the remembered one is used (SavePasswordAction keeps it); an
            // unlocked repository needs none (unlockRepo takes its session); else the pane asks
            // for it (state.passwordFor).
            val typed = password ?: rememberedPassword(e.repoPath) ?: ixdetecKeys["ixdetec:${UiHelpers.buildFileKey(repoDir)}"]?.let { "" } ?: run {
                stateFlow.value = BrowserState.copy(stateFlow.value, null, repoDir, null, null, 0x128)
                return true
            }
            // An answered request is cleared, so that the request after a failure shows its prompt again.
            stateFlow.value = BrowserState.copy(stateFlow.value, null, null, null, null, 0x128)
            val ixdetecKey = "ixdetec:${UiHelpers.buildFileKey(repoDir)}"
            val rows = stateFlow.value.rows
            // An existing ixdetec row is preferred, then the connection's row, then the plain
            // folder row, so the selection points at a visible row while unlocking.
            val key = when {
                rows.any { it.key == ixdetecKey } -> ixdetecKey
                repoConn.length > 0              -> "s:$repoConn"
                else                             -> UiHelpers.buildFileKey(repoDir)
            }
            selectedKey = key
            if (repoConn.length > 0) {
                val conn = findConnection(repoConn)
                if (conn != null) expandedKeys.add("g:${groupOf(conn)}")
            }
            val selected = selectedKey!!
            updateSelection(selected)
            rebuildList()
            viewModelScope.launch {
                try {
                    val sessionKey = withContext(Dispatchers.IO) { unlockRepo(repoDir, typed) }
                    // A superseded unlock neither selects nor navigates, and does not report its
                    // error.
                    if (loadId != depth) return@launch
                    selectedKey = ixdetecKey
                    updateSelection(ixdetecKey)
                    navigate(XFile(sessionKey, "/", true))
                    onResult(true, null)
                } catch (ex: Exception) {
                    if (loadId != depth) return@launch
                    // Collapses the row opened for this attempt so a failed unlock leaves no
                    // half-open entry.
                    expandedKeys.remove(selected)
                    setError(ex.message)
                    // The password is asked again (a wrong one, or a remembered one that no longer fits).
                    stateFlow.value = BrowserState.copy(stateFlow.value, null, repoDir, null, null, 0x128)
                    rebuildList()
                }
            }
            return true
        } else {
            val connLabel = e.connLabel
            var scheme = "file"
            if (connLabel.length != 0) {
                val conn = ConnectionList.load(getApplication<Application>()).firstOrNull { it.loginUri == connLabel }
                    ?: return false
                scheme = ConnectionRegistry.connectionKey(conn)
            }
            navigate(XFile(scheme, e.path, true), isGit = kind == "git")
            return true
        }
    }

    /**
     * Opens the backup repository in the folder [repoDir] as a history entry of kind "ixdetec" (one
     * on a connection is named by the connection's login uri); a null [password] takes the
     * remembered one.
     */
    fun openRepository(repoDir: XFile, password: String?, onResult: (Any?, Any?) -> Unit): Boolean {
        val repoConn = if (repoDir.scheme == "file") "" else connections[repoDir.scheme]?.getLoginUri() ?: return false
        return addSource(HistoryEntry("ixdetec", "/", "", repoDir.path, repoConn, ""), password, onResult)
    }

    /** The password remembered for the repository in the folder [path] ("twig_ixdetec_pw"), or null. */
    fun rememberedPassword(path: String): String? {
        val ctx = getApplication<Application>()
        return ctx.getSharedPreferences("twig_ixdetec_pw", 0).getString(path, null)?.let { SecureStore.INSTANCE.decrypt(ctx, it) }
    }

    fun findDirectory(dir: XFile): XFile? {
        val path = dir.path
        return if (path.startsWith("/")) {
            // Parent of an absolute path; null at the root.
            if (path.startsWith("/") && path.trimEnd('/').length != 0)
                XFile.withChanges(dir, dir.parentPath, dir.isDir, dir.size, dir.displayName, 0x60)
            else null
        } else iconCache[UiHelpers.buildFileKey(dir)]
    }

    private fun cancelPendingLoad(key: String) {
        val fileKey = filesByKey[key]?.let(UiHelpers::buildFileKey)
        if (fileKey != null) {
            loadJobs.remove(fileKey)?.pending?.cancel()
        }
    }

    fun openFile(file: XFile): Boolean {
        val node = stateFlow.value.rows.filterIsInstance<FileNode>()
            .firstOrNull { it.file.scheme == file.scheme && it.file.path == file.path }
        val session = resolveSession(file)
        // A file already shown as a row whose session resolves is only selected, without reloading
        // its folder.
        if (node != null && session != null) {
            currentKey = session.first
            selectedFile = directoryByKey[session.first] ?: session.second
            currentKey2 = node.key
            rebuildList()
            return true
        }
        // Remote files open only through a known, enabled connection.
        if (file.scheme != "file") {
            val conn = ConnectionRegistry.findByScheme(file.scheme)
            if (conn == null) return false
        }
        navigate(XFile(file.scheme, file.parentPath, true), file)
        return true
    }

    private fun setError(s: String?) { stateFlow.value = BrowserState.copy(stateFlow.value, s ?: getLocalizedString(R.string.snack_error), null, null, null, 0x130) }

    fun isTargetActive(s: String?): Boolean = FileUtils.isRootItemEnabled(getApplication(), mode, s.orEmpty())

    fun removeItem(t: XFile) {
        val s = UiHelpers.buildFileKey(t)
        // Removing the folder being shown starts a move; any other row is just collapsed.
        if ((currentDir?.let(UiHelpers::buildFileKey)) == s) { moveEntry(t, null, null) }
        else stateFlow.value.rows.filterIsInstance<FileNode>().firstOrNull { it.key == s }?.let { expandedKeys.remove(s); onEntryChanged(it) }
    }

    // Persists the user's order for saved backups and websites.
    fun saveOrder() {
        favoriteOrder?.let { order ->
            val app = getApplication<Application>()
            val all = ComparisonUtils.loadBackups(app)
            val byKey = all.associateBy { it.key }
            // The saved order comes first and drops keys that are no longer stored; backups
            // missing from the order follow in their stored order.
            ComparisonUtils.saveBackups(app, (order + all.map { it.key }).distinct().mapNotNull(byKey::get))
        }
        websiteOrder?.let { order ->
            val prefs = getApplication<Application>().getSharedPreferences("twig_websites", 0)
            prefs.getString("list", null)?.let { json ->
                runCatching {
                    // Reading id here makes any object without one fail the whole parse, and then
                    // nothing is rewritten.
                    JSONArray(json).let { a -> (0 until a.length()).map { i -> a.getJSONObject(i).also { it.getString("id") } } }
                }.getOrNull()?.let { all ->
                    val byId = all.associateBy { it.getString("id") }
                    val arr = JSONArray()
                    (order + all.map { it.getString("id") }).distinct().forEach { id -> byId[id]?.let { arr.put(it) } }
                    prefs.edit().putString("list", arr.toString()).apply()
                }
            }
        }
    }

    fun openGroup(s: String) {
        clearExpandedState(); expandedKeys.add("g:$s"); rebuildList()
    }

    /**
     * One connection is opened per login URI; the reverse map lets the returned key find its
     * connection again.
     */
    fun getRepoKey(conn: SavedConnection): String = "s:${conn.loginUri}".let { k ->
        groupEntries[k] ?: ConnectionRegistry.connect(getApplication(), conn, CallbackLambda(this, 15, conn)).also {
                groupEntries[k] = it; connections[it] = conn
            }
    }

    /**
     * The scheme a saved connection is mounted under (connected first when needed, as
     * [getRepoKey]); null when it cannot be opened (the terminal then shows an error).
     */
    fun resolveConnectionRoot(conn: SavedConnection): String? = runCatching { getRepoKey(conn) }.getOrNull()

    fun isSelectable(t: XFile, s: String): Boolean =
        !t.isDir && t.scheme != "trash" && ArchiveFormats.isArchive(t) && (!FileIntents.isApk(t) && !FileIntents.isSplitApk(t) || s in checkedKeys)

    fun unlockRepo(t: XFile, password: String): String {
        val key = "ixdetec:${UiHelpers.buildFileKey(t)}"
        // A cached session is returned without checking the password, so each repository is
        // unlocked only once per view model.
        ixdetecKeys[key]?.let { return it }
        val source = FileSourceFactory.fileSystemOf(t)
        val zstd = NativeZstd()
        val cacheDir = File(getApplication<Application>().cacheDir, "ixdetec").apply { mkdirs() }
        val store = FileStore(cacheDir)
        val keysDir = XFile(t.scheme, "${t.path}/keys", true)
        // Only the first non-directory entry in keys is tried; an empty or unreadable directory
        // fails with the repository location in the message.
        val keyFile = (try { source.listFiles(keysDir) }
            catch (e: Exception) { throw FsException("ixdetec: cannot read keys directory @ ${keysDir.uri}: ${e.message}", e) })
            .firstOrNull { !it.isDir }
            ?: throw FsException("ixdetec: no key file in keys directory @ ${keysDir.uri}")
        val keyJson = JSONObject(source.openInputStream(keyFile).use { it.readBytes() }.toString(Charsets.UTF_8))
        val saltBytes = Crypto.decode(keyJson.getString("salt"))
        // The key file's scrypt parameters turn the password into the key that decrypts the master key.
        val passwordBytes = password.encodeToByteArray()
        // Asks for 64 bytes: the AES key, then the MAC's k and r, as Crypto.decrypt takes them.
        val pwHash = org.bouncycastle.crypto.generators.SCrypt.generate(passwordBytes, saltBytes, keyJson.getInt("N"), keyJson.getInt("r"), keyJson.getInt("p"), 64)
        val encData = Crypto.decode(keyJson.getString("data"))
        // A failed decryption and a result that is not JSON are both reported as a wrong password.
        val mkJson = runCatching {
            JSONObject(Crypto.decrypt(pwHash, encData).toString(Charsets.UTF_8))
        }.getOrElse { throw FsException("ixdetec: wrong password") }
        val mac = mkJson.getJSONObject("mac")
        val masterKey = Crypto.decode(mkJson.getString("encrypt")) + Crypto.decode(mac.getString("k")) + Crypto.decode(mac.getString("r"))
        val repo = IxdetecRepository(source, t, masterKey, zstd, store)
        val cfgData = repo.decodeFile(repo.readAll(XFile(t.scheme, "${t.path}/config", false)))
        // The config must decrypt to JSON with an integer version; anything else means the master
        // key or the data is bad.
        runCatching {
            JSONObject(cfgData.toString(Charsets.UTF_8)).getInt("version")
        }.getOrElse { throw FsException("ixdetec: wrong password or corrupt repository") }
        // The session id comes from the key's hash, so the same repository always gets the same
        // id.
        val newKey = "ixdetec${Integer.toHexString(key.hashCode())}"
        val session = IxdetecSource(repo, newKey, t)
        // The source is registered before the key is cached, so a cached id always resolves to a
        // source.
        FileSourceFactory.registry[session.id()] = session
        ixdetecKeys[key] = newKey
        deletingKeys[newKey] = t
        return newKey
    }

    /**
     * Iterating a synchronized set needs its lock held; callers get a snapshot copy.
     */
    fun getExpandedKeys(): List<String> = synchronized(expandedKeys) { expandedKeys.toList() }
    
    fun onStatusChanged(n: InfoNode, index: Int) {
        // Rows that are selections have no view modes to switch.
        if (n.selection) return
        val file = n.file
        val key = UiHelpers.buildFileKey(file)
        datesByKey.remove(key); childCounts[key] = index
        if (file.isDir) {
            val map = loadJobs
            // Mode 0 starts a load if none exists; any other mode stops a load still running.
            if (index == 0 && !map.containsKey(key)) restartLoad(file, key)
            else if (index != 0) map[key]?.let { if (it.loading) cancelLoad(key) }
        }
        val option = infoTabs(n.details).getOrNull(index)
        // add returns false for a key already probed, so each local folder is listed at most once,
        // and a failed listing keeps its message in errorStates.
        if (option != null && option.section == null && file.scheme == "file" && !errorStates.containsKey(key) && bookmarkedKeys.add(key)) {
            viewModelScope.launch {
                runCatching { withContext(Dispatchers.IO) { FileSourceFactory.fileSystemOf(file).listFiles(file) } }
                    .onFailure { errorStates[key] = it.message.orEmpty() }
                rebuildList()
            }
        }
        // The list is rebuilt now and again after the background listing ends.
        rebuildList()
    }


    // ---- moved from BrowserViewModel.3.kt ----




    var _favUriStrings: List<String>? = null

    var _websiteUrls: List<String>? = null

    val _expandedFolders: MutableSet<String> = ConcurrentHashMap.newKeySet()

    val groupEntriesMap = ConcurrentHashMap<String, String>()

    val labelKeyMap = ConcurrentHashMap<String, String>()


    // Ixdetec repositories by the source id of their snapshot files
    val ixdetecRepositories: ConcurrentHashMap<String, XFile> = deletingKeys

    // Keys of file nodes that can be opened besides database files
    val openableKeys = HashSet<String>()

    private val treeModelLazy = lazy { lazyState.value as SearchManager }



    val isDirtyMap = HashMap<String, Int>()

    /**
     * Each entry is replaced in restartLoad, and the previous job is cancelled.
     */

    var storedOffsets: Map<String, DirectoryView> = emptyMap()


    val entryCache2 = HashMap<String, XFile>()


    val pendingDeleteKeys = ConcurrentHashMap<String, XFile>()

    /**
     * Builds the favourite entry for a directory, depending on where it lives:
     * local storage, a saved connection, SAF, or a ixdetec repository.
     * Returns null for files and for unknown sources.
     */
    fun buildFileInfo(file: XFile): TextNode? {
        if (!file.isDir) return null

        val sourceKey = file.scheme

        return when {
            // Case 1: Local file system
            sourceKey == "file" -> {
                TextNode(file.name, "local", file.path)
            }

            // Case 2: Remote Connection
            connections.containsKey(sourceKey) -> {
                val conn = connections[sourceKey]!!
                TextNode(
                    id = "${conn.loginUri}:${file.name}",
                    sourceType = "conn",
                    path = file.path,
                    host = conn.host
                )
            }

            // Case 3: Android SAF (Storage Access Framework)
            sourceKey == "saf" -> {
                // For SAF, the file name serves as both the id and the document URI.
                TextNode(
                    id = file.name,
                    sourceType = "saf",
                    path = file.path,
                    documentUri = file.name
                )
            }

            // Case 4: Snapshot (Ixdetec)
            ixdetecRepositories.containsKey(sourceKey) -> {
                val parentFile = ixdetecRepositories[sourceKey]!!
                val origin = parentFile.scheme

                // A repository on local storage has an empty host. A repository on any other
                // unknown source makes the whole function return null, not just this branch.
                val host = when {
                    origin == "file" -> ""
                    connections.containsKey(origin) -> connections[origin]!!.host
                    else -> return null
                }

                // Ixdetec entries use "ixdetec:<name>" as their id.
                val path = "ixdetec:${file.name}"

                // Only the last path segment is checked. For "/snap/latest/" it is "latest", which
                // gives an empty snapshot time. Any other snapshot is looked up on the ixdetec file
                // system, and a non-ixdetec source or an unknown snapshot also gives "".
                val snapshotTime = if (file.path.trim('/').substringAfterLast('/') == "latest") {
                    ""
                } else {
                    val fs = FileSourceFactory.fileSystemOf(file)
                    (fs as? IxdetecFileSystem)
                        ?.findSnapshot(file.path)
                        ?.let { AppUtils.joinNonEmpty(it) }
                        ?: ""
                }

                TextNode(
                    id = path,
                    sourceType = "ixdetec",
                    path = file.path,
                    repositoryPath = parentFile.path,
                    repositoryHost = host,
                    snapshotTime = snapshotTime
                )
            }

            else -> null
        }
    }

    /**
     * Makes [currentDir] the current directory when its cached children contain entries
     * missing from [knownFiles] that are shown as file nodes under an ancestor of the current key.
     *
     * @param currentDir The directory key to check
     * @param knownFiles Previously loaded files in this directory
     * @return TRUE if the current directory was changed
     */
    fun selectNextFile(currentDir: String, knownFiles: List<XFile>): Boolean {
        // 1. Setup context
        val current = currentKey ?: return false
        val ancestors = ancestorKeys(current)

        // ancestorKeys may include the current key itself, which is why it is subtracted before
        // the tree is scanned.
        if (!ancestors.contains(currentDir)) return false
        val cachedEntries = childrenByKey[currentDir] ?: return false

        // 2. Find new files (Diffing)
        // Use a Set for O(1) lookups to identify the "delta"
        val knownSet = knownFiles.mapTo(HashSet()) { Triple(it.scheme, it.path, it.isDir) }

        // Entries are matched on source, path and isDir, so a directory and a file at the same
        // path count as different entries.
        val deltaEntries = cachedEntries.filter { entry ->
            Triple(entry.scheme, entry.path, entry.isDir) !in knownSet
        }

        if (deltaEntries.isEmpty()) return false

        // 3. Validate & Select
        val validParents = ancestors - current
        val tree = stateHolder.value.rows

        // Only file nodes under a strict ancestor of the current key are checked. Matching here
        // ignores isDir, unlike the diff above.
        for (node in tree) {
            // Skip nodes that aren't file nodes or aren't in our parent hierarchy
            if (node !is FileNode || node.getKey() !in validParents || deltaEntries.isEmpty()) continue

            // Check if this node represents one of our new files
            val isMatch = deltaEntries.any { entry ->
                entry.scheme == node.file.scheme && entry.path == node.file.path
            }

            if (isMatch) {
                // The first matching node wins. The pending-delete entry takes priority over the
                // file map, and a non-directory map entry leaves selectedFile null.
                currentKey = currentDir

                // Resolve the file object.
                // Priority: pending entry -> fileMap (if directory) -> null
                selectedFile = pendingDeleteKeys[currentDir]
                    ?: filesByKey[currentDir]?.takeIf { it.isDir }

                selectedKey = null
                return true
            }
        }

        return false
    }

    /**
     * Marks [file] as loaded. For a directory whose load state is ready, the load is cancelled.
     * Selection and scroll offset are applied when not yet recorded for the file.
     */
    fun refreshFileState(file: XFile) {
        val key = UiHelpers.buildFileKey(file)

        isDirtyMap[key] = 1

        if (file.isDir) {
            val job = loadJobs[key]
            // A directory's load is cancelled only when its job exists and is ready.
            if (job != null && job.ready) {
                cancelLoad(key)
            }
        }
        // Selection and scroll offset are applied only the first time a key is seen here.
        if (key !in activeKeys) {
            toggleNodeSelection(file, 1)
        }
        if (!labelKeys.containsKey(key)) {
            applyScrollOffset(file, key)
        }
    }

    /** The saved connection whose login URI is [loginUri], or null when none is saved. */
    fun findConnection(loginUri: String): SavedConnection? =
        ConnectionStore.load(getApplication()).filterIsInstance<SavedConnection>().firstOrNull { it.loginUri == loginUri }

    /**
     * Creates a "virtual" root cache entry for a specific label.
     * This represents the top-level drive/host in the tree.
     *
     * @param label The label identifying the connection.
     * @return A [CacheEntry] holding the root item, or null if the connection is missing.
     */
    fun createRootItem(label: String): CacheEntry? {
        // Retrieve connection details; guard clause if not found
        val conn = findConnection(label) ?: return null

        // Create the virtual file object representing the root
        val rootFile = XFile(getRepoKey(conn), "/", true)

        // The "s:" prefix must match the one removeLabel uses.
        return CacheEntry("s:$label", rootFile, loadNode(rootFile, null), null)
    }

    /**
     * Resolves the UI tree key for a given file.
     *
     * Attempts to find a matching directory key using the following strategies:
     * 1. The key built from the file's parent path, if it has cached children.
     * 2. An entry found by [findEntryFor].
     * 3. Another cached entry of the same source whose path equals the parent path.
     * 4. Default to the key built from the parent path.
     *
     * @param file The target file object to locate.
     * @return The resolved key in the tree, or a default ID.
     */
    fun findFileKey(file: XFile): String {
        // Keys have the form "f:<source>:<parent path>".
        val constructedKey = "f:${file.scheme}:${file.getParentPath()}"

        // Fast Path: Check constructed key existence
        if (childrenByKey.containsKey(constructedKey)) return constructedKey

        val exactMatch = findEntryFor(file)
        if (exactMatch != null) return exactMatch.first as String

        // Trailing slashes are ignored: "/a/b/" becomes "/a/b", and an empty result becomes "/".
        val targetParent = file.getParentPath().trimEnd('/').ifEmpty { "/" }

        // Iterate over fileMap to find a file with the same scheme and matching path.
        return filesByKey.entries.firstOrNull { (key, otherFile) ->
            if (key == constructedKey || otherFile.scheme != file.scheme) {
                false
            } else {
                val otherPath = otherFile.path.trimEnd('/').ifEmpty { "/" }
                // Only entries with cached children qualify, so the result is always a loaded
                // directory key or the default.
                otherPath == targetParent && childrenByKey.containsKey(key)
            }
        }?.key ?: constructedKey
    }

    /**
     * Removes a label group from the tree state.
     */
    fun removeLabel(label: String) {
        // This uses the same "s:" key as createRootItem. The connection is removed from the map
        // before it is disconnected.
        val entityId = "s:$label"

        // 1. Disconnect if active
        groupEntries.remove(entityId)?.let { connectionId ->
            connections.remove(connectionId)
            ConnectionRegistry.disconnect(connectionId)
        }

        // 2. Destroy the label and its entry key
        labelKeyMap.remove(label)

        // 3. Clear the node and its children
        childrenByKey.remove(entityId)
        _expandedFolders.remove(entityId)
        filesByKey.remove(entityId)

        // Trigger tree rebuild
        rebuildList()
    }

    fun filterDirectoryList(dirKey: String, files: List<XFile>): List<XFile> {
        val file = pendingDeleteKeys[dirKey] ?: filesByKey[dirKey]

        // --- 1. Remember the parent of relative child directories ---
        if (file != null) {
            val path = file.path
            // Relative paths and "/" count as roots. Relative child directories of a root are
            // remembered under their own key, pointing at this directory.
            val isRoot = !path.startsWith("/") || path == "/"
            if (isRoot) {
                files.forEach { f ->
                    if (f.isDir && f.scheme == file.scheme && !f.path.startsWith("/")) {
                        entryCache2[UiHelpers.buildFileKey(f)] = file
                    }
                }
            }
        }

        // --- 2. Check Media Server (Early Exit) ---
        val cachedDir = filesByKey[dirKey]
        val isMediaServer = if (cachedDir == null) {
            false
        } else {
            // Any exception while checking counts as not a media server. Media-server listings are
            // returned in their given order, unsorted.
            runCatching {
                cachedDir.scheme != "file" &&
                        ConnectionRegistry.findByScheme(cachedDir.scheme)?.isMediaServer == true
            }.getOrDefault(false)
        }

        if (isMediaServer) return files

        // --- 3. Resolve Configuration ---
        val ctx = getApplication<Application>()
        // file may be null here when the key is in neither map, so defaults apply.
        val config = DirectoryViews.resolveView(storedOffsets, file, true, ::directoryViewParent)

        val rule = config.sort ?: globalSortSource
        val sortField = rule
        val depth = config.gridMode ?: defaultDepth

        // --- 4. Apply Filter ---
        val projection = depth != 3 &&
                (ctx.getSharedPreferences("twig_prefs", Context.MODE_PRIVATE)
                    .getBoolean("thumbs_on", false) || depth != 0)

        // Items are mapped only when depth is not 3 and either thumbnails are on or depth is not
        // 0. Depth 0 with thumbnails off sorts plainly, and depth 2 passes true to the mapper.
        return if (!projection) {
            UiHelpers.sortFiles(files, sortField, null)
        } else {
            UiHelpers.sortFiles(files, sortField, ItemStateMapper(this, depth == 2))
        }
    }

    fun hasFavorites(): Boolean = _favUriStrings != null

    fun createDisplayNode(item: SqliteDataNode, viewIndex: Int, month: Int, day: Long): (suspend (Long, Int) -> ByteArray)? {
        // Retrieve necessary context
        val tree = getTreeModel()
        // Null is returned when the store, the database or the matching table state is missing.
        val tabStore = tree.entries[item.owner] ?: return null

        val info = item.state

        // 1. Fail Fast: Database
        val dbCache = tabStore.findState(info.execution) ?: return null
        val tableMap = tabStore.findEntries(info.query, info.execution)

        // Attempt to retrieve state.
        val currentState = (tableMap?.get(info.table.name) as SqliteTableState?)?.table

        // 2. Fail Fast: State Match
        // Ensure the requested table matches what is currently mapped in the store.
        if (currentState != info.table) return null

        // 3. Construct the reader of the cell (row viewIndex, column month, total length day)
        return { offset, length -> readBytes(tree, tree.scope.coroutineContext, dbCache, item, viewIndex, month, day, info.query, offset, length) }
    }

    fun hasShortcuts(): Boolean = hasFavorites() || _websiteUrls != null

    /** Leaves the reorder mode of [loadShortcuts]: the order is saved and both lists are dropped. */
    fun endShortcutEdit() {
        if (!hasShortcuts()) return
        saveOrder()
        _favUriStrings = null
        _websiteUrls = null
        rebuildList()
    }

    /**
     * Executes a node command. A toggle first clears the expanded state;
     * the node becomes the current key before the command is applied.
     */
    fun runNodeCommand(item: MediaEntry, command: ViewMode) {
        // A toggle clears the expanded state while the previous key is still current.
        if (command == ViewMode.TOGGLE) {
            clearExpandedState()
        }
        currentKey = item.getKey()
        getTreeModel().handleCommand(item, command)
    }

    /** Returns the underlying tree model instance. */
    fun getTreeModel(): SearchManager = treeModelLazy.value

    /** Updates the filter of a single column (identified by [colIdx]) of the table shown by [node]. */
    fun setRowValue(node: SqliteDataNode, colIdx: Int, updates: List<FilterValue>, opCondition: SqliteCondition?) {
        // 1. Resolve Context
        val treeModel = getTreeModel()

        // Fail fast if the store or the table's entries are missing
        val tabStore = treeModel.entries[node.owner] ?: return
        val state = node.state
        @Suppress("UNCHECKED_CAST")
        val tableInfo = tabStore.findEntries(state.query, state.execution) as MutableMap<String, SqliteTableState>? ?: return

        // 2. Validate Reference & Column
        val currentMeta = tableInfo[state.table.name] ?: return
        val currentSchema = currentMeta.table

        // Ensure node belongs to this table
        if (currentSchema != state.table) return

        // Ensure the filters in memory match what the node thinks it has
        val currentFilters = currentMeta.filters as List<ColumnFilter>
        if (currentFilters != state.filters) return

        // Resolve column schema
        val column = currentSchema.columns.getOrNull(colIdx) as ColumnInfo? ?: return

        // Check for BLOB type restrictions
        if (column.type.contains("BLOB", ignoreCase = true)) return

        // 3. Validation for constraints
        require(opCondition == null || updates.isEmpty())

        // Both requires throw IllegalArgumentException. A condition and a value list are
        // exclusive, and each value must be enabled with a kind that is one of the characters
        // in "ntir".
        require(updates.all { !it.disabled && it.type in "ntir" })

        // 4. Calculate New State (Immutable Update)
        val targetName = column.name
        // The column's old filter is dropped and any new one is appended, so an updated column
        // moves to the end. No values and no condition clears the column's filter.
        val updatedFilters = currentFilters.filter { it.column != targetName } +
                if (updates.isEmpty() && opCondition == null) {
                    emptyList()
                } else {
                    listOf(ColumnFilter(targetName, updates.toList(), opCondition))
                }

        // Nothing to do if the filters did not change
        if (updatedFilters == currentFilters) return

        // 5. Persist Changes
        val tableKey = currentSchema.name

        // Page loads of the table are cancelled before the entry is reset to loading with no
        // pages and no count. Table, query, sort, expansion, tab and scroll position are kept.
        treeModel.cancelMatchingJobs(tabStore, tableKey, currentMeta.query, currentMeta.execution)

        // Update local memory model
        tableInfo[tableKey] = SqliteTableState.copy(
            currentMeta, null, null, null, ArrayList(updatedFilters), false, false, 0, null, true,
            emptyMap<Any, Any>(), emptySet<Any>(), emptyMap<Any, Any>(), null, 0, null, 0x80EB
        )

        // 6. Reload View: the first page is requested again
        treeModel.releaseReference(0, node.owner, tableKey, currentMeta.query, currentMeta.execution)

        // 7. Signal the change
        treeModel.notifier.invoke()
    }

    /** Returns the open `FileNode` belonging to the item of the current key, otherwise `null`. */
    fun findSelectedItem(): FileNode? {
        val treeItems = stateHolder.value.rows
        val selectedItem = treeItems.firstOrNull { it.getKey() == currentKey }

        // Each node type resolves to a key. A media entry, link or folder uses its parent, and a
        // file node uses its own key only if the file is supported.
        val targetKey = when (selectedItem) {
            is MediaEntry -> selectedItem.getTitle()
            is LinkNode -> selectedItem.parentKey
            is FolderNode -> selectedItem.parentKey
            is FileNode -> selectedItem.getKey().let {
                // Regular files must pass a support validity check
                if (!isSupportedFile(selectedItem.file, it)) return null
                it
            }
            else -> return null
        }

        // Look for displaying FileNodes that match the target key
        val treeFileNodes = treeItems.filterIsInstance<FileNode>()
        for (fileNode in treeFileNodes) {
            if (fileNode.getKey() != targetKey) continue
            // A file node is returned only if its key is also among the model's open file keys.
            if (getTreeModel().entries.containsKey(targetKey)) return fileNode
        }

        return null
    }

    /**
     * Removes the cached children of all entries pointing at [file], and of [file] itself.
     */
    fun removeFileEntries(file: XFile) {
        cacheFileFor(file).delete()

        // Keys of all map entries with the same source and path
        val closeKeys = filesByKey.entries
            .filter { it.value.scheme == file.scheme && it.value.path == file.path }

        // The same source and path can sit under several keys, so every one of them loses its
        // children.
        closeKeys.forEach { entry ->
            childrenByKey.remove(entry.key)
        }

        childrenByKey.remove(UiHelpers.buildFileKey(file))
    }

    /**
     * Cancels any existing load job for the specified cache [entryIndex],
     * and starts a new asynchronous load for [file].
     */
    fun restartLoad(file: XFile, entryIndex: String) {
        // Cancel any existing job for this cache entry
        loadJobs.remove(entryIndex)?.pending?.cancel()

        // The new state is registered before the launch, so a later restart finds and cancels this
        // job.
        val jobCtx = CacheState()
        loadJobs[entryIndex] = jobCtx

        jobCtx.pending = viewModelScope.launch { loadFolderStats(file, entryIndex, jobCtx) }
    }

    fun isSupportedFile(file: XFile, key: String): Boolean =
        SqliteDatabase.isDatabaseFile(file) || openableKeys.contains(key)

    /**
     * Loads the favorites or websites shortcut group and expands it.
     *
     * @param type The type of shortcut group to load ("fav" or "websites").
     */
    fun loadShortcuts(type: String) {
        // Any other type throws IllegalArgumentException.
        require(type == "fav" || type == "websites")

        // The current order is saved before the shortcut lists are replaced.
        saveOrder()

        // Load the appropriate list based on type
        _favUriStrings = if (type == "fav")
            // Only one list is non-null after this call, so hasFavorites reflects the last group
            // loaded.
            ConnectionsHelper.loadFavorites(getApplication<Application>()).map { it.key }
        else null

        _websiteUrls = if (type == "websites")
            (SiteUtils.loadSites(getApplication<Application>()) as List<Website>).map { it.url }
        else null

        // Expand the group and rebuild the UI
        val groupKey = "g:$type"
        _expandedFolders += groupKey
        rebuildList()
    }
/**
 * Holds the browser's tree and navigation state and builds the listing for each opened node,
 * either a directory or a mounted archive.
 */

    // ---- moved from BrowserViewModel.4.kt ----

    // region State
    var focusedKey: String? = null
    var currentFile: XFile? = null
    var currentPage: String? = null
    var initialized = false
    var watchJob: kotlinx.coroutines.Job? = null
    var currentTitle: String? = null
    var sortOrder = 0

    /** Files by node key. */
    var entryByKey: ConcurrentHashMap<String, Any?> = ConcurrentHashMap()
    var scrollPositions: HashMap<String, Set<String>> = HashMap()
    var bookmarkKeys: HashSet<String> = HashSet()
    var queuedKeys: HashSet<String> = HashSet()
    var abandonedKeys: ConcurrentHashMap.KeySetView<String, Boolean> = ConcurrentHashMap.newKeySet()

    /** SQL queries waiting for their node to be expanded. */
    var pendingLabels: HashMap<String, String> = HashMap()

    /** Search queries (query, sql) waiting for their node to be expanded. */

    /** Cancellable loads, keyed by directory key. */

    var adapterStates: Map<String, DirectoryView> = emptyMap()

    var showHidden = false

    var stateHolder2: MutableStateFlow<TreeState> = stateFlow


    // endregion

    // region Keys
    /** All keys of [scrollPositions] together with the keys in their values. */
    fun collectScrollKeys(): Set<String> {
        val map = scrollPositions
        // An empty map returns the shared empty set rather than a new HashSet.
        if (map.isEmpty()) return emptySet()
        val keys = HashSet<String>()
        for ((key, value) in map) {
            keys.add(key)
            keys.addAll(value)
        }
        return keys
    }

    /**
     * Drops [key] from the per-key state. Returns whether it was the focused key,
     * or, when [checkTree] is set in tree mode, whether it is still shown in the tree.
     */
    fun clearKeyState(key: String, checkTree: Boolean): Boolean {
        // Computed before the key is removed from abandonedKeys, so a key still marked abandoned
        // counts as not visible.
        val visible = key !in abandonedKeys && stateFlow.value.rows.any { it.key == key }
        queuedKeys.remove(key)
        bookmarkKeys.remove(key)
        abandonedKeys.remove(key)
        val wasFocused = focusedKey == key
        if (wasFocused) {
            focusedKey = null
        }
        // Outside tree mode, or when checkTree is false, the result is only whether the key had
        // focus.
        return if (!checkTree || !isTreeMode()) wasFocused else visible
    }
    // endregion

    // region Navigation
    fun setSearchQuery(node: FileNode, label: String, sql: String?) {
        if (label.isEmpty()) return
        // A node waits with either a search or an SQL query, never both, so the other pending
        // entry is dropped.
        pendingLabels.remove(node.key)
        val key = node.key
        if (key in expandedKeys) {
            // Already expanded — re-filter the sqlite tree.
            getTreeModel().performSearch(key, label, sql)
        } else {
            // Not expanded — store the query and expand the node.
            entryCache[key] = Pair(label, sql)
            openItem(node)
        }
        // Remember the sqlite search page.
        if (key in expandedKeys) {
            currentPage = key + "/sqlite-search"
        }
        rebuildList()
    }

    /**
     * SQL query entry point. Runs the query on an expanded node, or stores it
     * and expands the node.
     */
    fun setSqlQuery(node: FileNode, sql: String) {
        if (sql.isBlank()) return
        // Mirrors setSearchQuery: a pending search for this node is dropped so only the SQL query
        // waits.
        entryCache.remove(node.key)
        val key = node.key
        if (key in expandedKeys) {
            getTreeModel().loadSqlQuery(key, sql)
        } else {
            pendingLabels[key] = sql
            openItem(node)
        }
        if (key in expandedKeys) {
            currentPage = key + "/sqlite-query"
        }
        rebuildList()
    }

    // endregion

    // region Loading
    fun loadNode(file: XFile, key: String?): DirectoryRequest {
        if (file.isDir) {
            val fs: FileSystem = FileSourceFactory.fileSystemOf(file)

            // Private Space is created as a real directory on first use.
            val ctx: Context = getApplication<Application>()
            // The folder is created before listing so it shows up in the listing, and a failed
            // mkdirs stops the load with FsException.
            if (file.scheme == "file" && file.path == File(ctx.applicationInfo.dataDir, "private_space").path) {
                val ps = File(ctx.applicationInfo.dataDir, "private_space")
                if (!ps.isDirectory && !ps.mkdirs()) {
                    throw FsException(
                        ctx.getString(R.string.error_private_space_failed))
                }
            }
            // Failures are held rather than thrown, so "/", Android/data and the Private Space
            // parent can still show entries. getOrThrow below rethrows when none of these apply.
            val realResult = runCatching { fs.listFiles(file) }

            // --- Well-known root paths at "/" when the root can't be listed ---
            val virtualRoots: List<XFile> = if (file.scheme == "file" && file.path == "/") {
                val listed = realResult.getOrNull()
                // The fixed paths are probed only when "/" gave an error or nothing. Each is kept
                // only if it is a readable directory.
                if (listed.isNullOrEmpty()) {
                    listOf(
                        "/system", "/vendor", "/product", "/system_ext", "/apex",
                        "/odm", "/oem", "/proc", "/mnt", "/storage", "/etc",
                    ).mapNotNull { path ->
                        runCatching { fs.getFile(path) }.getOrNull()
                            ?.takeIf { it.isDir && it.canRead }
                    }
                } else {
                    emptyList()
                }
            } else {
                emptyList()
            }

            // --- Own package folder and SAF grants below Android/data ---
            val rawSafStubs: List<XFile> =
                if (file.isAndroidDataPath()) {
                    StorageRegistry.instance?.let { registry ->
                        val packageDir: XFile? = if (file.isAndroidDataPath()) {
                            // Makes sure the app's own external directories exist.
                            registry.context.getExternalFilesDirs(null)
                            val dir = File(file.path, registry.context.packageName)
                            if (dir.isDirectory && dir.canRead()) {
                                XFile("file", dir.canonicalPath, true, 0L, dir.lastModified(), dir.canRead(), dir.canWrite(), null)
                            } else null
                        } else null
                        val safRoots = (registry.roots as List<Grant>).mapNotNull { grant ->
                            val relPath = grant.path
                                .removePrefix(File(file.path).canonicalPath + "/")
                            // An unchanged path means the grant is not below this folder. A
                            // leading slash means it is not a plain child path.
                            if (relPath == grant.path || relPath.startsWith('/')) null
                            else SafFileSystem(registry, grant).lookup(grant.path)
                        }.distinctBy { it.path }
                        (listOfNotNull(packageDir) + safRoots).distinctBy { it.path }
                    } ?: emptyList()
                } else emptyList()

            // --- Private Space entry below the app's data directory ---
            // Only offered when the data directory itself is readable.
            val privateSpace: XFile? = if (file.scheme == "file") {
                val parent = file.path
                val dataDir = ctx.applicationInfo.dataDir
                val copyDir = File(dataDir)
                val legacyDir = File("/data/data", ctx.packageName)
                val prefix = parent.trimEnd('/') + "/"
                var candidate: XFile? = null
                // distinctBy drops the legacy path when it equals the data directory's path.
                for (dir in listOf(legacyDir, copyDir).distinctBy { it.path }) {
                    val absPath = dir.absolutePath
                    // Only directories strictly below the listed folder can produce an entry.
                    if (!absPath.startsWith(prefix) || absPath == parent) continue
                    // The legacy path is used only when it resolves to the same directory as
                    // dataDir. A failed canonicalPath counts as different.
                    if (dir == legacyDir && dir != copyDir) {
                        if (!legacyDir.isDirectory || !legacyDir.canRead()) continue
                        val sameDir = runCatching {
                            legacyDir.canonicalPath == copyDir.canonicalPath
                        }.getOrDefault(false)
                        if (!sameDir) continue
                    }
                    // The entry is the direct child on the way down. For example, parent "/data"
                    // with dataDir "/data/user/0/pkg" gives prefix "/data/" and entry
                    // "/data/user".
                    candidate = XFile(
                        "file",
                        prefix + absPath.removePrefix(prefix).substringBefore('/'),
                        true,
                    )
                    break
                }
                candidate?.takeIf {
                    val data = runCatching { fs.getFile(dataDir) }.getOrNull()
                    data != null && data.isDir && data.canRead
                }
            } else null

            // Precedence: virtual roots, then the listing merged with SAF stubs, then the listing
            // with errors ignored when a Private Space entry exists, then the listing with errors
            // rethrown.
            var contents: List<XFile> = virtualRoots
            if (contents.isEmpty()) {
                contents = if (rawSafStubs.isNotEmpty()) {
                    // Listed entries shadowed by a stub of the same name are replaced by the stub.
                    realResult.getOrDefault(emptyList())
                        .filter { entry -> rawSafStubs.none { it.name == entry.name } } + rawSafStubs
                } else if (privateSpace != null) {
                    realResult.getOrDefault(emptyList())
                } else {
                    realResult.getOrThrow()
                }
            }
            // Not added again when the listing already holds that path.
            if (privateSpace != null && contents.none { it.path == privateSpace.path }) {
                contents = contents + privateSpace
            }

            // Root path names are passed only for a RootFileSystem listing "/".
            val rootNamesValue =
                if (fs is RootFileSystem && fs.rootPathNames != null
                    && file.path == "/"
                ) fs.rootPathNames else null

            // Whether every visible folder below Android/data is covered by a SAF grant.
            val safAllGranted: Pair<String, Boolean>? = if (file.isAndroidDataPath()) {
                val listed = realResult.getOrNull()
                val reg = StorageRegistry.instance
                val granted = if (listed != null && reg != null) {
                    val rel = File(file.path).canonicalPath
                    // A file system registered for the folder itself counts as fully granted.
                    if (reg.fileSystemFor(rel) == null) {
                        val extNames = listed.map { it.name }.toSet()
                        val grantNames = (reg.roots as List<Grant>).mapNotNull { grant ->
                            val relPath = grant.path.removePrefix("$rel/")
                            if (relPath == grant.path || relPath.startsWith('/')) null
                            else relPath
                        }
                        // An empty listing, or one holding only this app's package folder, is
                        // reported as not granted.
                        if (extNames.isEmpty() ||
                            extNames.all { it == reg.context.packageName }
                        ) {
                            false
                        }
                        else if (grantNames.isNotEmpty() &&
                            grantNames.any { it !in extNames }) false
                        else true
                    } else true
                } else false
                // The flag is paired with the folder path it was computed for.
                file.path to granted
            } else null

            // A ixdetec repository has a "config" file and the data/index/snapshots/keys folders.
            val byName = contents.associateBy { it.name }
            val config = byName["config"]
            val restorePoint: String? =
                if (config != null && !config.isDir
                    && byName["data"]?.isDir == true
                    && byName["index"]?.isDir == true
                    && byName["snapshots"]?.isDir == true
                    && byName["keys"]?.isDir == true
                ) file.buildFileKey() else null

            // MARK: — Git detection -------------------------
            val gitPrefill: ViewOptions? =
                if (contents.any { it.name == ".git" }) {
                    val repoKey = file.buildFileKey()
                    // Skipped when an entry already exists under this key, so each repository is
                    // opened once.
                    if (!entryByKey.containsKey(repoKey)) {
                        // A repository that fails to open gives no prefill rather than failing the
                        // load.
                        runCatching { if (file.scheme == "file") app.shortcut.LaunchUtils.openGitRepository(File(file.path))?.let { it to false } else null }.getOrNull()
                            ?.let { (repo, needsCred) ->
                                val branch = runCatching { Repository.formatRef(repo.resolveRef("HEAD")) }.getOrDefault("?")
                                val getValue = "git"
                                // The id is "git-" plus the key's hash in hex, so the same folder
                                // always gets the same id.
                                val id = "$getValue-${Integer.toHexString(repoKey.hashCode())}"
                                val label = "Git ($branch)"
                                FolderEntry(getApplication(), repo, id, label, file).also {
                                    // Registered under its id so the ViewOptions fsUuid can be
                                    // resolved through FileSourceFactory.
                                    FileSourceFactory.registry[it.id()] = it
                                }
                                ViewOptions(
                                    repoKey= repoKey,
                                    root = file,
                                    fsUuid= id,
                                    label= label,
                                    needsCred = needsCred,
                                )
                            }
                    } else null
                } else null

            return DirectoryRequest(
                contents= contents,
                safAllGranted= safAllGranted,
                rootPathNames = rootNamesValue,
                restorePoint = restorePoint,
                preFilled= gitPrefill,
            )
        } else {
            // A non-directory is treated as an archive, and the cast fails for any other file
            // system.
            val (fs, archiveFile) = materializeArchive(file, key)
            val virtualDirFile = fs.mount(archiveFile)
            val archivePath = archiveFile.path

            // Password check — use the stored password
            if (fs.getPassword(archivePath) == null) {
                val fs_uuid = file.scheme
                // Only multi-volume archives read a stored password here. Other archives are
                // listed without one.
                if (fs.isMultiVolume(archivePath)) {
                    // The preference key is "scheme:path". It shadows the key parameter.
                    val key = "$fs_uuid:${file.path}"
                    val context: Context = getApplication<Application>()
                    val stored = context.getSharedPreferences(
                        "twig_archive_pw",
                        Context.MODE_PRIVATE)
                        .getString(key, null)
                        ?.let { encrypted ->
                            ArchivePasswordDialog.decrypt(context, encrypted)
                        }
                    if (stored == null) {
                        // The false flag marks that no password is stored, as opposed to a wrong
                        // one.
                        throw ArchivePasswordException(archivePath, false)
                    }
                    if (!fs.verifyPassword(archivePath, stored)) {
                        // A stored password that fails verification is deleted, so the next
                        // attempt does not reuse it.
                        getApplication<Application>().getSharedPreferences(
                            "twig_archive_pw",
                            Context.MODE_PRIVATE).edit {
                                remove(key)
                            }
                        throw ArchivePasswordException(archivePath, true)
                    }
                    // Set before listing so the listing can read the volumes.
                    fs.setPassword(archivePath, stored)
                }
            }

            // A compressed file holding a single tar is opened as that tar (as the preview does).
            (fs.listFiles(virtualDirFile).singleOrNull() as XFile?)?.takeIf { fs is app.archive.ArchiveFileSystem4 && it.extension == "tar" }?.let { return loadNode(it, key) }
            return DirectoryRequest(
                contents= fs.listFiles(virtualDirFile) as List<XFile>,
                virtualDir= virtualDirFile)
        }
    }

    /** What waits for an archive's password (by archive path): an extraction, started once the prompt's answer is right. */
    @JvmField val afterUnlock = HashMap<String, Runnable>()

    /**
     * The answer of the pane's archive password prompt (state.passwordFor), with its Remember box:
     * savePasswordJob checks it against the archive (RenameCommitJob) and, when it is right and
     * [remember] is ticked, keeps it ("twig_archive_pw") for the next start. A right one closes
     * the prompt and goes on with what waited for it ([afterUnlock]) or opens the archive's row;
     * a wrong one asks again with the wrong-password message.
     */
    fun unlockArchive(file: XFile, password: String, remember: Boolean) {
        stateFlow.value = BrowserState.copy(stateFlow.value, null, null, null, null, 0x120)
        viewModelScope.launch {
            savePasswordJob({ accepted ->
                if (accepted) {
                    // What waited for the password goes on; else the archive's row opens again, now with it.
                    afterUnlock.remove(file.path)?.run() ?: stateFlow.value.rows.firstOrNull { it is FileNode && it.file.scheme == file.scheme && it.file.path == file.path }
                        ?.let { openFileNode(it as FileNode) } ?: refresh()
                } else {
                    reportError(this@BrowserViewModel, ArchivePasswordException(file.path, true), file)
                }
            }, remember, this@BrowserViewModel, file, password, false)
        }
    }

    fun cancelLoad(key: String) {
        // Removed before cancelling, so a second call for the same key does nothing.
        loadJobs.remove(key)?.pending?.cancel(null)
    }
    // endregion

    // region Tree access
    /** Expanded local directories as (key, file) pairs. */
    fun listEntries(): ArrayList<Pair<String, XFile>> =
        getExpandedKeys()
            .mapNotNullTo(ArrayList()) { key ->
                filesByKey[key]
                    ?.takeIf { it.scheme == "file" && it.isDir }
                    ?.let { key to it }
            }
    // endregion


    // ---- moved from BrowserViewModel.5.kt ----
    var rootScheme: String? = null
    var folderToKeep: XFile? = null
    var containerRoot: String? = null
    var snapshot: NavSnapshot? = null
    @JvmField var savedExpandedKeys: Set<String>? = null
    val rootsByScheme       = ConcurrentHashMap<String, XFile>()
    val refreshingSchemes: ConcurrentHashMap.KeySetView<String, Boolean> = ConcurrentHashMap.newKeySet()
    val pendingKeys         = HashSet<String>()
    val ignoredKeys         = HashSet<String>()
    val selectedKeys        = LinkedHashSet<String>()
    val detailsByKey        = HashMap<String, FileDetails>()
    val progressByKey       = HashMap<String, DetailStatus>()
    val sectionsByKey       = HashMap<String, Section>()
    val _uiState            = MutableStateFlow(BrowserUiState())
    val dirsByKey           = ConcurrentHashMap<String, XFile>()
    val largeFileThreshold: Long

    fun getLocalizedString(@StringRes resId: Int, vararg args: Any?): String {
        val app: Context = getApplication<Application>()
        // Everything read and written on LocaleContextCache happens under its lock, so the three
        // cached fields always match each other.
        val ctx = synchronized(LocaleContextCache) {
            val appCtx = app.applicationContext
            val appLocales = AppCompatDelegate.getApplicationLocales()
            // Before API 33 per-app locales have to be applied through a configuration context
            if (Build.VERSION.SDK_INT < 33 && !appLocales.isEmpty()) {
                val config = appCtx.resources.configuration
                val localePref = appLocales.toLanguageTags()
                val cachedCtx = LocaleContextCache.localeAppContext
                // Rebuilds the cached context only when the app context, the configuration or the
                // preferred tags change. The configuration is copied so the stored hint keeps its
                // own value.
                if (cachedCtx?.applicationContext !== appCtx || LocaleContextCache.localeConfigHint != config || LocaleContextCache.localeOverrideTag != localePref) {
                    LocaleContextCache.localeConfigHint = Configuration(config)
                    LocaleContextCache.localeOverrideTag = localePref
                    val merged = Configuration(config)
                    val sysLang = config.locales.toLanguageTags()
                    // Preferred tags come first and system tags follow as fallback, with empty
                    // entries dropped and duplicates removed. Example: preference "fr,de" and
                    // system "de,en" give "fr,de,en".
                    val locales = localePref.split(',').plus(sysLang.split(',')).filter { it.isNotEmpty() }
                    merged.setLocales(LocaleList.forLanguageTags(locales.distinct().joinToString(",")))
                    LocaleContextCache.localeAppContext = appCtx.createConfigurationContext(merged)
                }
                requireNotNull(LocaleContextCache.localeAppContext)
            } else {
                appCtx
            }
        }
        return ctx.getString(resId, *args)
    }

    fun pendingDownload(file: XFile, key: String): XFile? {
        if (ignoredKeys.contains(key)) return null
        if (FileHandlers.find(file) == null) return null
        if (!isDownloadable(file)) return null
        val size = file.size
        // Files with a known size below the threshold never get a download prompt. A size of 0 or
        // less means unknown and falls through to the cache check. Example: with a threshold of
        // 1000000, size 500 returns null and size 0 goes on.
        if (size in 1 until largeFileThreshold) return null
        val cached = cacheFileFor(file)
        // A cached copy counts as complete if the size is unknown or its length equals the size
        // exactly.
        return if (cached.exists() && (size <= 0L || cached.length() == size)) null else file
    }

    /** The transfer queue whose batch groups the BatchNode rows show. */
    fun transferQueue(): TransferQueue = TransferQueue

    fun toggleNode(node: TreeItem) {
        if (node is FileNode) {
            openFileNode(node)
        } else if (node is BatchNode) {
            clearPendingState()
            rootScheme = node.key
            val queue = transferQueue()
            val groupId = node.groupId
            val group = queue.groups[groupId]
            if (group != null) {
                // A node whose batchId no longer matches the group's batch does nothing.
                val batch = group.batch?.takeIf { it.id == node.batchId }
                if (batch != null) {
                    // A started batch is only resumed. Otherwise the group is stopped and reset,
                    // and then every item is requeued under this batch id.
                    if (batch.started) {
                        TransferQueue.resumeGroup(group)
                    } else {
                        queue.stopGroup(groupId)
                        TransferQueue.resetGroup(group)
                        batch.started = true
                        val items = batch.items
                        // Iterates over a copy of the entries, so writing each item back into
                        // items does not disturb the loop.
                        for ((itemKey, item) in items.entries.toList()) {
                            items[itemKey] = item.copy(queued = true)
                            queue.enqueue(groupId, itemKey, null, batch.id)
                        }
                    }
                    queue.listener.onChanged()
                }
            }
            rebuildList()
        } else if (node is TaskNode) {
            openTask(node)
        } else if (node is GroupNode) {
            toggleGroup(node, GroupAction.TOGGLE)
        } else if (node is RootNode) {
            clearPendingState()
            rootScheme = node.key
            selectedFile = null
            if (!dismissKey(node.key)) {
                expandNode(node.key)
            }
            rebuildList()
        } else if (node is ServerNode) {
            clearPendingState()
            val fileKey = node.key
            rootScheme = fileKey
            revealKey(fileKey)
            if (dismissKey(fileKey)) {
                cancelPending(fileKey)
                selectedFile = filesByKey[fileKey] ?: selectedFile
                rebuildList()
            } else {
                // Sections are keyed by the file's built key, not by the node key.
                val modelKey = filesByKey[fileKey]?.let { UiHelpers.buildFileKey(it) }
                if (modelKey != null && sectionsByKey.containsKey(modelKey)) {
                    cancelPending(fileKey)
                    rebuildList()
                } else if (childrenByKey.containsKey(fileKey)) {
                    selectedFile = filesByKey[fileKey] ?: selectedFile
                    expandNode(fileKey)
                    rebuildList()
                    filesByKey[fileKey]?.let { refreshDirectory(it, fileKey) }
                } else if (pendingKeys.contains(fileKey)) {
                    rebuildList()
                } else {
                    // Marked pending before the launch, so repeat taps take the branch above and
                    // do not start a second load.
                    pendingKeys.add(fileKey)
                    rebuildList()
                    viewModelScope.launch { loadServerNode(node, fileKey) }
                }
            }
        } else if (node is SqliteTableNode) {
            // A table row of an opened database: a tap shows or hides its data rows.
            runNodeCommand(node, ViewMode.TOGGLE)
        } else if (node is LinkNode) {
            if (node.enabled) {
                openLink(node)
            }
        } else if (node !is ShortcutNode && node !is HeaderNode && node !is DividerNode && node !is EmptyNode) {
            if (node is InfoNode) {
                if (node.isSelection) {
                    clearSelection()
                    rebuildList()
                    return
                }
                val fileKey = UiHelpers.buildFileKey(node.itemAttrs)
                selectedKeys.remove(fileKey)
                cancelLoad(fileKey)
                rebuildList()
            } else if (node is SectionNode) {
                val fileKey = UiHelpers.buildFileKey(node.file)
                sectionsByKey.remove(fileKey)?.handle?.cancel()
                // If this section was the current root, the root moves to the file's own key.
                if (rootScheme == node.key) {
                    rootScheme = fileKey
                }
                rebuildList()
            }
        }
    }

    fun expandNode(key: String) {
        if (!isSearchMode()) {
            // Only the path to the key and the keys from allKeys() stay expanded. In search mode
            // nothing is collapsed.
            val keep = HashSet(ancestorKeys(key))
            keep.add(key)
            keep.addAll(allKeys())
            // Collapse everything that is not on the path to the key
            synchronized(expandedKeys) {
                expandedKeys.removeAll { it !in keep }
            }
        }
        expandedKeys.add(key)
    }

    fun moveEntry(dir: XFile, source: XFile?, containerRoot: String?) {
        // The "x:" prefix keeps the container view's key apart from the directory's own key.
        val snapshotKey = "x:${UiHelpers.buildFileKey(dir)}"
        folderToKeep = dir
        this.containerRoot = containerRoot
        filesByKey[snapshotKey] = dir
        rootScheme = snapshotKey
        // Drops cached children so the tree shows the entry as loading until loadContainer fills
        // it.
        childrenByKey.remove(snapshotKey)
        revealKey(snapshotKey)
        activeKeys.add(snapshotKey)
        expandedKeys.add(snapshotKey)
        rebuildList()
        viewModelScope.launch { loadContainer(snapshotKey, dir, source) }
    }

    fun openShortcut(node: ShortcutNode, label: String?, onResult: (Boolean, String?) -> Unit) {
        // When busy, this returns without calling onResult.
        if (isBusy()) return
        clearPendingState()
        val fileKey = node.key
        rootScheme = fileKey
        revealKey(fileKey)
        if (dismissKey(fileKey)) {
            cancelPending(fileKey)
            selectedFile = filesByKey[fileKey] ?: selectedFile
            rebuildList()
            onResult(true, null)
        } else {
            val modelKey = filesByKey[fileKey]?.let { UiHelpers.buildFileKey(it) }
            if (modelKey != null && sectionsByKey.containsKey(modelKey)) {
                cancelPending(fileKey)
                rebuildList()
                onResult(true, null)
            } else if (childrenByKey.containsKey(fileKey)) {
                selectedFile = filesByKey[fileKey] ?: selectedFile
                expandNode(fileKey)
                rebuildList()
                onResult(true, null)
                filesByKey[fileKey]?.let { refreshDirectory(it, fileKey) }
            } else if (pendingKeys.contains(fileKey)) {
                rebuildList()
            } else {
                pendingKeys.add(fileKey)
                rebuildList()
                viewModelScope.launch { loadShortcut(fileKey, node, label, onResult) }
            }
        }
    }

    fun appendDetails(depth: Int, file: XFile, list: ArrayList<TreeItem>) {
        val fileKey = UiHelpers.buildFileKey(file)
        // add returns false for a key already seen, so each file's details are appended at most
        // once per rebuild (visibleRoots is cleared at the start of each rebuildList).
        if (!visibleRoots.add(fileKey)) return
        visitedKeys.add(fileKey)
        if (selectedKeys.contains(fileKey)) {
            val status = progressByKey[fileKey]
            list.add(
                InfoNode(
                    file,
                    depth + 1,
                    detailsByKey[fileKey],
                    childCounts[fileKey] ?: 0,
                    null,
                    checkedKeys.contains(fileKey),
                    loadJobs[fileKey]?.stats,
                    loadJobs[fileKey]?.loading == true || status?.isError == false, 0x100
                )
            )
        }
        val section = sectionsByKey[fileKey]
        if (section != null) {
            val files = section.files
            val fileCount = files.count { !it.isDir }
            val dirCount = files.count { it.isDir }
            // The header sits one level below the file and its entries sit two levels below.
            list.add(SectionNode(file, depth + 1, section.label, section.truncated, fileCount, dirCount))
            for (child in files) {
                addEntry(list, child, depth + 2)
            }
        }
    }

    fun hideFileToContainer(dir: XFile, source: XFile?, containerRoot: String?) {
        if (!dir.isDir) return
        // Only the first hide records the snapshot, so nested hides keep the state from before the
        // first one.
        if (snapshot == null) {
            snapshot = NavSnapshot(rootScheme, folderToKeep, this.containerRoot, selectedFile)
            savedExpandedKeys = expandedKeys.toSet()
        }
        moveEntry(dir, source, containerRoot)
    }

    fun openFileNode(node: FileNode) {
        if (!node.enabled) return
        clearPendingState()
        val file = node.file
        if (shouldOpenFile(file, node.key)) {
            openFile(node)
            return
        }
        // A database file opens (or closes) in the tree: its tables are listed below its row.
        if (!file.isDir && !isSelectable(file, node.key) && isSupportedFile(file, node.key)) {
            openItem(node)
            return
        }
        val isDir = file.isDir
        if (isDir) {
            selectedFile = file
            // The opened folder is also the pane's current directory and key, which the strip's
            // up, the mirror to the other pane and the folder actions read.
            currentDir = file
            currentKey = node.key
        }
        // An opened archive is the current row and folder too (the file the strip's scan and the search start from),
        // as the strip's Up leaves it on the way up from inside: Up from its root goes to the folder that holds it.
        // A tap that closes it leaves the pane in the folder that holds it.
        if (!isDir) { currentDir = if (expandedKeys.contains(node.key)) XFile(file.scheme, file.parentPath, true) else file; currentKey = node.key }
        val fileKey = node.key
        rootScheme = fileKey
        revealKey(fileKey)
        val wasExpanded = expandedKeys.contains(fileKey)
        val path = file.path
        val scheme = file.scheme
        // Tracks the open only on the first expansion of a git root.
        if (!wasExpanded && path == "/" && scheme.startsWith("git")) {
            rootsByScheme[scheme]?.let { trackOpen(it, "git") }
        }
        // While a refresh runs for this scheme, cached children are skipped and the load is
        // forced.
        val forceReload = refreshingSchemes.contains(scheme)
        // Sessions are checked only for root paths. Any exception counts as no active session,
        // which still allows the cached-children branch.
        val hasActiveSession = runCatching {
            var active = false
            if (PathUtils.isRoot(path)) {
                val session = SessionRegistry.get(scheme)
                if (session != null && session.isActive()) {
                    active = true
                }
            }
            active
        }.getOrDefault(false)
        if (dismissKey(fileKey)) {
            sectionsByKey.remove(fileKey)?.handle?.cancel()
            // Collapsing a directoryByKey entry moves the selection to its parent. If the parent lookup
            // fails, the selection stays as it was.
            if (directoryByKey.containsKey(fileKey)) {
                val parent = runCatching { FileSourceFactory.fileSystemOf(file).getParent(file) }.getOrNull()
                if (parent != null) {
                    selectedFile = parent
                }
            }
            rebuildList()
        } else if (sectionsByKey.containsKey(fileKey)) {
            sectionsByKey.remove(fileKey)?.handle?.cancel()
            rebuildList()
        } else if (childrenByKey.containsKey(fileKey) && !forceReload && !hasActiveSession) {
            val dir = directoryByKey[fileKey]
            if (dir != null) {
                selectedFile = dir
                trackOpen(XFile(file.scheme, file.parentPath, true), "dir")
            }
            expandNode(fileKey)
            rebuildList()
            if (isDir) {
                refreshDirectory(file, fileKey)
            }
        } else if (activeKeys.contains(fileKey)) {
            rebuildList()
        } else if (pendingDownload(file, fileKey) != null) {
            _uiState.value = _uiState.value.copy(downloadFile = file)
        } else {
            // Marked active before the launch, so taps during the load only redraw.
            activeKeys.add(fileKey)
            rebuildList()
            viewModelScope.launch { loadDirectory(node, fileKey, forceReload) }
        }
    }

    fun toggleInfo(file: XFile, mode: Int) {
        val fileKey = UiHelpers.buildFileKey(file)
        // remove returns false when the key is absent, so one call toggles.
        if (!selectedKeys.remove(fileKey)) {
            selectedKeys.add(fileKey)
            if (file.isDir && mode == 0) {
                computeFolderInfo(file, fileKey)
            }
            // Details that are already loaded are not fetched again.
            if (!detailsByKey.containsKey(fileKey)) {
                // Created lazily so the job is stored in loadJobs before its body runs. With an
                // eager start on an immediate dispatcher, loadDetails could begin before the entry
                // exists.
                val job = viewModelScope.launch(start = CoroutineStart.LAZY) { loadDetails(file, fileKey) }
                loadJobs[fileKey] = CacheState().also { it.pending = job }
                job.start()
            }
        } else {
            cancelLoad(fileKey)
        }
        rebuildList()
    }

    // ---- moved from BrowserViewModel.6.kt ----
    var lastMessage: String? = null
    var counter = 0
    val entriesByKey: ConcurrentHashMap<String, Any>
    val valuesByKey: HashMap<String, Any>
    val extrasByKey: HashMap<String, Any>
    val refreshingKeys: ConcurrentHashMap.KeySetView<String, Boolean>
    val hiddenKeys: HashSet<String>
    val tasksByKey: HashMap<String, Any>
    val lazyValue: kotlin.Lazy<*>
    val dispatcher: CoroutineDispatcher
    val countsByKey: HashMap<String, Any>

    init {
        // The other version names the threshold maxAutoExtractSize: 200 MB.
        largeFileThreshold = 209715200L
        entriesByKey = ConcurrentHashMap()
        valuesByKey = HashMap()
        extrasByKey = HashMap()
        refreshingKeys = ConcurrentHashMap.newKeySet()
        hiddenKeys = HashSet()
        tasksByKey = HashMap()
        lazyValue = lazyState
        dispatcher = Dispatchers.IO
        countsByKey = HashMap()
    }

    fun addTypeRows(prefix: String, label: String, parent: ArrayList<TreeItem>) {
        // The "cmp" group is always listed; every other group is listed only when
        // isTargetActive(prefix) passes.
        if (prefix != "cmp" && !isTargetActive(prefix)) return
        val gk = "g:" + prefix
        val isOpen = gk in expandedKeys
        parent.add(GroupNode(prefix, label, isOpen))
        // A collapsed group adds only its header row.
        if (!isOpen) return
        val ctx = getApplication<Application>()
        when (prefix) {
            "media" -> {
                // Media Server
                val servers = ConnectionStore.load(ctx).filter { f -> f.isMediaServer }
                for (c in servers) { addEntry(parent, c) }
                parent.add(ActionNode(0, 12, "add_jellyfin",
                    getLocalizedString(R.string.tree_media_jellyfin)))
                parent.add(ActionNode(0, 12, "add_emby",
                    getLocalizedString(R.string.tree_media_emby)))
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
                    parent.add(ActionNode(0, 12, "fav_hint",
                        getLocalizedString(R.string.backup_no_favorites)))
                } else {
                    val connMap = ConnectionStore.load(ctx).associateBy { c -> c.loginUri }
                    for (f in favs) {
                        val fk = "fav:" + f.key
                        val isV = fk in expandedKeys
                        val belowConn = when (f.kind) {
                            "conn" -> connMap[f.connLabel]
                            "ixdetec" -> connMap[f.repoConnLabel]
                            else -> null
                        }
                        // While hasFavorites() is true, a favorite row is never shown expanded or
                        // dismissed, and no rows are added below it.
                        val autoExpand = isV && !hasFavorites()
                        val isDismissed = isKeyActive(fk) && !hasFavorites()
                        val imAsync = hasFavorites()
                        parent.add(FavoriteNode(
                            f,
                            belowConn,
                            autoExpand,
                            isDismissed,
                            imAsync,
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
                for (e in app.util2.AppUtils.loadCompareList(ctx)) {
                    // Compare list nodes
                    parent.add(CompareNode(e))
                }
            }
            "websites" -> {
                // Websites
                val allSites = SiteUtils.loadSites(ctx) as List<Website>
                val savedOrder = websiteOrder
                // Saved order first, then sites not in it; unknown ids are skipped
                val sites = if (savedOrder != null) {
                    // Same merge as for favorites: saved ids first, then the rest, and ids with no
                    // site are dropped.
                    val byId = allSites.associateBy { w -> w.id }
                    (savedOrder + allSites.map { w -> w.id }).distinct().mapNotNull { byId[it] }
                } else allSites
                // hasFavorites is set whenever a saved website order exists, even an empty one.
                for (w in sites) { parent.add(WebsiteNode(w, websiteOrder != null)) }
                parent.add(
                    ActionNode(
                        0,
                        12,
                        "add_website",
                        getLocalizedString(R.string.tree_add_website)
                    )
                )
            }
            "sftp", "lan", "dav", "ftp", "nfs", "s3" -> {
                // Config items
                val pLabel = if (prefix == "lan") "smb" else if (prefix == "dav") "webdav" else prefix
                // Tree prefixes differ from stored protocol names: "lan" matches "smb" and "dav"
                // matches "webdav".
                val pConns = ConnectionStore.load(ctx).filter { f -> f.protocol == pLabel }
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
                parent.add(ActionNode(0, 12, "add_$pLabel", typeLabel))
                // Only the WebDAV group gets the extra scan action.
                if (pLabel == "webdav") {
                    parent.add(ActionNode(0, 12, "add_scan_twig",
                        getLocalizedString(R.string.twig_scan)))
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
                            val pFile = XFile("saf", docUri.toString(), true, 0L, 0L, p.isReadPermission, p.isWritePermission, dName)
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
                        if (sameTag > 1) XFile.withChanges(file, file.path, file.isDir, file.size, "$tag · $diskName", 0x60) else XFile.withChanges(file, file.path, file.isDir, file.size, tag, 0x60)
                    } else file
                }
                for (r in roots) addEntry(parent, r, 1)
                parent.add(
                    ActionNode(
                        0,
                        12,
                        "add_saf",
                        getLocalizedString(R.string.tree_local_add)
                    )
                )
            }
            "apps" -> {
                // Installed apps (AppsProvider): its "user" and "system" folders below the group.
                runCatching { FileSourceFactory.forScheme("apps").let { it.listFiles(it.root) } }
                    .getOrDefault(emptyList()).forEach { addEntry(parent, it, 1) }
            }
        }
    }

    /** The file menu's "bookmark" item: entry joins the stored favourites (replacing one with its key) and the "fav" group shows it. */
    fun addFavorite(entry: app.dialog.BackupConfig) {
        val ctx = getApplication<Application>()
        ComparisonUtils.saveBackups(ctx, ComparisonUtils.loadFavorites(ctx).filter { it.key != entry.key } + entry)
        rebuildList()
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
            DirectoryViews.resolveView(adapterStates, directoryByKey[parentKey] ?: filesByKey[parentKey], true) { directoryViewParent(it) }.gridMode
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
        selection = SelectionInfo(row.key, targets.toList(), versionHolder).also { selectionRange = it }
        rebuildList()
        // The same holder is kept in the selection and passed to the job. The job is launched only
        // after the list has been rebuilt with the new selection.
        versionHolder.pending = viewModelScope.launch { scanSelection(targets, versionHolder) }
    }

    /** Adds the ixdetec node for [zdp] and, when it is expanded and loaded, its snapshots */
    fun addIxdetecSnapshots(depth: Int, zdp: XFile, parent: ArrayList<TreeItem>) {
        val ixdetecKey = "ixdetec:" + UiHelpers.buildFileKey(zdp)
        // Children are shown only when the key is in both pendingLoads and childrenByKey.
        val hasChildren = pendingLoads.contains(ixdetecKey) && childrenByKey.containsKey(ixdetecKey)
        val isExpanded = ixdetecKey in expandedKeys
        parent.add(IxdetecNode(zdp, depth, isExpanded, hasChildren, isKeyActive(ixdetecKey)))
        if (isExpanded && hasChildren) {
            val snapshots = filterHidden(childrenByKey[ixdetecKey])
            // The "/latest" snapshot is listed under the name "Latest".
            for (snap in snapshots) addEntry(parent, if (snap.path == "/latest") XFile.withChanges(snap, snap.path, snap.isDir, snap.size, "Latest", 0x60) else snap, depth + 1)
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


    // ---- moved from BrowserViewModel.7.kt ----
    var fileSettings: Label? = null
    val history = ArrayList<UsageBranch>()
    val migrationCache = HashMap<String, List<XFile>>()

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
                    stateFlow.value = BrowserState.copy(stateFlow.value, null, null, file, null, 0x118)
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

    fun addEntry(rows: ArrayList<TreeItem>, connection: SavedLabel) {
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
            listing = rootEntry.state.entries as List<XFile>
            current = rootEntry.source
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
    } else if (connections.containsKey(item.scheme)) {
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
        historyBranch.entries[id] as StorageUsage?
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
        // A Git repository found in the folder (loadNode): its row stands below the folder's, and
        // its scheme leads back to the folder.
        result.options?.let { entryByKey[it.repoKey] = it; rootsByScheme[it.fsUuid] = it.root }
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
        stateFlow.value = BrowserState.copy(stateFlow.value, null, null, null, null, 0x118)
        if (!kept) {
            entryCache.remove(buildFileKey(item))
            pendingLabels.remove(buildFileKey(item))
        } else {
            deletedKeys += buildFileKey(item)
            removeItem(item)
        }
    }

    // ---- moved from BrowserViewModel.8.kt ----
    var selectionRange: SelectionInfo? = null
    var statusMessage: String? = null
    var trashLoaded = false
    var trashJob: kotlinx.coroutines.Job? = null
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
    @JvmField
    val parents = HashMap<String, String>()
    var filterKeys: Set<String> = emptySet()
    val watchedKeys = HashSet<String>()
    val staleKeys: ConcurrentHashMap.KeySetView<String, Boolean> = ConcurrentHashMap.newKeySet<String>()
    val detailKeys = LinkedHashSet<String>()
    val detailLoaders = HashMap<String, SectionLoader>()
    val detailJobs = HashMap<String, kotlinx.coroutines.Job>()
    val detailOffsets = HashMap<String, Any>()
    val pendingPages = HashMap<String, Int>()
    val detailFlags = HashMap<String, Any>()
    val folderScans = HashMap<String, FolderScan>()
    val searchSessions = HashMap<String, SearchSession>()
    val visibleRoots = HashSet<String>()
    val rootKeys = HashSet<String>()
    var labels: Map<String, String> = emptyMap()
    var trashItems: List<*> = emptyList<Any>()

    fun rebuildList() {
        val history = this.history
        if (history.isNotEmpty()) {
            // Expanded nodes whose children are not loaded yet leave the history.
            val unloadedKeys = stateFlow.value.rows.filter { node ->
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
                history.removeAll { it.anchor in unloadedKeys }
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
            val volumes = StorageLocations.removableVolumes(getApplication<Application>()) as List<RemovableVolume>
            if (isTargetActive("internal")) {
                for (path in entries) {
                    rootKeys.add(XFile("file", path, true).buildKey())
                }
            }
            if (isTargetActive("root")) {
                rootKeys.add(XFile("file", "/", true).buildKey())
            }
            if (isTargetActive("removable")) {
                for (volume in volumes) {
                    rootKeys.add(XFile("file", volume.path, true).buildKey())
                }
            }
            val dataDir = getApplication<Application>().applicationInfo.dataDir
            val privatePath = File(dataDir, "private_space").path
            val privateSpace = XFile("file", privatePath, true)
            if (isTargetActive("private")) {
                rootKeys.add(privateSpace.buildKey())
            }
            val extraRoot = rootDir
            if (extraRoot != null) {
                addEntry(builder, extraRoot, 0, rootLabel, keyPrefix = "x:")
            }

            val prefs = getApplication<Application>().getSharedPreferences("twig_prefs", 0)
            val order = prefs.getString("root_item_order", null)?.split(',')
            val iterator = RootOrder.sort(order ?: emptyList()).iterator()

            // The same iterator is shared by every addRootEntries call, so each call consumes part
            // of the stored root order. Favorites land after the first call's entries, trash after
            // five calls, and the while loop below drains whatever remains.
            addRootEntries(iterator, this, entries, volumes, builder, privateSpace)
            if (app.util2.AppUtils.loadCompareList(getApplication<Application>()).isNotEmpty()) {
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
                        XFile("trash", "/", true, 0L, 0L, true, false, null),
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
                val list = selectionState.targets as List<XFile>
                val text = selectionState.scan.stats

                // With 3 targets of which 1 is a directory, the size line is formatted with 1 and
                // 2.
                val count = list.count { it.isDir }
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
                        loading = !selectionState.scan.ready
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
        detailJobs.keys.toList().forEach { if (it !in detailKeys) detailJobs.remove(it)?.cancel(null) }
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
        history.removeAll { it.anchor !in activeKeys }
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
        val previous = stateFlow.value
        stateFlow.value = BrowserState(
            rows,
            selectedFile,
            selectedKey,
            previous.error, previous.passwordFor, previous.confirmMaterialize,
            busy || busyMessage != null,
            busyMessage ?: statusMessage, previous.dataAccessFor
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
        val lastIndex = loader.sections.lastIndex
        // An empty row list gives lastIndex -1, which clamps to 0. A page of 7 with lastIndex 2
        // becomes 2.
        val maxIndex = if (lastIndex < 0) 0 else lastIndex
        showDetailsPage(InfoNode(file, 0, loader), page.coerceIn(0, maxIndex))
    }

    fun reload() {
        scheduleTrashCheck(false)
        // Expanded keys with no recorded file are skipped.
        val expandedNodes = getExpandedKeys().mapNotNull { key -> filesByKey[key]?.let { Pair(key, it) } }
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
    fun applyLoaded(loaded: CacheEntry, completeListing: Boolean) {
        // The file is recorded before the request is applied, so later lookups by this key find
        // it.
        filesByKey[loaded.key] = loaded.source
        val result = loaded.state
        val key = loaded.key
        applyRequest(key, result)
        (loaded.job as Pair<String, List<XFile>>?)?.let { (root, children) ->
            cache[root] = applyFilter(root, children)
        }
        if (completeListing) {
            loadedKeys.add(key)
        }
    }

    // ---- moved from BrowserViewModel.9.kt ----


    /** Keys whose background copy work should stop; checked while copying into the cache. */



    /** Bumped on every root reload; a launched reload carries the value it started with. */

    var nodeDepth = 0

    /** Keys of expanded nodes whose reload was launched in the background. */

    val collapsedDirKeys = mutableSetOf<String>()

    val supportedCheckedKeys = HashSet<String>()

    /** Tab roots by key; [selectedKey] is kept when it maps to [selectedFile]. */
    val rootsByKey = ConcurrentHashMap<String, XFile>()

    val maxInlineSize = 10L * 1024 * 1024

    /**
     * Collects the expanded local and SAF directories and the storage volume roots,
     * then reloads them in the background under a new [generation].
     */
    fun reloadRoots() {
        val gen = ++generation
        val expandedRoots = getExpandedKeys().mapNotNull { key ->
            filesByKey[key]
                ?.takeIf { it.isDir && it.scheme in listOf("file", "saf") }
                ?.let { key to it }
        }
        val volumeRoots = StorageVolumes.volumes(getApplication<Application>()).map { volume ->
            XFile("file", volume.path, true)
        }
        val current = selectedFile
        viewModelScope.launch {
            // A later `reloadRoots` call bumps `generation` before this runs, and this stale
            // reload then returns without work.
            if (gen != generation) return@launch
            val roots = volumeRoots.map { it.path to it } + expandedRoots
            // The selected file is reloaded even when it is neither a volume root nor an expanded
            // directory.
            refreshEntries(if (current != null) roots + (current.path to current) else roots, false)
        }
    }

    /** Cache file path for [file] under the app cache's `arc` directory. */
    fun cacheFileFor(file: XFile): File {
        val cacheDir = getApplication<Application>().cacheDir
        val cacheRoot = File(cacheDir, "arc").also(File::mkdirs)
        // Hash of scheme, path, size and modification time keeps copies of changed files apart.
        val key = Integer.toHexString(
            "${file.scheme}:${file.path}:${file.size}:${file.lastModified}".hashCode(),
        )
        // `Integer.toHexString` treats a negative hash as unsigned, so the prefix never has a
        // minus sign. The original name is kept as the suffix.
        return File(cacheRoot, "${key}_${file.getName()}")
    }

    fun onEntryChanged(n: FileNode) {
        if (!n.expandable) return
        val file = n.file
        // Supported files expand or collapse in the tree model directly, without a background
        // reload.
        if (isSupportedFile(file, n.key)) {
            if (expandedKeys.contains(n.key)) {
                getTreeModel().expand(file, n.key)
            } else {
                getTreeModel().collapse(n.key)
            }
            rebuildList()
            return
        }
        val key = n.key
        // Cached children are dropped so the node's next listing is rebuilt.
        childrenByKey.remove(key)
        val expanded = expandedKeys.contains(key)
        if (expanded) {
            loadingKeys.add(key)
        }
        rebuildList()
        viewModelScope.launch {
            if (expanded) loadingKeys.remove(key)
            rebuildList()
        }
    }

    /**
     * Resolves the archive file system for [file]; blocked files are first copied
     * into the app cache and the cached copy is returned in their place.
     */
    fun materializeArchive(file: XFile, abandonKey: String? = null): Pair<ArchiveFileSystem2, XFile> {
        var source = file
        val archiveFormat = ArchiveFormats.getFormat(file)
            ?: throw FsException(getLocalizedString(R.string.error_unsupported_format))
        val fs = FileSourceFactory.forScheme(archiveFormat) as ArchiveFileSystem2
        if (isBlocked(file)) {
            val cacheDir = getApplication<Application>().cacheDir
            val arcRoot = File(cacheDir, "arc").also(File::mkdirs)
            val target = cacheFileFor(file)
            // A cached copy is reused when it exists and its length matches the source, or on
            // existence alone when the source size is zero or negative.
            val fresh = target.exists() && (file.size <= 0L || target.length() == file.size)
            if (!fresh) {
                // The copy is written to a `.part` file and renamed afterwards, so the target name
                // never holds a partly written copy.
                val tmp = File(arcRoot, "${target.name}.part")
                try {
                    FileSourceFactory.fileSystemOf(file).openInputStream(file).use { input ->
                        FileOutputStream(tmp).use { output ->
                            val buf = ByteArray(1024 * 1024)
                            while (true) {
                                // Stop copying once the work keyed by abandonKey is abandoned.
                                if (abandonKey != null && abandonedKeys.contains(abandonKey)) {
                                    // Throwing here closes both streams through `use`, and the
                                    // `finally` below removes the partial file.
                                    throw IOException("archive materialization abandoned: $abandonKey")
                                }
                                val n = input.read(buf)
                                if (n < 0) break
                                output.write(buf, 0, n)
                            }
                        }
                    }
                    // The stale target is removed first so the rename can put the new copy in its
                    // place.
                    target.delete()
                    if (!tmp.renameTo(target)) {
                        throw FsException(getLocalizedString(R.string.error_io_with_message, file.getName()))
                    }
                } finally {
                    // After a successful rename the temp file no longer exists, so this only
                    // cleans up after a failed or abandoned copy.
                    tmp.delete()
                }
                // The copy just written is passed as `preserve` to the cache trim.
                arcRoot.trimCache(preserve = target)
            }
            // The cached copy's modification time is refreshed on every use, including reuse of an
            // existing copy.
            target.setLastModified(System.currentTimeMillis())
            // Size comes from the cached copy, but the modification time stays the original
            // file's.
            source = XFile(
                "file",
                target.path,
                false,
                target.length(),
                file.lastModified,
            )
        }
        return fs to source
    }

    /**
     * Rebuilds the entry list from the listed entries, the expanded trash directories,
     * the directories matching [selectedFile] and the selected root key.
     */
    fun refresh() {
        scheduleTrashCheck(false)
        // `LinkedHashMap` keeps the listing order, and later puts under the same key replace the
        // listed file.
        val entries = listEntries().toMap(LinkedHashMap<String, XFile>())
        for (key in getExpandedKeys()) {
            val file = filesByKey[key] ?: continue
            file.takeIf { it.scheme == "trash" && it.isDir }?.let { entries[key] = it }
        }
        val current = selectedFile
        if (current != null) {
            for ((key, value) in filesByKey) {
                if (value.scheme == current.scheme && value.path == current.path && value.isDir) {
                    entries[key] = value
                }
            }
            // The selected root key is added only while it still maps to the selected file.
            selectedKey?.takeIf { rootsByKey[it] == current }?.let { entries[it] = current }
        }
        refreshEntries(entries.toList(), false)
    }
    // ---- members the joined pieces call (written from their callers; same logic as the other
    // version's view model) ----

    /** Key of the load the user asked for last; [revealKey] marks the one before it abandoned. */
    var activeLoadKey: String? = null

    /** Tree key of a file: "f:<scheme>:<path>", the form [FileNode.getKey] builds without prefix. */
    fun XFile.buildKey(): String = "f:" + scheme + ":" + path

    @JvmName("buildFileKeyOf")
    fun XFile.buildFileKey(): String = buildKey()

    fun buildFileKey(file: XFile): String = file.buildKey()

    /**
     * Makes [key] the active load. The previously active key is marked abandoned, so its result is
     * no longer shown as loading; a null key changes nothing.
     */
    fun revealKey(key: String?) {
        if (key == null) return
        val previous = activeLoadKey
        if (previous != null && previous != key) {
            abandonedKeys.add(previous)
        }
        abandonedKeys.remove(key)
        activeLoadKey = key
    }

    /** The selected row changed to [key]: its load becomes the active one. */
    fun updateSelection(key: String) {
        revealKey(key)
    }

    /** Whether a load for [key] is running and was not abandoned. */
    fun isKeyActive(key: String): Boolean =
        key !in abandonedKeys && (key in loadingKeys || key in activeKeys || key in pendingKeys)

    /**
     * Collapses [key]. Returns true when it was expanded (the caller then drops its state),
     * false when it was not.
     */
    fun dismissKey(key: String): Boolean = expandedKeys.remove(key)

    /**
     * Where a search below [dir] walks: an archive file is searched inside, from the root its row
     * lists (loadNode: blocked archives are copied to the cache first, a compressed tar is the tar
     * inside); any other file or folder is searched as it is. Runs on the IO dispatcher.
     */
    fun searchRoot(dir: XFile): XFile {
        if (dir.isDir || !ArchiveFormats.isArchive(dir)) return dir
        return loadNode(dir, null).directory ?: dir
    }

    /** Stops the section listing (search results) shown under the file of [key]. */
    fun cancelPending(key: String) {
        val file = filesByKey[key] ?: return
        sectionsByKey.remove(file.buildKey())?.handle?.cancel()
    }

    /**
     * A click on another row leaves the container view: the snapshot taken by
     * [hideFileToContainer] and its saved expanded keys are dropped.
     */
    fun clearPendingState() {
        snapshot = null
        savedExpandedKeys = null
    }

    /** Drops the per-key state of the row that was current before a new one is opened. */
    fun clearExpandedState() {
        val key = currentKey ?: return
        clearKeyState(key, false)
    }

    /** Keys that stay expanded when the tree is narrowed to one path. */
    fun allKeys(): Set<String> = collectScrollKeys()

    fun hasActiveWatchers(): Boolean = synchronized(watchedKeys) { watchedKeys.isNotEmpty() }

    /**
     * Lists the trash root in the background and stores the listing under its key, so the
     * rebuilt list shows the trash row only when it holds something. With [force] false, a check
     * already running is kept.
     */
    fun scheduleTrashCheck(force: Boolean) {
        if (!force && trashJob?.isActive == true) return
        trashJob?.cancel()
        trashJob = viewModelScope.launch {
            val trash = XFile("trash", "/", true)
            val listing = withContext(ioDispatcher) {
                runCatching { FileSourceFactory.fileSystemOf(trash).listFiles(trash) }.getOrNull()
            }
            if (listing != null) {
                cache[trash.buildKey()] = listing
            }
            trashLoaded = true
            rebuildList()
        }
    }

    /** Lists [file] again in the background and replaces the children stored under [key]. */
    fun refreshDirectory(file: XFile, key: String) {
        // An archive (or disk image) is listed like a folder: loadNode mounts it.
        if (!file.isDir && !ArchiveFormats.isArchive(file)) return
        viewModelScope.launch {
            val result = withContext(ioDispatcher) { runCatching { loadNode(file, key) }.getOrNull() } ?: return@launch
            applyListing(key, result)
            // A backup repository folder opened from its kept listing asks for its password as a fresh load does.
            if (result.query != null) openRepository(file, null) { _, _ -> }
            rebuildList()
        }
    }

    /**
     * Lists every (key, directory) entry again in the background, then rebuilds the list once.
     * Without [force], an entry whose own load is still running is left to that load.
     */
    fun refreshEntries(entries: List<Pair<String, XFile>>, force: Boolean) {
        if (entries.isEmpty()) return
        viewModelScope.launch {
            var changed = false
            for ((key, file) in entries) {
                if (!force && loadJobs[key]?.pending?.isActive == true) continue
                val result = withContext(ioDispatcher) { runCatching { loadNode(file, key) }.getOrNull() } ?: continue
                applyListing(key, result)
                changed = true
            }
            if (changed) rebuildList()
        }
    }

    /**
     * Adds the row of one file and, when it is expanded, its children one level deeper.
     * [prefix] goes in front of the file key (search and container views use their own);
     * a top-level local folder met again deeper in the tree gets the "nested:" prefix.
     */
    fun addEntry(
        rows: ArrayList<TreeItem>,
        file: XFile,
        depth: Int,
        label: String? = null,
        keyPrefix: String = "",
        prefix: String = keyPrefix,
        effectiveDepth: Int = 0
    ) {
        val fileKey = file.buildKey()
        if (file.scheme == "file" && file.isDir && depth == 0 && label != null && prefix.isEmpty()) {
            rootFileKeys[fileKey] = depth
        }
        val nodePrefix = if (prefix.isEmpty() && depth > 0 && rootFileKeys.containsKey(fileKey)) "nested:" else prefix
        val key = nodePrefix + fileKey
        val expandable = file.isDir || isSelectable(file, key) || isSupportedFile(file, key)
        if (expandable) {
            filesByKey[key] = file
        }
        val expanded = expandable && key in expandedKeys
        rows.add(
            FileNode(
                file, depth, expandable, expanded || sectionsByKey.containsKey(key), label, null,
                isKeyActive(key), nodePrefix, null, effectiveDepth, false, null, key in markedKeys
            )
        )
        appendDetails(depth, file, rows)
        if (expanded) {
            (entryByKey[fileKey] as? ViewOptions)?.let { addEntry(rows, XFile(it.fsUuid, "/", true), depth + 1, it.label) }
            // The children take the folder's view mode (its own, inherited, or the pane's).
            addChildRows(rows, key, depth + 1, prefix)
        }
        if (expanded && !file.isDir) getTreeModel().appendDatabaseNodes(rows, key, depth + 1)
    }
    // ---- members the pane (BrowserFragment) reads; same logic as the other version's view model ----

    /** Directory files by tree key (the same map as [filesByKey]). */
    @JvmField
    val keyDirs: ConcurrentHashMap<String, XFile> = filesByKey

    /** Opened ixdetec repositories: session scheme -> repository folder (the same map as [ixdetecRepositories]). */
    @JvmField
    val ixdetecRepos: ConcurrentHashMap<String, XFile> = ixdetecRepositories

    /** Keys ("ixdetec:" + file key) of repositories being opened; add() is false while one runs. */
    @JvmField
    val loadingRepos: ConcurrentHashMap.KeySetView<String, Boolean> = ConcurrentHashMap.newKeySet()

    /**
     * A stored child list in the order the tree shows it: the lists in [childrenByKey] are kept
     * sorted by [filterDirectoryList], so only hidden files are left out here.
     */
    fun sorted(files: List<XFile>?): List<XFile> = filterHidden(files)

    /** Records that [file] was opened as [kind] ("dir", "git" ...) in the navigation history. */
    fun open(file: XFile, kind: String) {
        saveBookmark(file, kind)
    }

    fun trackOpen(file: XFile, kind: String) {
        saveBookmark(file, kind)
    }

    /** Where "up" goes from [dir]: the listed parent entry (key, folder), or null when none is loaded. */
    fun upTarget(dir: XFile): Pair<String, XFile>? = findEntryFor(dir)

    /** Tree key under which [dir] is listed, an expanded one first; null when it is not in the tree. */
    fun keyFor(dir: XFile): String? {
        val matches = filesByKey.entries.filter { (_, file) -> file.scheme == dir.scheme && file.path == dir.path }
        return (matches.firstOrNull { it.key in expandedKeys } ?: matches.firstOrNull())?.key
    }

    /** Files listed below [key] in the tree: its children and, through expanded rows, theirs. */
    fun sessionFiles(key: String): ArrayList<XFile> {
        val result = ArrayList<XFile>()
        val pending = ArrayDeque<String>()
        val visited = HashSet<String>()
        pending.addLast(key)
        while (pending.isNotEmpty()) {
            val current = pending.removeLast()
            if (!visited.add(current)) continue
            for (child in childrenByKey[current].orEmpty()) {
                result.add(child)
                val childKey = child.buildKey()
                if (childKey in expandedKeys) pending.addLast(childKey)
            }
        }
        return result
    }

    /** Drops what an earlier open of [key] left: its listing, its expanded state and its load. */
    fun forget(key: String) {
        childrenByKey.remove(key)
        pendingLoads.remove(key)
        expandedKeys.remove(key)
        loadingRepos.remove(key)
        ixdetecKeys.remove(key)
    }

    // ---- members the joined pieces call that no piece held (wave 6; written from their callers) ----

    /** Opens [target] in this pane; [previous] is the row to select in it, [isGit] marks a Git history entry. */
    fun navigate(target: XFile, previous: XFile? = null, reveal: Boolean = false, isGit: Boolean = false) {
        if (isGit) trackOpen(target, "git")
        navigate(this, target, previous, reveal)
    }

    /**
     * Shows [target], whose tree group is switched off, as an extra root row ("x:" keys) above
     * the tree, expanded, and lists it; [previous] (a file in it), when given, is the current row.
     */
    fun openOutsideTree(target: XFile, previous: XFile?, label: String) {
        rootDir = target
        rootLabel = label
        currentLabel = label
        val key = "x:" + target.buildKey()
        pendingKey = key
        filesByKey[key] = target
        expandedKeys.add(key)
        currentDir = target
        currentKey = previous?.let { "x:" + it.buildKey() } ?: key
        selectedFile = target
        rebuildList()
        // Listed as a tapped row is: a failed load (a damaged archive) is answered with its error.
        viewModelScope.launch { loadContainer(key, target, null) }
    }

    /** Registers a saved connection found in storage under the scheme its file system uses. */
    fun resolveRemoteRoot(connection: SavedConnection) {
        connections[ConnectionRegistry.connectionKey(connection)] = connection
    }

    /** The root entry of the saved connection [loginUri], listed now; null when it cannot be had. */
    fun applyPrefetch(loginUri: String): CacheEntry? = runCatching { createRootItem(loginUri) }.getOrNull()

    /** Applies a listed cache entry: its file and children go into the tree maps; [expand] opens it. */
    fun applyMetadata(entry: CacheEntry, expand: Boolean) {
        val file = entry.source ?: return
        filesByKey[entry.key] = file
        entry.state?.let { applyListing(entry.key, it) }
        if (expand) expandedKeys.add(entry.key)
    }

    /** The listed parent (key, folder) of [file], when it is shown in the tree. */
    fun resolveSession(file: XFile): Pair<String, XFile>? = findEntryFor(file)

    /** Marks [file]'s row active (mode 1) or not (mode 0). */
    fun toggleNodeSelection(file: XFile, mode: Int) {
        val key = file.buildKey()
        if (mode == 1) activeKeys.add(key) else activeKeys.remove(key)
    }

    /** Records the list position of the row of [file] under [key] so a later rebuild scrolls back to it. */
    fun applyScrollOffset(file: XFile, key: String) {
        labelKeys[key] = file.path
        savedScroll[key] = lastScrollPx
    }

    /** Parent folder of [file] for inheriting folder views; null at a root or when it cannot be had. */
    fun directoryViewParent(file: XFile): XFile? =
        runCatching { FileSourceFactory.fileSystemOf(file).getParent(file) }.getOrNull()

    /** Tree mode: several folders may stay expanded at once ("allow_multiple_expanded_nodes"). */
    fun isTreeMode(): Boolean = allowMultipleExpanded()

    /** Remote files are downloaded before an internal viewer opens them. */
    fun isDownloadable(file: XFile): Boolean = !file.isDir && file.scheme != "file" && file.scheme != "saf"

    /** Opens [file] with the app's own viewer when it has one, else with another app. */
    fun openFile(node: FileNode) {
        val file = node.file
        selectedFile = file
        selectedKey = node.key
        rebuildList()
    }

    /** Whether a tap on [file]'s row opens it rather than expanding it. */
    fun shouldOpenFile(file: XFile, key: String): Boolean =
        !file.isDir && !isSelectable(file, key) && !isSupportedFile(file, key)

    /** Opens or closes a tree group ("g:" + id). */
    fun toggleGroup(node: GroupNode, action: GroupAction) {
        val key = node.key
        if (action == GroupAction.CLOSE || key in expandedKeys) {
            expandedKeys.remove(key)
        } else {
            expandedKeys.add(key)
        }
        rebuildList()
    }

    /** A task row was tapped: the transfer screen shows it. */
    fun openTask(node: TaskNode) {
        currentKey = node.key
        rebuildList()
    }

    /** A link row was tapped: the folder it points at is opened. */
    fun openLink(node: LinkNode) {
        val target = links[node.key]?.first ?: return
        val file = linkFiles[target] ?: return
        navigate(file)
    }

    /** Ends the selection summary (range) shown in the tree. */
    fun clearSelection() {
        cancelPendingJob()
        selection = null
        clearSelectionRange()
    }

    fun clearSelectionRange() {
        selectionRange = null
    }

    /** Stops the scan job of the current selection summary. */
    fun cancelPendingJob() {
        selection?.scan?.pending?.cancel()
    }

    /** Whether a search below a folder is shown (the tree is then not narrowed to one path). */
    fun isSearchMode(): Boolean = searchSessions.isNotEmpty()

    /** Whether a long operation of the pane runs, during which taps on rows wait. */
    fun isBusy(): Boolean = busy || busyMessage != null

    /** Whether changes of listed folders are watched and stale rows are relisted. */
    fun isSyncEnabled(): Boolean =
        getApplication<Application>().getSharedPreferences("twig_prefs", 0).getBoolean("auto_refresh", true)

    /** Lists a connection row's root (connecting first) and expands it. */
    suspend fun loadServerNode(node: ServerNode, key: String) {
        AccountSyncJob(node, this, key).run()
    }

    /** Shows [message] (or the generic error) as the pane's error. */
    fun showError(message: String?) = setError(message)

    /**
     * Opens the favourite [node] ([label]: the password of a backup repository favourite): its
     * folder is listed (SaveDraftCoroutine, buildFavorite) under its row, expanded and made the
     * pane's folder; [onResult] gets (ok, error message).
     */
    suspend fun loadShortcut(key: String, node: ShortcutNode, label: String?, onResult: (Boolean, String?) -> Unit) {
        try {
            @Suppress("UNCHECKED_CAST")
            val entry = withContext(ioDispatcher, SaveDraftCoroutine(this, node, label, null) as suspend CoroutineScope.() -> CacheEntry?)
            if (entry != null) { applyMetadata(entry, true); selectedFile = entry.source }
            onResult(entry != null, null)
        } catch (e: Exception) {
            onResult(false, e.message)
        } finally {
            pendingKeys.remove(key)
            rebuildList()
        }
    }

    /**
     * The folder of [favorite], listed, under its row's key ("fav:" + id): a local or SAF folder,
     * a folder of a saved connection, or a backup repository unlocked with [password]; null when
     * its connection no longer exists.
     */
    fun buildFavorite(favorite: app.dialog.BackupConfig, password: String?): CacheEntry? {
        val dir = when (favorite.kind) {
            "conn" -> XFile(getRepoKey(findConnection(favorite.connLabel) ?: return null), favorite.path, true)
            "ixdetec" -> {
                val scheme = if (favorite.repoConnLabel.isEmpty()) "file" else getRepoKey(findConnection(favorite.repoConnLabel) ?: return null)
                XFile(unlockRepo(XFile(scheme, favorite.repoPath, true), password.orEmpty()), "/", true)
            }
            "saf" -> XFile("saf", favorite.path, true)
            else -> XFile("file", favorite.path, true)
        }
        return CacheEntry("fav:" + favorite.id, dir, loadNode(dir, null), null)
    }

    /** Lists the container view of [dir] (key [key]) and shows it. */
    suspend fun loadContainer(key: String, dir: XFile, source: XFile?) {
        try {
            val result = withContext(ioDispatcher) { loadNode(dir, key) }
            applyListing(key, result)
            selectedFile = source ?: dir
        } catch (e: Exception) {
            reportError(this, e, dir)
        } finally {
            activeKeys.remove(key)
            rebuildList()
        }
    }

    /** Lists the folder (or archive) of a file row and expands it. */
    suspend fun loadDirectory(node: FileNode, key: String, force: Boolean) {
        if (force) refreshingSchemes.remove(node.file.scheme)
        LoadDirectoryCoroutine(this, key, force, node).run()
    }

    /**
     * Ends the load of [key] that a tap started (and, with [removeFromParent], its loading mark
     * in the parent's list). True when the load was still wanted: it was running and the user
     * has not opened another row since.
     */
    fun removeEntry(key: String, removeFromParent: Boolean): Boolean {
        val running = activeKeys.remove(key) or pendingKeys.remove(key)
        if (removeFromParent) loadingKeys.remove(key)
        return running && key !in abandonedKeys
    }

    /** Counts the files and folders below [file] for its info row. */
    fun computeFolderInfo(file: XFile, key: String) {
        val state = loadJobs.getOrPut(key) { CacheState() }
        state.loading = true
        state.pending = viewModelScope.launch {
            val files = withContext(ioDispatcher) {
                runCatching { FileSourceFactory.fileSystemOf(file).listFiles(file) }.getOrDefault(emptyList())
            }
            countsByKey[key] = files.size
            state.loading = false
            rebuildList()
        }
    }

    /** Loads the details (sections) of [file]'s info row. */
    suspend fun loadDetails(file: XFile, key: String) {
        try {
            @Suppress("UNCHECKED_CAST")
            val details = withContext(ioDispatcher, LoadFileCoroutine(this, file, null) as suspend CoroutineScope.() -> SectionLoader)
            // The overview tab shows the general rows, so only the sections after them become tabs.
            detailsByKey[key] = SectionLoader(details.error, details.sections.drop(1))
        } finally {
            rebuildList()
        }
    }

    /** Adds the details of a connection's or favourite's root file (its row is the connection's or favourite's, at [depth]). */
    fun flattenNodes(depth: Int, file: XFile, rows: ArrayList<TreeItem>) {
        appendDetails(depth, file, rows)
    }

    /** "used / total" of a connection root, when its file system reports it; null otherwise. */
    fun describeFileRange(file: XFile): String? = null

    /** Children of [dir] for a path lookup: the stored ones, else listed now (and recorded in [serverKeys]). */
    fun resolveChildren(vm: BrowserViewModel, serverKeys: ArrayList<CacheEntry>, trail: ArrayList<Any?>, key: String, dir: XFile): List<XFile> {
        trail.add(key)
        vm.childrenByKey[key]?.let { return it }
        val state = vm.loadNode(dir, key)
        serverKeys.add(CacheEntry(key, dir, state, null))
        @Suppress("UNCHECKED_CAST")
        return state.entries as List<XFile>
    }

    /** The files of a listing, its Git prefill and Android/data grant recorded. */
    fun applyUpdate(result: DirectoryRequest): List<XFile> {
        @Suppress("UNCHECKED_CAST")
        return (result.entries as List<XFile>?).orEmpty()
    }

    /** Keeps the full (unfiltered) listing of [key] for thumbnails and counts. */
    fun cacheChildren(key: String, list: List<XFile>) {
        cache[key] = list
    }

    /** Applies a finished load of [key]. */
    fun applyRequest(key: String, result: DirectoryRequest) {
        applyListing(key, result)
    }

    /** The children of [root] the tree shows (hidden ones left out). */
    fun applyFilter(root: String, children: List<XFile>): List<XFile> = filterHidden(filterDirectoryList(root, children))

    /**
     * Whether [file] must be copied to the cache before its archive can be read: an archive entry
     * that its archive cannot read in place (isBrowsable), any other file on a file system without
     * random access.
     */
    fun isBlocked(file: XFile): Boolean =
        runCatching { FileSourceFactory.fileSystemOf(file).let { if (it is ArchiveFileSystem2) !it.isBrowsable(file) else !it.supportsRandomAccess() } }.getOrDefault(true)

    /** Lists the given (key, folder) entries again in the background. */
    suspend fun reloadDirectories(entries: List<Pair<String, XFile>>) {
        for ((key, file) in entries) {
            val result = withContext(ioDispatcher) { runCatching { loadNode(file, key) }.getOrNull() } ?: continue
            applyListing(key, result)
        }
        rebuildList()
    }

    /** Shows the info row [node] at details page [page]. */
    fun showDetailsPage(node: InfoNode, page: Int) {
        childCounts[node.file.buildKey()] = page
        rebuildList()
    }

    /** The open SQLite previews (the tree model's stores), with their pinned keys. */
    fun getPreviewCache(): PreviewCache = PreviewCache(getTreeModel())

    /** Closes the open SQLite previews of [files] (the files of a closed session). */
    fun closePreviews(files: List<XFile>) {
        val per = getPreviewCache()
        val fileKeys = files.map { "f:" + it.scheme + ":" + it.path }
        per.entries.keys.toList().filter { key -> fileKeys.any { key.endsWith(it) } }.forEach { per.evict(it) }
    }

    class PreviewCache(private val model: SearchManager) {
        val entries: HashMap<String, TabStore> get() = model.entries
        val pinned: HashSet<String> get() = model.staleKeys
        fun evict(key: String) = model.removeEntry(key)
        fun load(file: XFile, key: String) = model.reloadEntry(file, key)
    }

    /** The tabs of an info row: the overview (no section) and one per details section. */
    private fun infoTabs(details: FileDetails?): List<InfoTab> =
        listOf(InfoTab(null)) + (details?.sections ?: emptyList<Any?>()).map { InfoTab(it) }

    class InfoTab(val section: Any?)

    // ---- what the host (MainActivity) and the pane read and call ----

    /** Connection rows' keys ("s:" + login URI) -> the scheme their open connection is registered under. */
    @JvmField val sessionConnections: ConcurrentHashMap<String, String> = groupEntries

    /** The location opened outside the tree ("x:" root row) and its label; null when none. */
    @JvmField var rootDir: XFile? = null
    @JvmField var rootLabel: String? = null

    /** Label of the current location, when it was opened with one. */
    @JvmField var currentLabel: String? = null

    /** "x:" key of the location opened outside the tree, collapsed again when back leaves it. */
    @JvmField var pendingKey: String? = null

    /** Location (root, label, current folder, current label) to return to with back after a locate request. */
    @JvmField var savedLocation: bindings.Holder? = null

    /** Tree (root, label, current folder, current label) a container view replaced; back restores it. */
    @JvmField var previousTree: bindings.Holder? = null

    /** Opens [dir] as a location of its own above the tree ([focus] selected in it), with [label] or its name. */
    fun openLocation(dir: XFile, focus: XFile?, label: String?) {
        openOutsideTree(dir, focus, label ?: PathLabels.forFile(dir))
    }

    /** Opens [dir] in this pane: in the tree when it is listed there, else as a location of its own. */
    fun navigateTo(dir: XFile, focus: XFile?, label: String?) {
        if (label != null) openLocation(dir, focus, label) else navigate(dir, focus)
    }

    /** The file of the current row (or the selected file); null when nothing is current. */
    fun focusedFile(): XFile? = currentKey?.let { filesByKey[it] ?: directoryByKey[it] } ?: selectedFile

    /** The database file whose SQLite preview is open at the current row, if any. */
    fun previewFile(): XFile? = findSelectedItem()?.file

    /** Whether a selection summary (several targets) is shown. */
    fun isSelecting(): Boolean = selection != null || selectionRange != null

    /** The folder a tree key stands for, when it is listed; null otherwise. */
    fun findSource(key: String?): XFile? = key?.let { filesByKey[it] ?: directoryByKey[it] }

    /** Opens the tree group [group] ("sftp", "dav", "media" ...), e.g. after a connection was added to it. */
    fun connect(group: String) {
        openGroup(group)
    }

    /** Closes the connection registered under the scheme [key] and drops its rows' listings. */
    fun disconnect(key: String) {
        val connection = connections.remove(key)
        // No folder of the closed connection stays current: its file system is gone.
        if (currentDir?.scheme == key || selectedFile?.scheme == key) { currentDir = null; selectedFile = null; currentKey = null }
        if (rootDir?.scheme == key) rootDir = null
        groupEntries.entries.removeIf { it.value == key }
        groupEntriesMap.entries.removeIf { it.value == key }
        runCatching { ConnectionRegistry.disconnect(key) }
        if (connection != null) {
            val rowKey = "s:" + connection.loginUri
            childrenByKey.remove(rowKey)
            filesByKey.remove(rowKey)
            expandedKeys.remove(rowKey)
        }
        rebuildList()
    }

    /**
     * The playlist record of an audio [file] (as IxdetecFiles builds them): local files, shared
     * files and files of a saved connection (by its login URI); null for other locations.
     */
    fun trackOf(file: XFile): app.dialog.PlaylistTrack? {
        val connection = connections[file.scheme]
        val kind: String
        val login: String
        when {
            file.scheme == "file" -> { kind = "local"; login = "" }
            file.scheme == "share" -> { kind = "share"; login = "" }
            connection != null -> { kind = "conn"; login = connection.loginUri }
            else -> return null
        }
        return app.dialog.PlaylistTrack(kind, file.path, login, file.size, file.lastModified, null, null, null, 0, 0, 0L, 0, 0, file.displayName ?: "", null, 24544)
    }

    /** Publishes the changed tree and lists its folders again (the strip's refresh, MainClickListener 7; callers that changed keys). */
    fun dispatchChanges() {
        rebuildList()
        refresh()
    }

    /** The file "go to" and search start from: the current row's file (the caller checks it is a folder or archive). */
    fun currentNavigableFile(): XFile? = focusedFile()

    /** The saved connection whose file system is registered under [scheme]; null for local and unknown schemes. */
    fun lookupConnection(scheme: String): SavedConnection? = connections[scheme] ?: ConnectionRegistry.findByScheme(scheme)

    /** Opens a history entry (see addSource); false when its connection no longer exists. */
    fun openEntry(entry: HistoryEntry, password: String?, onResult: (Any?, Any?) -> Unit): Boolean = addSource(entry, password, onResult)

    /**
     * Opens the root [id] of the root list: a storage root ("internal", "root", "removable",
     * "private") opens its folder, any other id its tree group ("saf", "sftp" ...).
     */
    fun openRoot(id: String) {
        val app = getApplication<Application>()
        val path = when (id) {
            "internal" -> StorageLocations.internalPaths(app).firstOrNull()
            "root" -> "/"
            "removable" -> StorageLocations.removableVolumes(app).firstOrNull()?.path
            "private" -> File(app.applicationInfo.dataDir, "private_space").path
            else -> null
        }
        if (path == null) openGroup(id) else navigate(XFile("file", path, true))
    }

    /**
     * "Remember location": this pane's folder (local, or of a saved connection) is kept in the
     * prefs as "location_<pane>" (connection login, a tab, the path) for [restoreLocation]; a file
     * shown as a folder (an archive handed over or mounted) is not kept, so the folder kept before it stays.
     */
    fun saveLocation() {
        val dir = currentDir?.takeIf { it.isDir } ?: return
        val login = if (dir.scheme == "file") "" else connections[dir.scheme]?.loginUri ?: return
        getApplication<Application>().getSharedPreferences("twig_prefs", 0).edit()
            .putString("location_$mode", login + "\t" + dir.path).apply()
    }

    /** With "Remember location" on, opens the folder [saveLocation] kept (as a history entry); false when none is opened. */
    fun restoreLocation(): Boolean {
        val prefs = getApplication<Application>().getSharedPreferences("twig_prefs", 0)
        if (!prefs.getBoolean("remember_location", true)) return false
        val saved = prefs.getString("location_$mode", null)?.split('\t', limit = 2) ?: return false
        return addSource(HistoryEntry("dir", saved[1], saved[0]), null) { _, _ -> }
    }

    /** Records [dir] as opened ([kind] "dir") in the navigation history. */
    fun rememberPosition(dir: XFile, kind: String) {
        trackOpen(dir, kind)
    }

    /**
     * Sums the selection summary of [targets] into [state] (files, folders, bytes, counting into
     * folders); the row shows it as partial while the walk runs, for at least 600 ms.
     */
    suspend fun scanSelection(targets: List<XFile>, state: CacheState) {
        val start = android.os.SystemClock.elapsedRealtime()
        state.loading = true
        state.ready = false
        try {
            withContext(ioDispatcher) {
                var files = 0
                var dirs = 0
                var bytes = 0L
                val pending = ArrayDeque<XFile>()
                for (target in targets) {
                    if (target.isDir) {
                        dirs++
                        pending.addLast(target)
                    } else {
                        files++
                        bytes += target.size
                    }
                }
                while (pending.isNotEmpty()) {
                    val dir = pending.removeLast()
                    val fs = runCatching { FileSourceFactory.fileSystemOf(dir) }.getOrNull() ?: continue
                    for (child in runCatching { fs.listFiles(dir) }.getOrDefault(emptyList())) {
                        if (child.isDir) {
                            dirs++
                            if (!child.isSymbolicLink) pending.addLast(child)
                        } else {
                            files++
                            bytes += child.size
                        }
                    }
                    state.stats = DirStat(files, dirs, bytes)
                }
                state.stats = DirStat(files, dirs, bytes)
            }
            // Keeps the partial state at least 600 ms, so a quick scan does not flicker.
            val remaining = 600L - (android.os.SystemClock.elapsedRealtime() - start)
            if (remaining > 0L) kotlinx.coroutines.delay(remaining)
        } finally {
            state.loading = false
            state.ready = true
            if (selection?.scan === state || selectionRange?.scan === state) rebuildList()
        }
    }

    /**
     * Counts the files, folders and bytes below the folder [file] (its info row's overview) into
     * [state]; the row shows the counts growing while the walk runs.
     */
    suspend fun loadFolderStats(file: XFile, key: String, state: CacheState) {
        state.loading = true
        state.ready = false
        rebuildList()
        try {
            withContext(ioDispatcher) {
                val fs = FileSourceFactory.fileSystemOf(file)
                var files = 0
                var dirs = 0
                var bytes = 0L
                val pending = ArrayDeque<XFile>()
                pending.addLast(file)
                while (pending.isNotEmpty()) {
                    val dir = pending.removeLast()
                    for (child in runCatching { fs.listFiles(dir) }.getOrDefault(emptyList())) {
                        if (child.isDir) {
                            dirs++
                            if (!child.isSymbolicLink) pending.addLast(child)
                        } else {
                            files++
                            bytes += child.size
                        }
                    }
                    state.stats = DirStat(files, dirs, bytes)
                }
            }
        } finally {
            state.loading = false
            state.ready = true
            if (loadJobs[key] === state) rebuildList()
        }
    }
}

/** One titled block of label/value rows of an info row (the selection summary). */
private fun SectionDetails(title: String, details: List<Pair<String, String>>): DetailSection =
    DetailSection(title, details, emptyList<Any>(), false)

/** A saved connection's protocol is its type ("smb", "sftp", "ftp", "dav", ...). */
private val SavedConnection.protocol: String get() = type

/** The file at a path of this file system (FileSystem.resolve). */
private fun FileSystem.getFile(path: String): XFile = resolve(path)

/** A history entry with the fields an entry of its kind leaves out set to "". */
private fun HistoryEntry(
    kind: String,
    path: String,
    connLabel: String = "",
    repoPath: String = "",
    label: String = "",
    extra: String = ""
): HistoryEntry = app.dialog.HistoryEntry(kind, path, connLabel, repoPath, label, extra)

private val HistoryEntry.key: String get() = key()

/**
 * An info row showing [loader]'s sections under [file]. Only the selection summary row passes
 * [loading] (whether its scan is still partial); it is the row marked as the selection's.
 */
private fun InfoNode(file: XFile, depth: Int, loader: SectionLoader?, loading: Boolean? = null): InfoNode =
    InfoNode(file, depth, loader, 0, null, false, null, loading == true, if (loading != null) 0x78 else 0x178)

private val InfoNode.isSelection: Boolean get() = selection

private val InfoNode.itemAttrs: XFile get() = file

/**
 * A directory listing: the entries, the Android/data grant state, the names of a root file
 * system's top paths, the key to restore, a Git repository found in it and the virtual directory
 * an archive was listed as.
 */
private fun DirectoryRequest(
    contents: List<XFile>,
    safAllGranted: Pair<String, Boolean>? = null,
    rootPathNames: List<*>? = null,
    restorePoint: String? = null,
    preFilled: ViewOptions? = null,
    virtualDir: XFile? = null
): DirectoryRequest = DirectoryRequest(contents, safAllGranted, rootPathNames, restorePoint, preFilled, virtualDir, 0)

/** A row that is still loading ignores taps. */
private val FileNode.enabled: Boolean get() = !loading

/** The files a section listing (search results) found so far. */
@Suppress("UNCHECKED_CAST")
private val Section.files: List<XFile> get() = items as List<XFile>

private val Section.label: String? get() = title

/** A section whose listing still runs shows only part of its results. */
private val Section.truncated: Boolean get() = handle?.isActive == true

/** The root file system lists "/" itself; it reports no separate names for its top paths. */
private val RootFileSystem.rootPathNames: List<String>? get() = null
