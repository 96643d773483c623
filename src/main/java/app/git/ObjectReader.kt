/*
 * Looks up a 40-hex object id and returns its type code and inflated bytes. read tries the loose
 * file first, then each pack whose index loadPacks parsed into a PackIndex on first use. find
 * binary-searches that index for the id's pack offset, and readPacked decodes the entry there. For
 * delta entries readPacked recurses into the base, calling read again for ref deltas. applyDelta,
 * fileOf and the hex helpers are also exposed as static helpers.
 */
package app.git

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.RandomAccessFile
import java.util.zip.Inflater

/**
 * Reads git objects of one repository: loose objects (objects/xx/rest, zlib) and pack files
 * (objects/pack/<name>.idx version 2 with their .pack, including offset and ref deltas).
 * An object is its type (1 commit, 2 tree, 3 blob, 4 tag) and its bytes.
 */
class ObjectReader(private val store: ObjectStore) {

    /**
     * The parsed index of one pack: the id count, the fan-out table, the sorted 20-byte ids, the
     * 4-byte offsets and the 8-byte offset table, each a slice of the .idx bytes.
     */
    private class PackIndex(val pack: File, val count: Int, val fanout: IntArray, val ids: ByteArray, val offsets: ByteArray, val large: ByteArray)

    /**
     * Built on the first pack lookup and then kept, so packs that appear later are not seen by
     * this reader.
     */
    private val packs: List<PackIndex> by lazy { loadPacks() }

    fun read(id: String): Pair<Int, ByteArray>? {
        // Any id that is not a full 40 characters gives null; abbreviated ids are not expanded.
        if (id.length != 40) return null
        readLoose(id)?.let { return it }
        val raw = hexToBytes(id)
        for (p in packs) {
            val offset = find(p, raw)
            if (offset >= 0) {
                // Each packed read opens the pack file afresh and closes it before returning.
                RandomAccessFile(p.pack, "r").use { return readPacked(it, p, offset) }
            }
        }
        return null
    }

    private fun readLoose(id: String): Pair<Int, ByteArray>? {
        val data = store.readFile("objects/" + id.substring(0, 2) + "/" + id.substring(2)) ?: return null
        val all = inflateAll(data)
        // The inflated text is "<type> <size>", a NUL, then the body; only the type word is used.
        val nul = all.indexOf(0.toByte())
        if (nul < 0) return null
        val type = when (String(all, 0, all.indexOf(' '.code.toByte()), Charsets.US_ASCII)) {
            "commit" -> 1
            "tree" -> 2
            "blob" -> 3
            "tag" -> 4
            else -> return null
        }
        return Pair(type, all.copyOfRange(nul + 1, all.size))
    }

    private fun loadPacks(): List<PackIndex> {
        val result = ArrayList<PackIndex>()
        for (item in store.listChildren("objects/pack")) {
            if (!item.name.endsWith(".idx")) continue
            val idx = store.readFile("objects/pack/" + item.name) ?: continue
            // Packs are read through RandomAccessFile, so an index whose pack has no local file
            // behind the store is skipped.
            val pack = fileOf(store, "objects/pack/" + item.name.removeSuffix(".idx") + ".pack") ?: continue
            // Version 2 only: "\u00fftOc", version 2, 256 fan-out counts, ids, CRCs, 4-byte
            // offsets and then the 8-byte offsets the high bit points into.
            if (idx.size < 8 + 1024 || readInt(idx, 0) != 0xff744f63.toInt() || readInt(idx, 4) != 2) continue
            // fanout[b] counts the ids whose first byte is at most b, so fanout[255] is the total.
            val fanout = IntArray(256) { readInt(idx, 8 + it * 4) }
            val n = fanout[255]
            val idsStart = 8 + 1024
            // After the ids come n 4-byte CRCs, which are skipped, and then the n 4-byte offsets.
            val offStart = idsStart + 20 * n + 4 * n
            // The 8-byte table runs up to the 40-byte trailer of two checksums; maxOf keeps the
            // range from going negative.
            val largeStart = offStart + 4 * n
            result.add(
                PackIndex(
                    pack, n, fanout,
                    idx.copyOfRange(idsStart, idsStart + 20 * n),
                    idx.copyOfRange(offStart, offStart + 4 * n),
                    idx.copyOfRange(largeStart, maxOf(largeStart, idx.size - 40))
                )
            )
        }
        return result
    }

