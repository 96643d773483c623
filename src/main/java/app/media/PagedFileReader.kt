/*
 * Serves byte ranges of a file from a fully loaded wholeFile array or, when that is absent, from
 * 64 KiB pages read through stream into an LRU cache. loadPage fills pages under a mutex, and
 * readBytes returns null until every page a row touches is cached. search scans wholeFile directly
 * or otherwise streams the file from source in blocks, matching ASCII case-insensitively and
 * stopping at 2000 hits. close drops the stream and all cached bytes.
 */
package app.media

import android.util.LruCache
import app.fs2.FileSystem
import app.fs2.RandomAccessSource
import app.fs2.XFile
import java.io.Closeable
import java.io.IOException
import kotlinx.coroutines.sync.Mutex

class PagedFileReader(val source: FileSystem, val file: XFile) : Closeable {
   /**
    * The cache key is the page index, and at most 24 pages of 64 KiB, about 1.5 MiB, stay
    * resident.
    */
   private val pageCache = LruCache<Int, ByteArray>(PAGE_COUNT)
   var wholeFile: ByteArray? = null
   var fileLength: Long = 0L
   var stream: RandomAccessSource? = null
   var opened: Boolean = false
   private val loadMutex = Mutex()

   suspend fun loadPage(page: Int) {
      // This unlocked check skips loaded pages cheaply. It is repeated under the lock so that two
      // callers racing on one page read it only once.
      if (wholeFile != null || pageCache[page] != null) {
         return
      }
      val start = page * PAGE_SIZE.toLong()
      if (start >= fileLength) {
         return
      }
      // The last page may be short: with fileLength 100000, page 1 starts at 65536 and wants 34464
      // bytes.
      val want = minOf(PAGE_SIZE.toLong(), fileLength - start).toInt()
      loadMutex.lock()
      try {
         if (pageCache[page] != null) {
            return
         }
         val stream = stream ?: return
         val buf = ByteArray(want)
         var read = 0
         // readAt may return fewer bytes than asked, so reading repeats until the page is full or
         // a read returns zero or less. A short page is stored trimmed.
         while (read < want) {
            val n = stream.readAt(start + read, buf, read, want - read)
            if (n <= 0) {
               break
            }
            read += n
         }
         pageCache.put(page, if (read == want) buf else buf.copyOf(read))
      } finally {
         loadMutex.unlock()
      }
   }

   override fun close() {
      runCatching {
         stream?.close()
      }
      stream = null
      wholeFile = null
      pageCache.evictAll()
   }

   /** Сырые байты диапазона. null — страница ещё не загружена. */
   fun readBytes(bytesPerRow: Int, rowStart: Long): ByteArray? {
      if (bytesPerRow <= 0 || rowStart < 0) {
         return ByteArray(0)
      }
      val whole = wholeFile
      if (whole != null) {
         if (rowStart >= whole.size) return ByteArray(0)
         val want = minOf(bytesPerRow.toLong(), whole.size - rowStart).toInt()
         return whole.copyOfRange(rowStart.toInt(), rowStart.toInt() + want)
      }
      val out = ByteArray(bytesPerRow)
      var filled = 0
      while (filled < bytesPerRow) {
         val pos = rowStart + filled
         // A row may straddle two pages: rowStart 65530 with 16 bytes per row takes 6 bytes from
         // page 0 and 10 bytes from page 1.
         val page = (pos / PAGE_SIZE).toInt()
         val data = pageCache[page] ?: return null
         val offset = (pos - page * PAGE_SIZE.toLong()).toInt()
         // Past the end of a short last page, the row ends early and a trimmed copy is returned.
         if (offset >= data.size) break
         val chunk = minOf(bytesPerRow - filled, data.size - offset)
         data.copyInto(out, filled, offset, offset + chunk)
         filled += chunk
      }
      return if (filled == bytesPerRow) out else out.copyOf(filled)
   }

   @Throws(IOException::class)
   fun search(pattern: ByteArray, ignoreCase: Boolean, cancel: JobActiveCheck, ): ArrayList<Long> {
      val hits = ArrayList<Long>()
      if (pattern.isEmpty()) {
         return hits
      }
      // The pattern is lowered once here, ASCII A to Z only, so regionMatches lowers just the data
      // side.
      val needle =
         if (ignoreCase)
            ByteArray(pattern.size) { index ->
               val b = pattern[index].toInt() and 0xFF
               if (b in 'A'.code..'Z'.code) (b + 32).toByte() else pattern[index]
            }
         else pattern
      val whole = wholeFile
      if (whole != null) {
         var i = 0
         while (i <= whole.size - needle.size && hits.size < MAX_SEARCH_HITS) {
            if (regionMatches(i, ignoreCase, whole, needle)) {
               hits.add(i.toLong())
            }
            i++
         }
         return hits
      }
      // Большой поток — скользящее окно без накопления страниц в
      // памяти: сохраняем последние needle.size - 1 байт как префикс
      // следующего блока.
      val blockSize = 256 * 1024
      val buffer = ByteArray(blockSize)
      var carry = 0
      var baseOffset = 0L
      source.openInputStream(file).use { input ->
         while (hits.size < MAX_SEARCH_HITS && cancel.invoke() == true) {
            var filled = carry
            while (filled < buffer.size) {
               val read = input.read(buffer, filled, buffer.size - filled)
               if (read < 0) {
                  break
               }
               filled += read
            }
            if (filled < needle.size) {
               break
            }
            val limit = filled - needle.size
            // The break leaves only this for loop; the outer while then sees the hit limit and
            // stops.
            for (j in 0..limit) {
               if (regionMatches(j, ignoreCase, buffer, needle)) {
                  hits.add(baseOffset + j)
                  if (hits.size >= MAX_SEARCH_HITS) {
                     break
                  }
               }
            }
            // A block that was not filled means the stream reached its end, so no further block
            // follows.
            if (filled < buffer.size) {
               break
            }
            val keep = needle.size - 1
            // With a 4-byte needle and a full 262144-byte block, keep is 3 and drop is 262141. The
            // last 3 bytes move to the front and baseOffset advances by 262141.
            val drop = filled - keep
            buffer.copyInto(buffer, 0, drop, drop + keep)
            baseOffset += drop
            carry = keep
         }
      }
      return hits
   }

   // Whether needle (already lowered when ignoreCase) matches data at start; only ASCII A–Z in
   // data are lowered for the comparison.
   private fun regionMatches(start: Int, ignoreCase: Boolean, data: ByteArray, needle: ByteArray): Boolean {
      for (k in needle.indices) {
         var b = data[start + k].toInt() and 0xFF
         if (ignoreCase && b in 'A'.code..'Z'.code) b += 32
         if (b.toByte() != needle[k]) return false
      }
      return true
   }

   private companion object {
      const val PAGE_SIZE = 64 * 1024
      const val PAGE_COUNT = 24
      const val MAX_SEARCH_HITS = 2000
   }
}
