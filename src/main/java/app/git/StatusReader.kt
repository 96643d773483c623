package app.git

import java.security.MessageDigest

/** Computes [GitStatus] for a [Repository] from HEAD's tree, the index and the work tree. */
class StatusReader(private val repo: Repository) {

    private class IndexEntry(val path: String, val id: String, val size: Long, val mtime: Long, val stage: Int, val mode: Int)

    fun read(): GitStatus {
        val head = HashMap<String, String>()
        repo.headId()?.let { id -> repo.readCommit(id)?.tree?.let { flattenTree(it, "", head) } }
        val index = readIndex()
        val indexByPath = LinkedHashMap<String, IndexEntry>()
        for (e in index) {
            // A conflicted path has stages 1-3; any of them stands for the path.
            if (!indexByPath.containsKey(e.path) || e.stage == 0) indexByPath[e.path] = e
        }

        val staged = ArrayList<FileChange>()
        for ((path, e) in indexByPath) {
            val headId = head[path]
            when {
                headId == null -> staged.add(FileChange(path, ChangeKind.ADDED))
                headId != e.id || e.stage != 0 -> staged.add(FileChange(path, ChangeKind.MODIFIED))
            }
        }
        for (path in head.keys) {
            if (!indexByPath.containsKey(path)) staged.add(FileChange(path, ChangeKind.DELETED))
        }
        staged.sortBy { it.path }

        val modified = ArrayList<FileChange>()
        val untracked = ArrayList<String>()
        if (!repo.bare) {
            val indexTime = repo.store.getEntry("index")?.mtime ?: 0L
            for ((path, e) in indexByPath) {
                // A submodule (gitlink, mode 0160000) is a folder whose state this list does not show.
                if (e.mode and 0xf000 == 0xe000) continue
                val entry = repo.workTree.getEntry(path)
                if (entry == null || entry.isDir) {
                    modified.add(FileChange(path, ChangeKind.DELETED))
                } else if (entry.size != e.size || entry.mtime != e.mtime || e.mtime >= indexTime) {
                    // Size and seconds match: unchanged, unless the entry is not older than the
                    // index file (a later edit in the same second keeps both); git compares the
                    // content of such a racy entry, and so does this.
                    val bytes = repo.workTree.readFile(path)
                    if (bytes == null || blobId(bytes) != e.id) modified.add(FileChange(path, ChangeKind.MODIFIED))
                }
            }
            val tracked = indexByPath.keys
            val trackedDirs = HashSet<String>()
            for (p in tracked) {
                var i = p.lastIndexOf('/')
                while (i > 0) {
                    trackedDirs.add(p.substring(0, i))
                    i = p.lastIndexOf('/', i - 1)
                }
            }
            val rules = ArrayList<IgnoreRule>()
            repo.store.readFile("info/exclude")?.let { rules.addAll(IgnoreRule.parse(String(it, Charsets.UTF_8), "")) }
            walk("", rules, tracked, trackedDirs, untracked)
        }
        return GitStatus(staged, modified, untracked)
    }

    /** The blob ids of the files of tree [treeId] (with its subtrees) by path; empty for null. */
    fun treeIds(treeId: String?): Map<String, String> = HashMap<String, String>().also { if (treeId != null) flattenTree(treeId, "", it) }

    /** The blob ids the index holds (stage 0) by path. */
    fun indexIds(): Map<String, String> = readIndex().filter { it.stage == 0 }.associate { it.path to it.id }

    private fun walk(dir: String, parentRules: List<IgnoreRule>, tracked: Set<String>, trackedDirs: Set<String>, out: MutableList<String>) {
        val rules = ArrayList(parentRules)
        repo.workTree.readFile(if (dir.isEmpty()) ".gitignore" else "$dir/.gitignore")?.let {
            rules.addAll(IgnoreRule.parse(String(it, Charsets.UTF_8), dir))
        }
        for (child in repo.workTree.listChildren(dir)) {
            val path = if (dir.isEmpty()) child.name else dir + "/" + child.name
            if (dir.isEmpty() && child.name == ".git") continue
            if (child.isDir) {
                if (trackedDirs.contains(path)) {
                    walk(path, rules, tracked, trackedDirs, out)
                } else if (!IgnoreRule.isIgnored(rules, path, true) && hasUntracked(path, rules)) {
                    out.add("$path/")
                }
            } else if (!tracked.contains(path) && !IgnoreRule.isIgnored(rules, path, false)) {
                out.add(path)
            }
        }
    }

