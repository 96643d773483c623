package app.git

/**
 * One entry of an [ObjectStore]: its name, whether it is a folder, its size in bytes and its
 * modification time in whole seconds (milliseconds / 1000, rounded down).
 */
data class ItemInfo(
    @JvmField val name: String,
    @JvmField val isDir: Boolean,
    @JvmField val size: Long,
    @JvmField val mtime: Long
)
