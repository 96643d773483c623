package app.dialog

import java.io.File

/**
 * Keeps this cache folder under [limit] bytes (200 MiB): the least recently used files (oldest
 * modification time) are deleted first, and [preserve] is never deleted.
 */
fun File.trimCache(preserve: File? = null, limit: Long = 209715200L) {
    val files = listFiles()?.filter { it.isFile } ?: return
    var total = files.sumOf { it.length() }
    for (file in files.sortedBy { it.lastModified() }) {
        if (total <= limit) break
        if (file == preserve) continue
        val length = file.length()
        if (file.delete()) total -= length
    }
}
