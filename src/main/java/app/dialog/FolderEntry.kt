package app.dialog

import android.content.Context
import app.fs2.FileSystem
import app.fs2.XFile
import app.git.Repository
import com.dormeno.core.FsException
import java.io.ByteArrayInputStream

import java.io.InputStream
import java.io.OutputStream

/**
 * A git repository found in a listed folder ([dir]), seen as a read-only file system of the
 * commit HEAD points at. BrowserViewModel registers it in FileSourceFactory.registry under [id()],
 * which is also the scheme of its files; [label] is "Git (branch)".
 */
class FolderEntry(
    private val context: Context,
    @JvmField val repo: Repository,
    private val fsId: String,
    @JvmField val label: String,
    @JvmField val dir: XFile,
) : FileSystem {

    /** One entry of a git tree object. */
    private class TreeEntry(val name: String, val mode: String, val id: String) {
        val isDir: Boolean get() = mode == "40000"
    }

    /** Listings read so far, by path ("/" = the commit's root tree). */
    private val listings = HashMap<String, List<TreeEntry>>()
    private var commitTime = 0L

    fun id(): String = fsId

    /** Forgets the listings read so far, so a moved HEAD is read again. */
    fun invalidate() {
        synchronized(listings) { listings.clear() }
    }

    override fun getScheme(): String = fsId

    override fun getDisplayName(): String = label

    override fun getRoot(): XFile = XFile(fsId, "/", true)

    override fun resolve(path: String): XFile {
        val p = normalize(path)
        if (p == "/") return getRoot()
        val entry = entryAt(p) ?: return XFile(fsId, p, false)
        return toFile(p.substringBeforeLast('/').ifEmpty { "/" }, entry)
    }

    override fun listFiles(folder: XFile): List<XFile> {
        val p = normalize(folder.path)
        return treeAt(p).map { toFile(p, it) }
    }

    override fun exists(file: XFile): Boolean {
        val p = normalize(file.path)
        return p == "/" || entryAt(p) != null
    }

    override fun openInputStream(file: XFile): InputStream {
        val p = normalize(file.path)
        val entry = entryAt(p) ?: throw FsException("$fsId: no such file $p")
        if (entry.isDir) throw FsException("$fsId: $p is a folder")
        val obj = repo.readObject(entry.id) ?: throw FsException("$fsId: missing object ${entry.id}")
        return ByteArrayInputStream(obj.second)
    }

    override fun openOutputStream(file: XFile, append: Boolean): OutputStream {
        throw FsException("$fsId is read-only")
    }

    private fun toFile(parent: String, entry: TreeEntry): XFile {
        val path = if (parent == "/") "/" + entry.name else parent + "/" + entry.name
        // Sizes are not read for a listing (it would load every blob); files carry the commit time.
        return XFile(fsId, path, entry.isDir, 0L, commitTime)
    }

    private fun normalize(path: String): String {
        val parts = path.split('/').filter { it.isNotEmpty() && it != "." }
        return "/" + parts.joinToString("/")
    }

    private fun entryAt(path: String): TreeEntry? {
        val parent = path.substringBeforeLast('/').ifEmpty { "/" }
        val name = path.substringAfterLast('/')
        return treeAt(parent).firstOrNull { it.name == name }
    }

    /** The entries of the tree at [path]; empty for an unborn branch or a path that is no folder. */
    private fun treeAt(path: String): List<TreeEntry> {
        synchronized(listings) { listings[path]?.let { return it } }
        val entries: List<TreeEntry> = if (path == "/") {
            rootTreeId()?.let { parseTree(it) } ?: emptyList()
        } else {
            val entry = entryAt(path)
            if (entry != null && entry.isDir) parseTree(entry.id) else emptyList()
        }
        synchronized(listings) { listings[path] = entries }
        return entries
    }

    /** The tree of the HEAD commit ("tree <id>" line of the commit object); also notes its time. */
    private fun rootTreeId(): String? {
        val head = repo.headId() ?: return null
        val commit = repo.readObject(head) ?: return null
        val text = String(commit.second, Charsets.UTF_8)
        for (line in text.lineSequence()) {
            if (line.isEmpty()) break
            if (line.startsWith("committer ")) {
                // "committer Name <mail> 1700000000 +0100": the seconds are the second-to-last field.
                commitTime = (line.split(' ').dropLast(1).lastOrNull()?.toLongOrNull() ?: 0L) * 1000L
            }
        }
        return text.lineSequence().firstOrNull { it.startsWith("tree ") }?.substring(5)?.trim()
    }

    /** A tree object is a run of "<mode> <name>\0" followed by the 20-byte object id. */
    private fun parseTree(id: String): List<TreeEntry> {
        val obj = repo.readObject(id) ?: return emptyList()
        if (obj.first != 2) return emptyList()
        val data = obj.second
        val result = ArrayList<TreeEntry>()
        var i = 0
        while (i < data.size) {
            val space = indexOf(data, ' '.code.toByte(), i)
            val nul = indexOf(data, 0, space + 1)
            if (space < 0 || nul < 0 || nul + 21 > data.size) break
            val mode = String(data, i, space - i, Charsets.US_ASCII)
            val name = String(data, space + 1, nul - space - 1, Charsets.UTF_8)
            val hex = StringBuilder(40)
            for (k in nul + 1 until nul + 21) hex.append("%02x".format(data[k].toInt() and 0xff))
            // Submodules (mode 160000) name a commit of another repository and are left out.
            if (mode != "160000") result.add(TreeEntry(name, mode, hex.toString()))
            i = nul + 21
        }
        // Folders first, then by name, as the panes list them.
        return result.sortedWith(compareBy<TreeEntry>({ !it.isDir }, { it.name.lowercase() }))
    }

    private fun indexOf(data: ByteArray, b: Byte, from: Int): Int {
        if (from < 0) return -1
        for (k in from until data.size) if (data[k] == b) return k
        return -1
    }
}
