package app.dialog

import android.content.Context
import app.dialogs.ArchiveMount
import app.fs2.FileSystem
import app.fs2.XFile
import app.git.GitStatus
import app.git.Repository
import app.git.StatusReader
import com.dormeno.core.FsException
import java.io.ByteArrayInputStream

import java.io.InputStream
import java.io.OutputStream

/**
 * A git repository found in a listed folder ([dir]), seen as a read-only file system of its
 * changes and history. BrowserViewModel registers it in FileSourceFactory.registry under [id()],
 * which is also the scheme of its files; [label] is "Git (branch)". "/changes/staged",
 * "/changes/unstaged" and "/changes/untracked" list the changed files (each by its path in the
 * work tree, below the list's folder), "/history" the commits of HEAD (newest first) and
 * "/history/<id>" the files that commit changed. The pane opens such a file in DiffActivity, whose
 * DiffLoadCoroutine reads the file's two sides through [readEntry].
 */
class FolderEntry(
    private val context: Context,
    @JvmField val repo: Repository,
    private val fsId: String,
    @JvmField val label: String,
    @JvmField val dir: XFile,
) : FileSystem, ArchiveMount {

    /** The work tree's status, read once until [invalidate]. */
    private var status: GitStatus? = null

    fun id(): String = fsId

    /** Forgets the status read so far, so that changes since are read again. */
    fun invalidate() {
        synchronized(this) { status = null }
    }

    private fun status(): GitStatus = synchronized(this) { status ?: repo.status().also { status = it } }

    override fun getScheme(): String = fsId

    override fun getDisplayName(): String = label

    override fun getRoot(): XFile = XFile(fsId, "/", true)

    override fun resolve(path: String): XFile = XFile(fsId, path, readEntry(path) == null)

    override fun listFiles(folder: XFile): List<XFile> {
        val p = "/" + folder.path.trim('/')
        val history = p.removePrefix("/history/")
        val changed: List<String> = when {
            p == "/" -> return listOf(XFile(fsId, "/changes", true), XFile(fsId, "/history", true))
            p == "/changes" -> return listOf("staged", "unstaged", "untracked").map { XFile(fsId, "$p/$it", true) }
            p == "/changes/staged" -> status().staged.map { it.path }
            p == "/changes/unstaged" -> status().modified.map { it.path }
            // An untracked folder is listed as "folder/": its files stand in its place.
            p == "/changes/untracked" -> status().untracked.flatMap { if (it.endsWith("/")) filesBelow(it.dropLast(1)) else listOf(it) }
            p == "/history" -> return repo.log(repo.headId(), 0, 200).map {
                XFile(fsId, "$p/${it.hash}", true, 0L, it.time * 1000L, true, false, it.hash.take(7) + "  " + it.message.lineSequence().first())
            }
            p.startsWith("/history/") && '/' !in history -> commitChanges(history)
            else -> emptyList()
        }
        return changed.map { XFile(fsId, "$p/$it", false, 0L, 0L, true, false, it) }
    }

    override fun exists(file: XFile): Boolean =
        file.path.trim('/').isEmpty() || readEntry(file.path) != null || listFiles(XFile(fsId, file.path.substringBeforeLast('/'), true)).any { it.path == file.path }

    /** The file's new side (its old one for a deleted file). */
    override fun openInputStream(file: XFile): InputStream {
        val sides = readEntry(file.path) ?: throw FsException("$fsId: no such file ${file.path}")
        return ByteArrayInputStream(sides.second ?: sides.first ?: ByteArray(0))
    }

    override fun openOutputStream(file: XFile, append: Boolean): OutputStream {
        throw FsException("$fsId is read-only")
    }

    /**
     * The old and new bytes of the changed file at [path]: HEAD and the index for a staged one, the
     * index and the work tree for an unstaged one, the parent commit and the commit in the history.
     * A side that does not exist is null; a path that names no file of a list gives null.
     */
    override fun readEntry(path: String): Pair<ByteArray?, ByteArray?>? {
        val parts = path.removePrefix("/").split('/', limit = 3)
        if (parts.size < 3 || parts[2].isEmpty()) return null
        val file = parts[2]
        val reader = StatusReader(repo)
        return when {
            parts[0] == "changes" && parts[1] == "staged" ->
                Pair(blob(reader.treeIds(headTree())[file]), blob(reader.indexIds()[file]))
            parts[0] == "changes" && parts[1] == "unstaged" -> Pair(blob(reader.indexIds()[file]), repo.workTree.readFile(file))
            parts[0] == "changes" && parts[1] == "untracked" -> Pair(null, repo.workTree.readFile(file))
            parts[0] == "history" -> {
                val commit = repo.readCommit(parts[1]) ?: return null
                val parent = commit.parents.firstOrNull()?.let { repo.readCommit(it)?.tree }
                Pair(blob(reader.treeIds(parent)[file]), blob(reader.treeIds(commit.tree)[file]))
            }
            else -> null
        }
    }

    private fun headTree(): String? = repo.headId()?.let { repo.readCommit(it)?.tree }

    private fun blob(id: String?): ByteArray? = id?.let { repo.readObject(it)?.second }

    /** The paths whose blob commit [id] changed against its first parent, sorted. */
    private fun commitChanges(id: String): List<String> {
        val commit = repo.readCommit(id) ?: return emptyList()
        val reader = StatusReader(repo)
        val after = reader.treeIds(commit.tree)
        val before = reader.treeIds(commit.parents.firstOrNull()?.let { repo.readCommit(it)?.tree })
        return (after.keys + before.keys).filter { after[it] != before[it] }.sorted()
    }

    /** The files below the work-tree folder [folder], by their paths. */
    private fun filesBelow(folder: String): List<String> = repo.workTree.listChildren(folder).flatMap {
        if (it.isDir) filesBelow("$folder/${it.name}") else listOf("$folder/${it.name}")
    }
}
