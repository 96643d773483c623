package app.remote

/**
 * What the pane hands on about a file (e.g. to a share or open request): where it lives
 * ("local", "conn" with the connection's login URI as [itemId], "saf", or another file system's
 * scheme), its path, size, modification time and shown name.
 */
data class FileInfo(
    val source: String,
    val path: String,
    val itemId: String = "",
    val size: Long = 0L,
    val timestamp: Long = 0L,
    val displayName: String = "",
)
