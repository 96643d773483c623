package app.git

import java.io.File

/** An [ObjectStore] over a local folder (the git directory or the work tree). */
class DirStore(@JvmField val root: File) : ObjectStore {

    /** An empty path means [root] itself; any other path is resolved under it. */
    fun resolveFile(path: String): File = if (path.isEmpty()) root else File(root, path)

    override fun getEntry(path: String): ItemInfo? {
        val file = resolveFile(path)
        if (!file.exists()) return null
        return ItemInfo(file.name, file.isDirectory, if (file.isDirectory) 0L else file.length(), file.lastModified() / 1000)
    }

    override fun listChildren(path: String): List<ItemInfo> {
        val children = resolveFile(path).listFiles() ?: return emptyList()
        return children.sortedBy { it.name }.map {
            ItemInfo(it.name, it.isDirectory, if (it.isDirectory) 0L else it.length(), it.lastModified() / 1000)
        }
    }

    override fun readFile(path: String): ByteArray? {
        val file = resolveFile(path)
        return if (file.isFile) runCatching { file.readBytes() }.getOrNull() else null
    }
}
