package app.util

/** Path helpers of the pane. */
object PathUtils {
    /** The root of a file system: "/" or the empty path. */
    @JvmStatic
    fun isRoot(path: String): Boolean = path.isEmpty() || path == "/"
}
