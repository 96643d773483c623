package app.git

import java.io.Closeable
import java.util.PriorityQueue

/**
 * An opened git repository: [store] is its git directory (a [LayeredStore] for a linked work
 * tree), [workTree] the checked-out files, [bare] true without a work tree, and [paths] the git and
 * common directory paths FileUtils.findGitDir found.
 */
class Repository(
    @JvmField val store: ObjectStore,
    @JvmField val workTree: ObjectStore,
    @JvmField val bare: Boolean,
    @JvmField val paths: Pair<String, String>
) : Closeable, app.io.Loader {

    /**
     * Follows [name] ("HEAD", "refs/heads/main" ...) through symbolic refs to a commit id, looking
     * at loose ref files first and then at packed-refs. The result is the last branch name met
     * (null for a detached HEAD) and the commit id (null for an unborn branch).
     */
    fun resolveRef(name: String): Pair<String?, String?> {
        var ref = name
        var branch: String? = null
        // Symbolic refs may chain; a loop of them ends after a few steps.
        repeat(5) {
            val text = readRef(ref) ?: return Pair(branch, null)
            if (text.startsWith("ref:")) {
                ref = text.substringAfter("ref:").trim()
                branch = ref
            } else {
                return Pair(branch, text)
            }
        }
        return Pair(branch, null)
    }

    private fun readRef(ref: String): String? {
        store.readFile(ref)?.let { return String(it, Charsets.UTF_8).trim() }
        val packed = store.readFile("packed-refs") ?: return null
        // Lines are "<id> <ref>"; "#" starts a comment and "^" a peeled tag id.
        for (line in String(packed, Charsets.UTF_8).lineSequence()) {
            if (line.startsWith("#") || line.startsWith("^")) continue
            val space = line.indexOf(' ')
            if (space > 0 && line.substring(space + 1).trim() == ref) return line.substring(0, space)
        }
        return null
    }

    private val objects by lazy { ObjectReader(store) }

    /** Object [id] as its type (1 commit, 2 tree, 3 blob, 4 tag) and bytes; null when missing. */
    fun readObject(id: String): Pair<Int, ByteArray>? = objects.read(id)

    /** Staged, unstaged and untracked changes (reads the whole work tree). */
    fun status(): GitStatus = StatusReader(this).read()

    /** What ReadCoroutine reads for the git screen's status tab: [status]. */
    override fun load(): Any? = status()

    /** The commit HEAD points at, or null for an unborn branch. */
    fun headId(): String? = resolveRef("HEAD").second

    /** Parses commit [id]; null when it is missing or not a commit. */
    fun readCommit(id: String): CommitInfo? {
        val obj = objects.read(id) ?: return null
        if (obj.first != 1) return null
        val text = String(obj.second, Charsets.UTF_8)
        val split = text.indexOf("\n\n")
        val header = if (split >= 0) text.substring(0, split) else text
        val message = if (split >= 0) text.substring(split + 2) else ""
        val parents = ArrayList<String>()
        var tree: String? = null
        var name = ""
        var email = ""
        var time = 0L
        for (line in header.lineSequence()) {
            if (line.startsWith("tree ")) {
                tree = line.substring(5).trim()
            } else if (line.startsWith("parent ")) {
                parents.add(line.substring(7).trim())
            } else if (line.startsWith("author ")) {
                // "author Name <email> 1700000000 +0100"
                val lt = line.indexOf('<')
                val gt = line.indexOf('>', lt)
                if (lt > 0 && gt > lt) {
                    name = line.substring(7, lt).trim()
                    email = line.substring(lt + 1, gt)
                    time = line.substring(gt + 1).trim().substringBefore(' ').toLongOrNull() ?: 0L
                }
            }
        }
        return CommitInfo(id, name, email, time, message.trimEnd('\n'), parents, tree)
    }

    /**
     * Commits reachable from [start], newest author time first, after skipping [skip] of them and
     * at most [count]. A null or unknown start gives an empty list. Each page walks from the start
     * again, so pages stay consistent while nothing is committed in between.
     */
    fun log(start: String?, skip: Int, count: Int): List<CommitInfo> {
        if (start == null) return emptyList()
        val result = ArrayList<CommitInfo>()
        val seen = HashSet<String>()
        val queue = PriorityQueue<CommitInfo>(11, compareByDescending<CommitInfo> { it.time })
        seen.add(start)
        readCommit(start)?.let { queue.add(it) }
        var skipped = 0
        while (queue.isNotEmpty() && result.size < count) {
            val c = queue.poll()
            if (skipped < skip) skipped++ else result.add(c)
            for (p in c.parents) {
                if (seen.add(p)) readCommit(p)?.let { queue.add(it) }
            }
        }
        return result
    }

    /** GitActivity closes it off the main thread; the folder stores keep no handle open. */
    override fun close() {
    }

    companion object {
        /** "main", "main (unborn)" or a detached HEAD's first 7 hex digits; "?" when nothing resolves. */
        @JvmStatic
        fun formatRef(ref: Pair<String?, String?>): String {
            val branch = ref.first?.removePrefix("refs/heads/")
            val id = ref.second
            return when {
                branch != null && id != null -> branch
                branch != null -> "$branch (unborn)"
                id != null -> id.take(7)
                else -> "?"
            }
        }
    }
}
