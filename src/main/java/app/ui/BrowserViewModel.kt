package app.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.archive.ArchivePasswordException
import app.common.IndexedLambda
import app.dialog.HashUtils
import app.dialog.PathLabels
import app.dialog.SavedConnection
import app.dialog.SortPrefs
import app.dialog.SortSpec
import app.dialog.StorageRoots
import app.fs2.XFile
import app.list.ColumnLayout
import app.prefs.SortSpecLoader
import app.share.ByteCodec
import app.util3.AndroidUtils
import com.dormeno.core.FsException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.io.File
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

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
    var selectedKey: String? = null
    var lastOpenedDir: XFile? = null
    var scrollOffset = 0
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
    val expandedKeys: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())
    val childrenByKey = ConcurrentHashMap<String, Any>()
    val filesByKey = ConcurrentHashMap<String, XFile>()
    val labelKeys = ConcurrentHashMap<String, String>()
    val pendingSnapshots = ConcurrentHashMap<String, Any>()
    val iconsByKey = ConcurrentHashMap<String, Pair<String?, Any?>>()
    val rootFileKeys = ConcurrentHashMap<String, Int>()
    val loadingKeys: ConcurrentHashMap.KeySetView<String, Boolean> = ConcurrentHashMap.newKeySet()
    val pendingLoads: ConcurrentHashMap.KeySetView<String, Boolean> = ConcurrentHashMap.newKeySet()
    val sizesByKey = ConcurrentHashMap<String, Any>()
    val connections = ConcurrentHashMap<String, SavedConnection>()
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
    val collapsedKeys = HashSet<String>()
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

        @JvmStatic
        fun isItemAt(file: XFile, vm: BrowserViewModel, item: TreeItem): Boolean {
            val path = file.path
            val scheme = file.scheme
            // Root items are matched by their own file. Other items use itemFiles first and fall
            // back to filesByKey.
            if (item is RootItem) {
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
                    ?: ByteCodec.loadConnections(vm.getApplication())
                        .firstOrNull { HashUtils.connectionKey(it) == scheme }
            }
            val path = target.path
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
                val root = vm.stateFlow.value.items
                    .filterIsInstance<RootItem>()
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
                vm.rebuildItems()
            }
            vm.viewModelScope.launch(block = NavigationTask(generation, vm, target, reveal, previous, null))
        }

        @JvmStatic
        fun buildEntry(vm: BrowserViewModel, file: XFile): CacheEntry {
            val key = UiHelpers.buildFileKey(file)
            return CacheEntry(key, file, vm.describeFile(file, null), null)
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
                state.value = state.value.copy(
                    rootError = if (error.wrongPassword) vm.getLocalizedString(2131624053) else null,
                    passwordFile = file
                )
            } else if (file != null && AndroidUtils.hasAndroidDataAccess(file)) {
                state.value = state.value.copy(pathToText = file)
            } else {
                vm.setError(error.message)
            }
        }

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
                    connection = ByteCodec.loadConnections(vm.getApplication())
                        .firstOrNull { HashUtils.connectionKey(it) == scheme }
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
                        entry.details.link?.takeIf { it.ownerKey == fileKey }?.scheme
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
}
