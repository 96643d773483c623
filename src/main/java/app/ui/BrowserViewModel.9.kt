package app.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.archive.ArchiveFileSystem2
import app.archive.ArchiveFormats
import app.dialog.StorageVolumes
import app.dialog.trimCache
import app.fs2.FileSourceFactory
import app.fs2.XFile
import com.dormeno.core.FsException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class BrowserViewModel(application: Application) : AndroidViewModel(application) {

    val expandedKeys = Collections.synchronizedSet(mutableSetOf<String>())
    val filesByKey = ConcurrentHashMap<String, XFile>()

    /** Keys whose background copy work should stop; checked while copying into the cache. */
    val abandonedKeys = ConcurrentHashMap.newKeySet<String>()

    var selectedKey: String? = null

    var selectedFile: XFile? = null

    /** Bumped on every root reload; a launched reload carries the value it started with. */
    var generation = 0

    var nodeDepth = 0

    /** Keys of expanded nodes whose reload was launched in the background. */
    val loadingKeys = HashSet<String>()

    val collapsedDirKeys = mutableSetOf<String>()
    val childrenByKey = ConcurrentHashMap<String, ImmutableList<FileNode>>()

    val supportedCheckedKeys = HashSet<String>()
    val stateFlow = MutableStateFlow(BrowserState())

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
            XFile(scheme = "file", path = volume.path, isDir = true)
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
        val archiveFormat = ArchiveFormats.formatFor(file)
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
                    FileSourceFactory.fileSourceFor(file).openInputStream(file).use { input ->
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
                scheme = "file",
                path = target.path,
                isDir = false,
                size = target.length(),
                lastModified = file.lastModified,
            )
        }
        return fs to source
    }

    /**
     * Rebuilds the entry list from the listed entries, the expanded trash directories,
     * the directories matching [selectedFile] and the selected root key.
     */
    fun reloadEntries() {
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
}
