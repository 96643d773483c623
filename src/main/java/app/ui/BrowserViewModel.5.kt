package app.ui

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.fs2.FileSourceFactory
import app.fs2.XFile
import app.handlers.FileHandlers
import app.hosts.FileDetails
import app.hosts.SessionRegistry
import app.nav.NavSnapshot
import app.util.PathUtils
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class BrowserViewModel(application: Application) : AndroidViewModel(application) {
    var selectedFile: XFile? = null
    var rootScheme: String? = null
    var folderToKeep: XFile? = null
    var containerRoot: String? = null
    var snapshot: NavSnapshot? = null
    var savedExpandedKeys: Set<String>? = null
    val expandedKeys: MutableSet<String> = Collections.synchronizedSet(HashSet<String>())
    val childrenByKey       = ConcurrentHashMap<String, List<XFile>>()
    val filesByKey          = ConcurrentHashMap<String, XFile>()
    val rootsByScheme       = ConcurrentHashMap<String, XFile>()
    val refreshingSchemes: ConcurrentHashMap.KeySetView<String, Boolean> = ConcurrentHashMap.newKeySet()
    val pendingKeys         = HashSet<String>()
    val activeKeys          = HashSet<String>()
    val ignoredKeys         = HashSet<String>()
    val selectedKeys        = LinkedHashSet<String>()
    val detailsByKey        = HashMap<String, FileDetails>()
    val loadJobs            = HashMap<String, Job>()
    val childCounts         = HashMap<String, Int>()
    val errorStates         = HashMap<String, List<String>>()
    val checkedKeys         = HashSet<String>()
    val progressByKey       = HashMap<String, DetailStatus>()
    val sectionsByKey       = HashMap<String, Section>()
    val visitedKeys         = HashSet<String>()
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

    fun toggleNode(node: Category2) {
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
            updateTree()
        } else if (node is TaskNode) {
            openTask(node)
        } else if (node is GroupNode) {
            toggleGroup(node, if (node is GroupCloseNode) GroupAction.CLOSE else GroupAction.TOGGLE)
        } else if (node is RootNode) {
            clearPendingState()
            rootScheme = node.key
            selectedFile = null
            if (!dismissKey(node.key)) {
                expandNode(node.key)
            }
            updateTree()
        } else if (node is ServerNode) {
            clearPendingState()
            val fileKey = node.key
            rootScheme = fileKey
            revealKey(fileKey)
            if (dismissKey(fileKey)) {
                cancelPending(fileKey)
                selectedFile = filesByKey[fileKey] ?: selectedFile
                updateTree()
            } else {
                // Sections are keyed by the file's built key, not by the node key.
                val modelKey = filesByKey[fileKey]?.let { UiHelpers.buildFileKey(it) }
                if (modelKey != null && sectionsByKey.containsKey(modelKey)) {
                    cancelPending(fileKey)
                    updateTree()
                } else if (childrenByKey.containsKey(fileKey)) {
                    selectedFile = filesByKey[fileKey] ?: selectedFile
                    expandNode(fileKey)
                    updateTree()
                    filesByKey[fileKey]?.let { refreshDirectory(it, fileKey) }
                } else if (pendingKeys.contains(fileKey)) {
                    updateTree()
                } else {
                    // Marked pending before the launch, so repeat taps take the branch above and
                    // do not start a second load.
                    pendingKeys.add(fileKey)
                    updateTree()
                    viewModelScope.launch { loadServerNode(node, fileKey) }
                }
            }
        } else if (node is LinkNode) {
            if (node.enabled) {
                openLink(node)
            }
        } else if (node !is ShortcutNode && node !is HeaderNode && node !is DividerNode && node !is EmptyNode) {
            if (node is InfoNode) {
                if (node.isSelection) {
                    clearSelection()
                    updateTree()
                    return
                }
                val fileKey = UiHelpers.buildFileKey(node.itemAttrs)
                selectedKeys.remove(fileKey)
                cancelLoad(fileKey)
                updateTree()
            } else if (node is SectionNode) {
                val fileKey = UiHelpers.buildFileKey(node.file)
                sectionsByKey.remove(fileKey)?.job?.cancel()
                // If this section was the current root, the root moves to the file's own key.
                if (rootScheme == node.key) {
                    rootScheme = fileKey
                }
                updateTree()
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
        updateTree()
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
            updateTree()
            onResult(true, null)
        } else {
            val modelKey = filesByKey[fileKey]?.let { UiHelpers.buildFileKey(it) }
            if (modelKey != null && sectionsByKey.containsKey(modelKey)) {
                cancelPending(fileKey)
                updateTree()
                onResult(true, null)
            } else if (childrenByKey.containsKey(fileKey)) {
                selectedFile = filesByKey[fileKey] ?: selectedFile
                expandNode(fileKey)
                updateTree()
                onResult(true, null)
                filesByKey[fileKey]?.let { refreshDirectory(it, fileKey) }
            } else if (pendingKeys.contains(fileKey)) {
                updateTree()
            } else {
                pendingKeys.add(fileKey)
                updateTree()
                viewModelScope.launch { loadShortcut(fileKey, node, label, onResult) }
            }
        }
    }

    fun appendDetails(depth: Int, file: XFile, list: ArrayList<Category2>) {
        val fileKey = UiHelpers.buildFileKey(file)
        // add returns false for a key already seen, so each file's details are appended at most
        // once.
        if (!visitedKeys.add(fileKey)) return
        if (selectedKeys.contains(fileKey)) {
            val status = progressByKey[fileKey]
            list.add(
                InfoNode(
                    file,
                    depth + 1,
                    detailsByKey[fileKey],
                    childCounts[fileKey] ?: 0,
                    errorStates[fileKey],
                    checkedKeys.contains(fileKey),
                    status?.message,
                    status?.isError == true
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
        val isDir = file.isDir
        if (isDir) {
            selectedFile = file
        }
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
            sectionsByKey.remove(fileKey)?.job?.cancel()
            // Collapsing a dirsByKey entry moves the selection to its parent. If the parent lookup
            // fails, the selection stays as it was.
            if (dirsByKey.containsKey(fileKey)) {
                val parent = runCatching { FileSourceFactory.forFile(file).parentOf(file) }.getOrNull()
                if (parent != null) {
                    selectedFile = parent
                }
            }
            updateTree()
        } else if (sectionsByKey.containsKey(fileKey)) {
            sectionsByKey.remove(fileKey)?.job?.cancel()
            updateTree()
        } else if (childrenByKey.containsKey(fileKey) && !forceReload && !hasActiveSession) {
            val dir = dirsByKey[fileKey]
            if (dir != null) {
                selectedFile = dir
                trackOpen(XFile(file.scheme, file.parentPath, true), "dir")
            }
            expandNode(fileKey)
            updateTree()
            if (isDir) {
                refreshDirectory(file, fileKey)
            }
        } else if (activeKeys.contains(fileKey)) {
            updateTree()
        } else if (pendingDownload(file, fileKey) != null) {
            _uiState.value = _uiState.value.copy(downloadFile = file)
        } else {
            // Marked active before the launch, so taps during the load only redraw.
            activeKeys.add(fileKey)
            updateTree()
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
                loadJobs[fileKey] = job
                job.start()
            }
        } else {
            cancelLoad(fileKey)
        }
        updateTree()
    }
}