    /** True when the untracked folder [dir] holds at least one file no rule ignores. */
    private fun hasUntracked(dir: String, parentRules: List<IgnoreRule>): Boolean {
        val rules = ArrayList(parentRules)
        repo.workTree.readFile("$dir/.gitignore")?.let { rules.addAll(IgnoreRule.parse(String(it, Charsets.UTF_8), dir)) }
        for (child in repo.workTree.listChildren(dir)) {
            val path = dir + "/" + child.name
            if (IgnoreRule.isIgnored(rules, path, child.isDir)) continue
            if (!child.isDir || hasUntracked(path, rules)) return true
        }
        return false
    }

    private fun flattenTree(treeId: String, prefix: String, out: MutableMap<String, String>) {
        val obj = repo.readObject(treeId) ?: return
        if (obj.first != 2) return
        val data = obj.second
        var pos = 0
        // Entries are "<octal mode> <name>\0<20-byte id>".
        while (pos < data.size) {
            val space = indexOf(data, ' '.code.toByte(), pos)
            val nul = indexOf(data, 0, space)
            if (space < 0 || nul < 0 || nul + 21 > data.size) break
            val mode = String(data, pos, space - pos, Charsets.US_ASCII)
            val name = String(data, space + 1, nul - space - 1, Charsets.UTF_8)
            val id = ObjectReader.bytesToHex(data.copyOfRange(nul + 1, nul + 21))
            pos = nul + 21
            val path = prefix + name
            if (mode == "40000") flattenTree(id, "$path/", out) else out[path] = id
        }
    }

    private fun readIndex(): List<IndexEntry> {
        val data = repo.store.readFile("index") ?: return emptyList()
        if (data.size < 12 || String(data, 0, 4, Charsets.US_ASCII) != "DIRC") return emptyList()
        val version = readInt(data, 4)
        val count = readInt(data, 8)
        val result = ArrayList<IndexEntry>(count)
        var pos = 12
        var previous = ""
        for (i in 0 until count) {
            val start = pos
            val mtime = readInt(data, pos + 8).toLong() and 0xffffffffL
            val mode = readInt(data, pos + 24)
            val size = readInt(data, pos + 36).toLong() and 0xffffffffL
            val id = ObjectReader.bytesToHex(data.copyOfRange(pos + 40, pos + 60))
            val flags = ((data[pos + 60].toInt() and 0xff) shl 8) or (data[pos + 61].toInt() and 0xff)
            pos += 62
            // Version 3 and later: an extended flag adds two more flag bytes.
            if (version >= 3 && flags and 0x4000 != 0) pos += 2
            val path: String
            if (version >= 4) {
                // Version 4: drop N bytes from the end of the previous path, then append the
                // NUL-terminated suffix; no padding.
                var strip = 0L
                var b = data[pos++].toInt() and 0xff
                strip = (b and 0x7f).toLong()
                while (b and 0x80 != 0) {
                    b = data[pos++].toInt() and 0xff
                    strip = ((strip + 1) shl 7) or (b and 0x7f).toLong()
                }
                val nul = indexOf(data, 0, pos)
                path = previous.substring(0, previous.length - strip.toInt()) + String(data, pos, nul - pos, Charsets.UTF_8)
                pos = nul + 1
            } else {
                val nul = indexOf(data, 0, pos)
                path = String(data, pos, nul - pos, Charsets.UTF_8)
                // Entries are padded with 1 to 8 NULs to a multiple of 8 bytes.
                val length = nul + 1 - start
                pos = start + ((length + 7) / 8) * 8
            }
            previous = path
            result.add(IndexEntry(path, id, size, mtime, (flags shr 12) and 3, mode))
        }
        return result
    }

    companion object {
        /** The git id of a blob with [content]: SHA-1 of "blob <size>\0" and the bytes. */
        @JvmStatic
        fun blobId(content: ByteArray): String {
            val md = MessageDigest.getInstance("SHA-1")
            md.update(("blob " + content.size + "\u0000").toByteArray(Charsets.US_ASCII))
            md.update(content)
            return ObjectReader.bytesToHex(md.digest())
        }

        private fun indexOf(data: ByteArray, value: Byte, from: Int): Int {
            if (from < 0) return -1
            for (i in from until data.size) if (data[i] == value) return i
            return -1
        }

        private fun readInt(b: ByteArray, i: Int): Int =
            ((b[i].toInt() and 0xff) shl 24) or ((b[i + 1].toInt() and 0xff) shl 16) or
                ((b[i + 2].toInt() and 0xff) shl 8) or (b[i + 3].toInt() and 0xff)
    }
}