    private fun find(p: PackIndex, raw: ByteArray): Long {
        val first = raw[0].toInt() and 0xff
        // The fan-out limits the search to ids sharing the first byte; for first byte 0x3a the
        // search covers indexes fanout[0x39] to fanout[0x3a] - 1.
        var lo = if (first == 0) 0 else p.fanout[first - 1]
        var hi = p.fanout[first] - 1
        while (lo <= hi) {
            val mid = (lo + hi) ushr 1
            var cmp = 0
            for (i in 0 until 20) {
                // Bytes are compared unsigned, matching the sort order of the index.
                cmp = (p.ids[mid * 20 + i].toInt() and 0xff) - (raw[i].toInt() and 0xff)
                if (cmp != 0) break
            }
            when {
                cmp < 0 -> lo = mid + 1
                cmp > 0 -> hi = mid - 1
                else -> {
                    val off = readInt(p.offsets, mid * 4)
                    // A clear high bit means the value is the offset itself; otherwise its low 31
                    // bits index the 8-byte table, which is read as big-endian high and low
                    // halves.
                    if (off >= 0) return off.toLong()
                    val li = off and 0x7fffffff
                    return (readInt(p.large, li * 8).toLong() shl 32) or (readInt(p.large, li * 8 + 4).toLong() and 0xffffffffL)
                }
            }
        }
        // -1 means the id is not in this pack.
        return -1
    }

    private fun readPacked(file: RandomAccessFile, p: PackIndex, offset: Long): Pair<Int, ByteArray>? {
        file.seek(offset)
        var c = file.read()
        // Bits 4-6 of the first byte give the type, and its low 4 bits start the size; each
        // following byte adds 7 bits while the high bit is set, so 0x95 0x01 gives type 1 and size
        // 5 | (1 shl 4) = 21.
        val type = (c shr 4) and 7
        var size = (c and 15).toLong()
        var shift = 4
        while (c and 0x80 != 0) {
            c = file.read()
            size = size or ((c and 0x7f).toLong() shl shift)
            shift += 7
        }
        return when (type) {
            // The header's size is the exact length of the inflated output.
            1, 2, 3, 4 -> Pair(type, inflateAt(file, size.toInt()))
            6 -> {
                // Offset delta: the base lies a variable-length distance before this object.
                c = file.read()
                var back = (c and 0x7f).toLong()
                while (c and 0x80 != 0) {
                    c = file.read()
                    // Each continuation adds one before shifting, so 0x81 0x00 gives (1 + 1) shl 7
                    // = 256 bytes back.
                    back = ((back + 1) shl 7) or (c and 0x7f).toLong()
                }
                // Inflated before the recursive call, because that call seeks the file to the
                // base.
                val delta = inflateAt(file, size.toInt())
                val base = readPacked(file, p, offset - back) ?: return null
                // The result takes the base's type, since a delta entry carries none of its own.
                Pair(base.first, applyDelta(base.second, delta))
            }
            7 -> {
                // Ref delta: the base is named by its 20-byte id.
                val baseId = ByteArray(20)
                file.readFully(baseId)
                val delta = inflateAt(file, size.toInt())
                // The base may be loose or in any pack, so it goes through read instead of this
                // file.
                val base = read(bytesToHex(baseId)) ?: return null
                Pair(base.first, applyDelta(base.second, delta))
            }
            else -> null
        }
    }

