package app.ui

import android.app.Application
import android.content.Context
import androidx.core.content.edit
import androidx.lifecycle.AndroidViewModel
import app.R
import app.archive.ArchiveFileSystem
import app.archive.ArchivePasswordException
import app.dialog.FolderEntry
import app.dialog.RootFileSystem
import app.dialog.SafFileSystem
import app.dialog.StorageRegistry
import app.fs2.FileSourceFactory
import app.fs2.FileSystem
import app.fs2.XFile
import app.paths.isAndroidDataPath
import app.security.ArchivePasswordDialog
import app.util.CloseableUtil
import com.dormeno.core.FsException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the browser's tree and navigation state and builds the listing for each opened node,
 * either a directory or a mounted archive.
 */
class BrowserViewModel(application: Application) : AndroidViewModel(application) {

    // region State
    var focusedKey: String? = null
    var currentFile: XFile? = null
    var currentPage: String? = null
    var initialized = false
    var watchJob: c3.p0_2? = null
    var generation = 0
    var currentTitle: String? = null
    var sortOrder = 0

    lateinit var expandedKeys: Set<String>
    /** Files by node key. */
    lateinit var filesByKey: ConcurrentHashMap<String, XFile>
    lateinit var entryByKey: ConcurrentHashMap<String, Any?>
    lateinit var deletingKeys: ConcurrentHashMap<String, Any?>
    lateinit var scrollPositions: HashMap<String, Set<String>>
    lateinit var bookmarkKeys: HashSet<String>
    lateinit var queuedKeys: HashSet<String>
    lateinit var abandonedKeys: ConcurrentHashMap.KeySetView<String, Boolean>

    /** SQL queries waiting for their node to be expanded. */
    lateinit var pendingLabels: HashMap<String, String>

    /** Search queries (query, sql) waiting for their node to be expanded. */
    lateinit var entryCache: HashMap<String, Pair<String, String?>>

    /** Cancellable loads, keyed by directory key. */
    val loadJobs = HashMap<String, LoadTask>()

    lateinit var adapterStates: Map<String, Any?>

    var showHidden = false

    lateinit var stateHolder2: MutableStateFlow<TreeState>

    lateinit var stateFlow: StateFlow<TreeState>

    lateinit var recentKeys: LinkedHashSet<String>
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
        val visible = key !in abandonedKeys && stateFlow.value.items.any { it.key == key }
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
            treeModel.search(key, label, sql)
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
            treeModel.runQuery(key, sql)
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
    fun loadNode(file: XFile, key: String): DirectoryRequest {
        if (file.isDir) {
            val fs: FileSystem = FileSourceFactory.forFile(file)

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
            val realResult = runCatching { fs.listDirectory(file) }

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
                                XFile(
                                    scheme = "file",
                                    path = dir.canonicalPath,
                                    isDir = true,
                                    lastModified = dir.lastModified(),
                                    canRead = dir.canRead(),
                                    canWrite = dir.canWrite(),
                                )
                            } else null
                        } else null
                        val safRoots = registry.roots.mapNotNull { grant ->
                            val relPath = grant.path
                                .removePrefix(File(file.path).canonicalPath + "/")
                            // An unchanged path means the grant is not below this folder. A
                            // leading slash means it is not a plain child path.
                            if (relPath == grant.path || relPath.startsWith('/')) null
                            else SafFileSystem(registry, grant).getFile(grant.path)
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
                        scheme = "file",
                        path = prefix + absPath.removePrefix(prefix).substringBefore('/'),
                        isDir = true,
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
                        val grantNames = reg.roots.mapNotNull { grant ->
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
                        runCatching { CloseableUtil.openGitRepo(file) }.getOrNull()
                            ?.let { (repo, needsCred) ->
                                val branch = runCatching { repo.currentBranch() }.getOrDefault("?")
                                val getValue = "git"
                                // The id is "git-" plus the key's hash in hex, so the same folder
                                // always gets the same id.
                                val id = "$getValue-${Integer.toHexString(repoKey.hashCode())}"
                                val label = "Git ($branch)"
                                FolderEntry(getApplication(), repo, id, label, file).also {
                                    // Registered under its id so the ViewOptions fsUuid can be
                                    // resolved through FileSourceFactory.
                                    FileSourceFactory.fileSystems[it.id()] = it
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
            val (fs, archiveFile) = materialize(file, key)
            val virtualDirFile = (fs as ArchiveFileSystem).mount(archiveFile)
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

            return DirectoryRequest(
                contents= fs.listDirectory(virtualDirFile),
                virtualDir= virtualDirFile)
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

}
