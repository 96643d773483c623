package app.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.util2.AppUtils
import app.database.SqliteQueries
import app.dialog.ConnectionRegistry
import app.dialog.DirectoryView
import app.dialog.DirectoryViews
import app.dialog.SavedConnection
import app.dialog.SortSpec
import app.dialog.TextNode
import app.favorites.ConnectionsHelper
import app.fs2.FileSourceFactory
import app.fs2.XFile
import app.ixdetec.IxdetecFileSystem
import app.database.ColumnFilter
import app.sqlite.FilterValue
import app.database.SqliteCondition
import app.sqlite.SqliteDatabase
import app.util.SiteUtils
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class BrowserViewModel(application: Application) : AndroidViewModel(application) {

    var selectedFile: XFile? = null

    var currentKey: String? = null

    var selectedKey: String? = null

    var _favUriStrings: List<String>? = null

    var _websiteUrls: List<String>? = null

    val _expandedFolders: MutableSet<String> = ConcurrentHashMap.newKeySet()

    val _childrenCache = ConcurrentHashMap<String, List<XFile>>()

    val _fileMap = ConcurrentHashMap<String, XFile>()

    val groupEntriesMap = ConcurrentHashMap<String, String>()

    val labelKeyMap = ConcurrentHashMap<String, String>()

    val connections = ConcurrentHashMap<String, SavedConnection>()

    // Ixdetec repositories by the source id of their snapshot files
    val ixdetecRepositories = ConcurrentHashMap<String, XFile>()

    // Keys of file nodes that can be opened besides database files
    val openableKeys = HashSet<String>()

    private val treeModelLazy = lazy { SearchManager(application) }

    val activeKeys = LinkedHashSet<String>()

    val labelKeys = HashMap<String, Any>()

    val isDirtyMap = HashMap<String, Int>()

    /**
     * Each entry is replaced in restartLoad, and the previous job is cancelled.
     */
    val loadJobs = HashMap<String, CacheState>()

    var defaultSource2 = SortSpec()

    var storedOffsets: Map<String, DirectoryView> = emptyMap()

    var defaultDepth: Int = 0

    val entryCache2 = HashMap<String, XFile>()

    val treeState: StateFlow<TreeUiState> = MutableStateFlow(TreeUiState()).asStateFlow()

    val pendingDeleteKeys = ConcurrentHashMap<String, XFile>()

    /**
     * Builds the favourite entry for a directory, depending on where it lives:
     * local storage, a saved connection, SAF, or a ixdetec repository.
     * Returns null for files and for unknown sources.
     */
    fun buildFileInfo(file: XFile): TextNode? {
        if (!file.isDir) return null

        val sourceKey = file.sourceId

        return when {
            // Case 1: Local file system
            sourceKey == "file" -> {
                TextNode(file.name, "local", file.path)
            }

            // Case 2: Remote Connection
            connections.containsKey(sourceKey) -> {
                val conn = connections[sourceKey]!!
                TextNode(
                    id = "${conn.id}:${file.name}",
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
                val origin = parentFile.sourceId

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
                    val fs = FileSourceFactory.forFile(file)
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
        val cachedEntries = _childrenCache[currentDir] ?: return false

        // 2. Find new files (Diffing)
        // Use a Set for O(1) lookups to identify the "delta"
        val knownSet = knownFiles.mapTo(HashSet()) { Triple(it.sourceId, it.path, it.isDir) }

        // Entries are matched on source, path and isDir, so a directory and a file at the same
        // path count as different entries.
        val deltaEntries = cachedEntries.filter { entry ->
            Triple(entry.sourceId, entry.path, entry.isDir) !in knownSet
        }

        if (deltaEntries.isEmpty()) return false

        // 3. Validate & Select
        val validParents = ancestors - current
        val tree = treeState.value.items

        // Only file nodes under a strict ancestor of the current key are checked. Matching here
        // ignores isDir, unlike the diff above.
        for (node in tree) {
            // Skip nodes that aren't file nodes or aren't in our parent hierarchy
            if (node !is FileNode || node.getKey() !in validParents || deltaEntries.isEmpty()) continue

            // Check if this node represents one of our new files
            val isMatch = deltaEntries.any { entry ->
                entry.sourceId == node.file.sourceId && entry.path == node.file.path
            }

            if (isMatch) {
                // The first matching node wins. The pending-delete entry takes priority over the
                // file map, and a non-directory map entry leaves selectedFile null.
                currentKey = currentDir

                // Resolve the file object.
                // Priority: pending entry -> fileMap (if directory) -> null
                selectedFile = pendingDeleteKeys[currentDir]
                    ?: _fileMap[currentDir]?.takeIf { it.isDir }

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
        val constructedKey = "f:${file.sourceId}:${file.getParentPath()}"

        // Fast Path: Check constructed key existence
        if (_childrenCache.containsKey(constructedKey)) return constructedKey

        val exactMatch = findEntryFor(file)
        if (exactMatch != null) return exactMatch.first as String

        // Trailing slashes are ignored: "/a/b/" becomes "/a/b", and an empty result becomes "/".
        val targetParent = file.getParentPath().trimEnd('/').ifEmpty { "/" }

        // Iterate over fileMap to find a file with the same scheme and matching path.
        return _fileMap.entries.firstOrNull { (key, otherFile) ->
            if (key == constructedKey || otherFile.sourceId != file.sourceId) {
                false
            } else {
                val otherPath = otherFile.path.trimEnd('/').ifEmpty { "/" }
                // Only entries with cached children qualify, so the result is always a loaded
                // directory key or the default.
                otherPath == targetParent && _childrenCache.containsKey(key)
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
        groupEntriesMap.remove(entityId)?.let { connectionId ->
            connections.remove(connectionId)
            ConnectionRegistry.disconnect(connectionId)
        }

        // 2. Destroy the label and its entry key
        labelKeyMap.remove(label)

        // 3. Clear the node and its children
        _childrenCache.remove(entityId)
        _expandedFolders.remove(entityId)
        _fileMap.remove(entityId)

        // Trigger tree rebuild
        rebuildList()
    }

    fun filterDirectoryList(dirKey: String, files: List<XFile>): List<XFile> {
        val file = pendingDeleteKeys[dirKey] ?: _fileMap[dirKey]

        // --- 1. Remember the parent of relative child directories ---
        if (file != null) {
            val path = file.path
            // Relative paths and "/" count as roots. Relative child directories of a root are
            // remembered under their own key, pointing at this directory.
            val isRoot = !path.startsWith("/") || path == "/"
            if (isRoot) {
                files.forEach { f ->
                    if (f.isDir && f.sourceId == file.sourceId && !f.path.startsWith("/")) {
                        entryCache2[UiHelpers.buildFileKey(f)] = file
                    }
                }
            }
        }

        // --- 2. Check Media Server (Early Exit) ---
        val cachedDir = _fileMap[dirKey]
        val isMediaServer = if (cachedDir == null) {
            false
        } else {
            // Any exception while checking counts as not a media server. Media-server listings are
            // returned in their given order, unsorted.
            runCatching {
                SqliteQueries.isRemotePath(cachedDir.path) &&
                        ConnectionRegistry.getConnection(cachedDir.sourceId)?.isMediaServer == true
            }.getOrDefault(false)
        }

        if (isMediaServer) return files

        // --- 3. Resolve Configuration ---
        val ctx = getApplication<Application>()
        // file may be null here when the key is in neither map, so defaults apply.
        val config = DirectoryViews.resolve(storedOffsets, file, true, ::directoryViewParent)

        val rule = config.sortSpec ?: defaultSource2
        val sortField = rule.resolve(SortContext.BROWSER)
        val depth = config.viewMode ?: defaultDepth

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

    fun createDisplayNode(item: SqliteDataNode, viewIndex: Int, month: Int, day: Long): ReadBytesCoroutine? {
        // Retrieve necessary context
        val tree = getTreeModel()
        // Null is returned when the connection, database, matching schema or table job is missing.
        val dataNode = tree.connections[item.dbId] ?: return null

        val info = item.table

        // 1. Fail Fast: Database
        val dbCache = dataNode.database(info.databaseName) ?: return null
        val tableMap = dataNode.tables(info.schemaName, info.databaseName)

        // Attempt to retrieve state.
        val currentState = tableMap?.get(info.schema.name)?.schema

        // 2. Fail Fast: State Match
        // Ensure the requested schema matches what is currently mapped in the DB state.
        if (currentState != info.schema) return null

        // 3. Fail Fast: Parent job of the table
        val parentJob = dataNode.tableJob(info.schemaName, info.databaseName) ?: return null

        // 4. Construct Node
        return ReadBytesCoroutine(tree, parentJob, dbCache, item, viewIndex, month, day, info.schemaName, null)
    }

    fun hasShortcuts(): Boolean = hasFavorites() || _websiteUrls != null

    /**
     * Executes a node command. A toggle first clears the expanded state;
     * the node becomes the current key before the command is applied.
     */
    fun runNodeCommand(item: MediaEntry, command: ViewMode) {
        // A toggle clears the expanded state while the previous key is still current.
        if (command == ViewMode.TOGGLE) {
            clearExpandedState()
        }
        currentKey = item.getNodeKey()
        getTreeModel().runCommand(item, command)
    }

    /** Returns the underlying tree model instance. */
    fun getTreeModel(): SearchManager = treeModelLazy.value

    /** Updates the filter of a single column (identified by [colIdx]) of the table shown by [node]. */
    fun setRowValue(node: SqliteDataNode, colIdx: Int, updates: List<FilterValue>, opCondition: SqliteCondition?) {
        // 1. Resolve Context
        val treeModel = getTreeModel()
        val dbId = node.dbId

        // Fail fast if database or table config is missing
        val dbCache = treeModel.connections[dbId] ?: return
        val state = node.table
        val tableInfo = dbCache.tables(state.schemaName, state.databaseName) ?: return

        // 2. Validate Reference & Column
        val currentMeta = tableInfo[state.schema.name] ?: return
        val currentSchema = currentMeta.schema

        // Ensure node belongs to this schema
        if (currentSchema != state.schema) return

        // Ensure the filters in memory match what the node thinks it has
        val currentFilters = currentMeta.filters
        if (currentFilters != state.filters) return

        // Resolve column schema
        val column = currentSchema.columns.getOrNull(colIdx) ?: return

        // Check for BLOB type restrictions
        if (column.type.contains("BLOB", ignoreCase = true)) return

        // 3. Validation for constraints
        require(opCondition == null || updates.isEmpty())

        // Both requires throw IllegalArgumentException. A condition and a value list are
        // exclusive, and each value must be non-inverted with a kind that is one of the characters
        // in "ntir".
        require(updates.all { !it.isInverted() && it.kind in "ntir" })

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
        val dbKey = currentMeta.schemaName
        val sourceState = currentMeta.databaseName

        // Cached table state is cleared before the in-memory entry is reset to loading with the
        // row count at 0. The scroll index is kept and its offset is reset.
        SearchManager.clearTableState(dbCache, tableKey, dbKey, sourceState)

        // Update local memory model
        tableInfo[tableKey] = currentMeta.copy(
            filters = updatedFilters,
            rows = null,
            isLoading = true,
            rowCache = emptyMap(),
            selectedRows = emptySet(),
            editedCells = emptyMap(),
            error = null,
            rowCount = 0,
            scroll = ListPosition(currentMeta.scroll.index, 0f)
        )

        // 6. Reload View
        val cacheKey = PageKey(-1, tableKey, dbKey, sourceState)

        // Cancel pending async loads that are now potentially invalid
        dbCache.pageJobs.remove(cacheKey)?.cancel()

        val parentJob = dbCache.tableJob(dbKey, sourceState) ?: return

        // The job is created lazily and stored in pageJobs before it starts, so it is already
        // registered when its body runs. It is a child of the table job, so cancelling the table
        // cancels it.
        val job = treeModel.scope.launch(
            parentJob,
            CoroutineStart.LAZY,
            SaveEntryTask(treeModel, tableInfo, currentMeta, dbCache, cacheKey, updatedFilters, null)
        )

        dbCache.pageJobs[cacheKey] = job
        job.start()

        // 7. Update UI Node Reference
        treeModel.refreshNode(0, dbId, currentSchema.name, currentMeta.schemaName, currentMeta.databaseName)

        // 8. Signal the change
        treeModel.changeSignal.emit()
    }

    /** Returns the open `FileNode` belonging to the item of the current key, otherwise `null`. */
    fun findSelectedItem(): FileNode? {
        val treeItems = treeState.value.items
        val selectedItem = treeItems.firstOrNull { it.getKey() == currentKey }

        // Each node type resolves to a key. A media entry, link or folder uses its parent, and a
        // file node uses its own key only if the file is supported.
        val targetKey = when (selectedItem) {
            is MediaEntry -> selectedItem.getParentKey()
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
            if (getTreeModel().openFileKeys.contains(targetKey)) return fileNode
        }

        return null
    }

    /**
     * Removes the cached children of all entries pointing at [file], and of [file] itself.
     */
    fun removeFileEntries(file: XFile) {
        FileCacheHooks.evict(file)

        // Keys of all map entries with the same source and path
        val closeKeys = _fileMap.entries
            .filter { it.value.sourceId == file.sourceId && it.value.path == file.path }

        // The same source and path can sit under several keys, so every one of them loses its
        // children.
        closeKeys.forEach { entry ->
            _childrenCache.remove(entry.key)
        }

        _childrenCache.remove(UiHelpers.buildFileKey(file))
    }

    /**
     * Cancels any existing load job for the specified cache [entryIndex],
     * and starts a new asynchronous load for [file].
     */
    fun restartLoad(file: XFile, entryIndex: String) {
        // Cancel any existing job for this cache entry
        loadJobs.remove(entryIndex)?.job?.cancel()

        // The new state is registered before the launch, so a later restart finds and cancels this
        // job.
        val jobCtx = CacheState()
        loadJobs[entryIndex] = jobCtx

        jobCtx.job = viewModelScope.launch(block = ReloadCoroutine(file, this, jobCtx, null))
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
            SiteUtils.loadWebsites(getApplication<Application>()).map { it.url }
        else null

        // Expand the group and rebuild the UI
        val groupKey = "g:$type"
        _expandedFolders += groupKey
        rebuildList()
    }
}
