package app.git

/**
 * Read-only view of a folder tree by "/"-separated relative paths; the empty path is the root.
 * A git directory and a work tree are both read through it. This is the one interface the code
 * also names git.FileTree, app.git.PathSource and app.source.FileSource.
 */
interface ObjectStore {

    /** The entry at [path], or null when nothing is there. */
    fun getEntry(path: String): ItemInfo?

    /** The entries directly below [path], sorted by name; empty for a file or a missing path. */
    fun listChildren(path: String): List<ItemInfo>

    /** The bytes of the file at [path], or null when it is missing or not a file. */
    fun readFile(path: String): ByteArray?
}
