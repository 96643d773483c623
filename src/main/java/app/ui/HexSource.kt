package app.ui

import app.fs2.FileSourceFactory
import app.fs2.XFile

/**
 * Builds the CachedFileReader the hex viewer reads from (the work StreamLoadCoroutine does). A
 * sizeLimit of zero or less means the size is looked up first. Runs blocking IO: call it off the
 * main thread.
 */
internal fun openHexSource(file: XFile, sizeLimit: Long): CachedFileReader {
    val fileSystem = FileSourceFactory.fileSystemOf(file)
    val reader = CachedFileReader(fileSystem, file)
    // If the lookup fails or finds no file, the size becomes 0 and the in-memory path is taken.
    val size = if (sizeLimit > 0) sizeLimit else runCatching { fileSystem.lookup(file.path)?.size }.getOrNull() ?: 0L
    if (size > 0) {
        // With a known positive size the file is opened for random access; no bytes are read here.
        reader.reader = fileSystem.openRandomAccess(file)
        reader.length = size
    } else {
        // Unknown size: read up to 8 MiB into memory.
        val buffer = ByteArray(8388608)
        var read = 0
        fileSystem.openInputStream(file).use { input ->
            while (read < buffer.size) {
                val n = input.read(buffer, read, buffer.size - read)
                if (n < 0) break
                read += n
            }
            // One more byte is probed: opened is true only when data remains past the 8 MiB read.
            reader.opened = input.read() >= 0
        }
        reader.wholeContent = buffer.copyOf(read)
        reader.length = read.toLong()
    }
    return reader
}
