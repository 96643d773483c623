/*
 * Serves byte ranges of one file to a BlobStore caller, either from a fully loaded array or from
 * 64 KiB chunks kept in a 24-entry LRU cache. readValue loads one chunk through reader under a
 * mutex, while readBytes only copies from memory and returns null when a needed chunk is missing,
 * so callers load chunks first and then read. indexOf scans wholeContent when present, otherwise
 * streams the file in 256 KiB blocks, and stops at 2000 matches. close drops the reader and all
 * cached bytes.
 */
package app.ui

import android.util.LruCache
import app.fs2.FileSystem
import app.fs2.RandomAccessSource
import app.fs2.XFile
import java.io.IOException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class CachedFileReader(
    private val source: FileSystem,
    private val file: XFile,
) : BlobStore {

    var length: Long = 0L

    var opened: Boolean = false

    private val mutex = Mutex()

    var reader: RandomAccessSource? = null
    var wholeContent: ByteArray? = null

    private val chunkCache = LruCache<Int, ByteArray>(24)

    override fun readBytes(count: Int, offset: Long): ByteArray? {
        if (count <= 0 || offset < 0) return ByteArray(0)
        wholeContent?.let { b ->
            if (offset >= b.size) return ByteArray(0)
            // With 100 bytes, offset 90 and count 20, safeCount is 10 and bytes 90 to 99 are
            // returned.
            val safeCount = minOf(count.toLong(), (b.size - offset)).toInt()
            return b.copyOfRange(offset.toInt(), offset.toInt() + safeCount)
        }
        val result = ByteArray(count)
        var readCount = 0
        var currentOffset = offset
        while (readCount < count) {
            val chunkIndex = (currentOffset / 65536L).toInt()
            // A chunk that is not loaded yet makes the whole read unavailable.
            val chunk = chunkCache[chunkIndex] ?: return null
            // Offset 70000 falls in chunk 1 at position 4464 within it.
            val chunkOffset = (currentOffset - (chunkIndex.toLong() * 65536L)).toInt()
            val available = chunk.size - chunkOffset
            // A short last chunk ends the loop early, so the array returned below is trimmed to
            // the bytes actually found.
            if (available <= 0) break
            val toRead = minOf(count - readCount, available)
            System.arraycopy(chunk, chunkOffset, result, readCount, toRead)
            readCount += toRead
            currentOffset += toRead
        }
        return if (readCount == count) result else result.copyOfRange(0, readCount)
    }

    override suspend fun readValue(chunkIndex: Int) {
        val offset = chunkIndex.toLong() * 65536L
        // Chunks at or past length are skipped, so length must be set before any chunk can load.
        if (wholeContent != null || chunkCache[chunkIndex] != null || offset >= length) return
        val toRead = minOf(65536L, length - offset).toInt()
        mutex.withLock {
            // Checked again under the lock because another caller may have stored this chunk while
            // this one waited.
            if (chunkCache[chunkIndex] != null) return
            // Without a reader nothing is cached, so readBytes keeps returning null for this
            // chunk.
            val source = reader ?: return
            val buffer = ByteArray(toRead)
            var readTotal = 0
            while (readTotal < toRead) {
                val n = source.readAt(offset + readTotal, buffer, readTotal, toRead - readTotal)
                if (n <= 0) break
                readTotal += n
            }
            // A short read is stored trimmed, and readBytes then stops at its end.
            chunkCache.put(chunkIndex, if (readTotal == toRead) buffer else buffer.copyOf(readTotal))
        }
    }

    @Throws(IOException::class)
    fun indexOf(pattern: ByteArray, ignoreCase: Boolean, shouldContinue: () -> Boolean): ArrayList<Long> {
        val locations = ArrayList<Long>()
        if (pattern.isEmpty()) return locations
        val searchPattern = if (ignoreCase) {
            // Only ASCII A to Z in the pattern are lowered, matching what regionMatches does to
            // the data.
            ByteArray(pattern.size) { i -> val b = pattern[i].toInt() and 0xFF; if (b in 65..90) (b + 32).toByte() else pattern[i] }
        } else pattern
        wholeContent?.let { data ->
            for (i in 0..(data.size - searchPattern.size)) {
                if (locations.size >= 2000) break
                if (regionMatches(i, ignoreCase, data, searchPattern)) locations += i.toLong()
            }
            return locations
        }
        val buffer = ByteArray(262144)
        var bufferLen = 0
        var bufferOffset = 0L
        source.openInputStream(file).use { stream ->
            while (locations.size < 2000 && shouldContinue() ) {
                while (bufferLen < buffer.size) {
                    val read = stream.read(buffer, bufferLen, buffer.size - bufferLen)
                    if (read < 0) break
                    bufferLen += read
                }
                if (bufferLen < searchPattern.size) break
                for (i in 0..(bufferLen - searchPattern.size)) {
                    if (regionMatches(i, ignoreCase, buffer, searchPattern)) {
                        locations += bufferOffset + i
                        if (locations.size >= 2000) break
                    }
                }
                // A block that did not fill means the stream ended, so nothing is left to scan.
                if (bufferLen < buffer.size) break
                // Keep the tail so matches spanning two reads are found.
                val keep = searchPattern.size - 1
                System.arraycopy(buffer, bufferLen - keep, buffer, 0, keep)
                // For a 4-byte pattern, 3 tail bytes move to the front and bufferOffset grows by
                // bufferLen minus 3, keeping reported positions absolute in the file.
                bufferOffset += bufferLen - keep
                bufferLen = keep
            }
        }
        return locations
    }

    // Whether pattern (already lowered when ignoreCase) matches data at start; only ASCII A–Z in
    // data are lowered for the comparison.
    private fun regionMatches(start: Int, ignoreCase: Boolean, data: ByteArray, pattern: ByteArray): Boolean {
        for (k in pattern.indices) {
            var b = data[start + k].toInt() and 0xFF
            if (ignoreCase && b in 65..90) b += 32
            if (b.toByte() != pattern[k]) return false
        }
        return true
    }

    override fun isOpen(): Boolean {
        return opened
    }

    override fun close() {
        // Errors from closing are ignored so the fields below are still cleared.
        runCatching { reader?.close() }
        reader = null
        wholeContent = null
        chunkCache.evictAll()
    }
}
