/*
 * Serves random-access reads over a source of known length by caching 64 KiB chunks, keeping at
 * most 8 in an LRU cache. ensureRange loads one chunk under a mutex so that concurrent callers
 * fetch it only once. readCachedBytes never suspends and returns data only when every chunk it
 * spans is cached, so callers ensure those chunks first. close empties the cache and makes later
 * reads return null.
 */
package app.ui

import android.util.LruCache
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.math.min

internal class RangeByteCache(private val length: Long, private val source: ReadBytes) : ByteSource {
    private val mutex = Mutex()
    private val cache = LruCache<Int, ByteArray>(8)

    @Volatile private var closed = false

    init {
        require(length >= 0)
    }

    // Loads one 64 KiB chunk into the cache unless it is already there.
    override suspend fun ensureRange(chunk: Int) {
        require(chunk >= 0)
        // Chunk 3 starts at 3 * 65536 = 196608.
        val from = chunk.toLong() * 65536
        if (from >= length) return
        mutex.withLock {
            check(!closed)
            if (cache[chunk] == null) {
                // The last chunk can be short. With length 200000, chunk 3 holds 200000 - 196608 =
                // 3392 bytes.
                val size = min(65536L, length - from).toInt()
                val bytes = source(from, size)
                check(bytes.size == size) { "Incomplete hex range" }
                // Closed is checked again after the read, so a close that happens during the read
                // does not leave a chunk cached.
                if (!closed) cache.put(chunk, bytes)
            }
        }
    }

    override fun readCachedBytes(length: Int, start: Long): ByteArray? {
        if (closed) return null
        // An out-of-range start or a non-positive length gives an empty array. Null is kept for a
        // closed cache or a missing chunk.
        if (start < 0 || length <= 0 || start >= this.length) return ByteArray(0)
        val count = min(length.toLong(), this.length - start).toInt()
        val output = ByteArray(count)
        var filled = 0
        while (filled < output.size) {
            val position = start + filled
            // One uncached chunk makes the whole read return null, even if part of the output was
            // already copied.
            val bytes = cache[(position / 65536).toInt()] ?: return null
            val offset = (position % 65536).toInt()
            // For example, start 65530 with length 10 copies 6 bytes from chunk 0 at offset 65530,
            // then 4 bytes from chunk 1 at offset 0.
            val copied = min(output.size - filled, bytes.size - offset)
            check(copied > 0)
            bytes.copyInto(output, filled, offset, offset + copied)
            filled += copied
        }
        return output
    }

    override fun close() {
        closed = true
        cache.evictAll()
    }

    override val isOpen: Boolean
        get() = !closed
}
