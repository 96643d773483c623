package app.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.archive.ArchiveFormats
import app.backup.ComparisonUtils
import app.dialog.CallbackLambda
import app.dialog.ConnectionRegistry
import app.dialog.FileIntents
import app.dialog.FileStore
import app.dialog.HistoryEntry
import app.dialog.SavedConnection
import app.dialog.SortHelper
import app.fs2.FileSourceFactory
import app.fs2.XFile
import app.ixdetec.Crypto
import app.ixdetec.IxdetecRepository
import app.ixdetec.IxdetecSource
import app.store.ConnectionList
import app.util3.FileUtils
import com.dormeno.core.FsException
import com.dormeno.fs.zstd.NativeZstd
import java.io.File
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class BrowserViewModel(application: Application) : AndroidViewModel(application) {
    private val stateFlow = MutableStateFlow(BrowserState())
    private var generation = 0
    private var defaultDepth: Int = 0
    private val loadJobs = HashMap<String, LoadState>()
    private val pendingLoads = HashMap<String, BusyFlag>()
    private var currentDir: XFile? = null
    private var mode = 0
    /**
     * Access order makes iteration run from least to most recently used.
     */
    private val entryCache: HashMap<String, Pair2> = LinkedHashMap(32, 0.7f, true)
    private val dirtyKeys = HashSet<String>()
    private val datesByKey = HashMap<String, Long>()
    private var busy = false
    private var currentKey: String? = null
    private val iconCache = HashMap<String, XFile>(32, 0.7f)
    private val certificateStore = CertificateStore()
    private var selectedKey: String? = null
    private var selectedFile: XFile? = null
    private var extraRootKey: String? = null
    private var favoriteOrder: kotlin.collections.ArrayList<String>? = null
    private var websiteOrder: kotlin.collections.ArrayList<String>? = null
    private val ixdetecKeys = ConcurrentHashMap<String, String>()
    private val groupEntries = ConcurrentHashMap<String, String>()
    private val filesByKey = ConcurrentHashMap<String, XFile>()
    private val bookmarkedKeys = HashSet<String>()
    private val connections = ConcurrentHashMap<String, SavedConnection>()
    private val directoryByKey = ConcurrentHashMap<String, XFile>()
    private var selection: SelectionInfo? = null
    private val orderedKeys = LinkedHashSet<String>(64, 0.7f)
    private val errorStates = HashMap<String, String>()
    private val expandedKeys: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())
    private var currentKey2: String? = null
    private var depth = 0
    private val pendingCopies = HashSet<String>()
    private val childCounts = HashMap<String, Int>()
    private val checkedKeys = HashSet<String>()
    private val activeKeys = HashSet<String>()
    private val sections = HashMap<String, Any>()
    private val deletingKeys = ConcurrentHashMap<String, XFile>()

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
            val repoDir = XFile(scheme, e.repoPath, isDir = true)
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
                if (conn != null) expandedKeys.add("g:${volumeTypeOf(conn)}")
            }
            val selected = selectedKey!!
            updateSelection(selected)
            rebuildList()
            viewModelScope.launch {
                try {
                    val sessionKey = withContext(Dispatchers.IO) { unlockRepo(repoDir, password.orEmpty()) }
                    // A superseded unlock neither selects nor navigates, and does not report its
                    // error.
                    if (loadId != depth) return@launch
                    selectedKey = ixdetecKey
                    updateSelection(ixdetecKey)
                    navigate(XFile(sessionKey, "/", isDir = true))
                    onResult(e, sessionKey)
                } catch (ex: Exception) {
                    if (loadId != depth) return@launch
                    // Collapses the row opened for this attempt so a failed unlock leaves no
                    // half-open entry.
                    expandedKeys.remove(selected)
                    setError(ex.message)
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
            navigate(XFile(scheme, e.path, isDir = true), isGit = kind == "git")
            return true
        }
    }

    fun findDirectory(dir: XFile): XFile? {
        val path = dir.path
        return if (path.startsWith("/")) {
            // Parent of an absolute path; null at the root.
            if (path.startsWith("/") && path.trimEnd('/').length != 0)
                dir.copy(path = dir.parentPath)
            else null
        } else iconCache[UiHelpers.buildFileKey(dir)]
    }

    private fun cancelPendingLoad(key: String) {
        val fileKey = filesByKey[key]?.let(UiHelpers::buildFileKey)
        if (fileKey != null) {
            pendingLoads.remove(fileKey)?.job?.cancel()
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
            val conn = ConnectionRegistry.connectionForScheme(file.scheme)
            if (conn == null || conn.isDisabled) return false
        }
        navigate(XFile(file.scheme, file.parentPath, isDir = true), file)
        return true
    }

    private fun setError(s: String?) { stateFlow.value = stateFlow.value.copy(error = s ?: getLocalizedString(R.string.snack_error)) }

    fun checkAccess(s: String?): Boolean = FileUtils.isRootItemEnabled(getApplication(), mode, s)

    fun removeItem(t: XFile) {
        val s = UiHelpers.buildFileKey(t)
        // Removing the folder being shown starts a move; any other row is just collapsed.
        if ((currentDir?.let(UiHelpers::buildFileKey)) == s) { beginMove(t, null, null) }
        else stateFlow.value.rows.filterIsInstance<FileNode>().firstOrNull { it.key == s }?.let { expandedKeys.remove(s); handleFileNode(it) }
    }

    // Persists the user's order for saved backups and websites.
    fun saveOrder() {
        favoriteOrder?.let { order ->
            val app = getApplication<Application>()
            val all = ComparisonUtils.loadBackups(app)
            val byKey = all.associateBy { it.key }
            // intersect keeps the saved order and drops keys that are no longer stored; backups
            // missing from the order are not written back.
            ComparisonUtils.saveBackups(app, order.intersect(all.map { it.key }).mapNotNull(byKey::get))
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
                    order.intersect(all.map { it.getString("id") }).forEach { id -> byId[id]?.let { arr.put(it) } }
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
    private fun getRepoKey(conn: SavedConnection): String = "s:${conn.loginUri}".let { k ->
        groupEntries[k] ?: ConnectionRegistry.connect(getApplication(), conn, CallbackLambda(this, 15, conn)).also {
                groupEntries[k] = it; connections[it] = conn
            }
    }

    fun isSelectable(t: XFile, s: String): Boolean =
        !t.isDir && t.scheme != "trash" && ArchiveFormats.isArchive(t) && (!FileIntents.isApk(t) && !FileIntents.isSplitApk(t) || s in checkedKeys)

    private fun unlockRepo(t: XFile, password: String): String {
        val key = "ixdetec:${UiHelpers.buildFileKey(t)}"
        // A cached session is returned without checking the password, so each repository is
        // unlocked only once per view model.
        ixdetecKeys[key]?.let { return it }
        val source = FileSourceFactory.create(t)
        val zstd = NativeZstd()
        val cacheDir = File(getApplication<Application>().cacheDir, "ixdetec").apply { mkdirs() }
        val store = FileStore(cacheDir)
        val keysDir = XFile(t.scheme, "${t.path}/keys", isDir = true)
        // Only the first non-directory entry in keys is tried; an empty or unreadable directory
        // fails with the repository location in the message.
        val keyFile = (try { source.list(keysDir) }
            catch (e: Exception) { throw FsException("ixdetec: cannot read keys directory @ ${keysDir.uri}: ${e.message}", e) })
            .firstOrNull { !it.isDir }
            ?: throw FsException("ixdetec: no key file in keys directory @ ${keysDir.uri}")
        val keyJson = JSONObject(source.open(keyFile).use { it.readBytes() }.toString(Charsets.UTF_8))
        val saltBytes = Crypto.decode(keyJson.getString("salt"))
        // The key file's scrypt parameters turn the password into the key that decrypts the master key.
        val passwordBytes = password.encodeToByteArray()
        // Asks for 64 bytes; only the first 32 become the AES key below.
        val pwHash = X4.b_2.f(keyJson.getInt("N"), keyJson.getInt("r"), keyJson.getInt("p"), 64, passwordBytes, saltBytes)
        val aesKey = pwHash.copyOfRange(0, 32)
        val encData = Crypto.decode(keyJson.getString("data"))
        // A failed decryption and a result that is not JSON are both reported as a wrong password.
        val mkJson = runCatching {
            JSONObject(Crypto.decrypt(aesKey, encData).toString(Charsets.UTF_8))
        }.getOrElse { throw FsException("ixdetec: wrong password") }
        val masterKey = Crypto.decode(mkJson.getString("encrypt"))
        val repo = IxdetecRepository(source, t, masterKey, zstd, store)
        val cfgData = repo.read(repo.resolve(XFile(t.scheme, "${t.path}/config", isDir = false)))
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
        FileSourceFactory.sources[session.id()] = session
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
        val option = SortHelper.viewModes(getApplication(), file, n.details, n.selection).getOrNull(index)
        // add returns false for a key already probed, so each local folder is listed at most once,
        // and a failed listing keeps its message in errorStates.
        if (option != null && option.section == null && file.scheme == "file" && !errorStates.containsKey(key) && bookmarkedKeys.add(key)) {
            viewModelScope.launch {
                runCatching { withContext(Dispatchers.IO) { FileSourceFactory.create(file).list(file) } }
                    .onFailure { errorStates[key] = it.message.orEmpty() }
                rebuildList()
            }
        }
        // The list is rebuilt now and again after the background listing ends.
        rebuildList()
    }

}