    private fun inflateAt(file: RandomAccessFile, size: Int): ByteArray {
        val inflater = Inflater()
        val out = ByteArray(size)
        val buf = ByteArray(8192)
        var done = 0
        try {
            // Stops once the stream ends or out is full; input comes from the current file
            // position in 8 KiB reads.
            while (!inflater.finished() && done < size) {
                if (inflater.needsInput()) {
                    val n = file.read(buf)
                    if (n <= 0) break
                    inflater.setInput(buf, 0, n)
                }
                done += inflater.inflate(out, done, size - done)
                if (inflater.needsDictionary()) break
            }
        } finally {
            // Releases the inflater's native memory on every path.
            inflater.end()
        }
        return out
    }

    private fun inflateAll(data: ByteArray): ByteArray {
        val inflater = Inflater()
        inflater.setInput(data)
        val out = ByteArrayOutputStream(data.size * 2)
        val buf = ByteArray(8192)
        try {
            while (!inflater.finished()) {
                val n = inflater.inflate(buf)
                // No output while more input or a dictionary is needed means the data ended;
                // breaking here prevents an endless loop.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break
                out.write(buf, 0, n)
            }
        } finally {
            inflater.end()
        }
        return out.toByteArray()
    }

    companion object {

        /** Builds the target of a git delta (two sizes, then copy and insert instructions) from [base]. */
        @JvmStatic
        fun applyDelta(base: ByteArray, delta: ByteArray): ByteArray {
            var pos = 0
            fun varint(): Long {
                var result = 0L
                var shift = 0
                while (true) {
                    val b = delta[pos++].toInt() and 0xff
                    result = result or ((b and 0x7f).toLong() shl shift)
                    shift += 7
                    if (b and 0x80 == 0) return result
                }
            }
            varint()
            // The first varint is the base size and is not checked; the second sets the result
            // size.
            val out = ByteArray(varint().toInt())
            var o = 0
            while (pos < delta.size) {
                val op = delta[pos++].toInt() and 0xff
                if (op and 0x80 != 0) {
                    var off = 0
                    var len = 0
                    // A copy op uses bits 0-3 to say which offset bytes follow and bits 4-6 which
                    // length bytes follow, low byte first; 0x91 0x0a 0x05 copies 5 bytes from base
                    // offset 10.
                    for (i in 0 until 4) if (op and (1 shl i) != 0) off = off or ((delta[pos++].toInt() and 0xff) shl (8 * i))
                    for (i in 0 until 3) if (op and (0x10 shl i) != 0) len = len or ((delta[pos++].toInt() and 0xff) shl (8 * i))
                    // The delta format encodes a copy length of 0x10000 as zero.
                    if (len == 0) len = 0x10000
                    System.arraycopy(base, off, out, o, len)
                    o += len
                } else if (op != 0) {
                    // Ops 1 to 127 insert that many bytes taken straight from the delta.
                    System.arraycopy(delta, pos, out, o, op)
                    pos += op
                    o += op
                } else {
                    // Op 0 is reserved in the delta format and is rejected.
                    throw IllegalStateException("bad delta")
                }
            }
            return out
        }

        /** The local file behind [path] of a folder store, or null for other stores. */
        @JvmStatic
        fun fileOf(store: ObjectStore, path: String): File? = when (store) {
            is DirStore -> store.resolveFile(path).takeIf { it.isFile }
            is LayeredStore -> fileOf(store.first, path) ?: fileOf(store.second, path)
            else -> null
        }

        /**
         * Reads a big-endian 32-bit value, the form every index field uses.
         */
        private fun readInt(b: ByteArray, i: Int): Int =
            ((b[i].toInt() and 0xff) shl 24) or ((b[i + 1].toInt() and 0xff) shl 16) or
                ((b[i + 2].toInt() and 0xff) shl 8) or (b[i + 3].toInt() and 0xff)

        /**
         * Two hex digits per byte, so "0aff" gives 10 and -1.
         */
        @JvmStatic
        fun hexToBytes(hex: String): ByteArray = ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

        /**
         * Lowercase with two digits per byte, so 10 becomes "0a".
         */
        @JvmStatic
        fun bytesToHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it.toInt() and 0xff) }
    }
}
