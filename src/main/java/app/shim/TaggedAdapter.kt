/*
 * Bundles many unrelated roles behind one class: each constructor sets kind and stores one object
 * in delegate, and each method casts delegate to the type it needs, so a method works only on an
 * instance built with a matching delegate and otherwise fails with ClassCastException. Roles
 * include JCA factories bound to a BouncyCastle provider, a length-prefixed byte writer, a
 * subtitle factory that adds PGS, file and zip access rooted at a File or ZipOutputStream,
 * terminal session callbacks, profile-install logging, list layout insets and a cached directory
 * listing. The Matroska methods write straight into a MatroskaExtractor's fields.
 * handleMasterElement creates currentTrack and resets per-group and per-cue state, the scalar
 * setters then fill it in, and parseEbmlElement keeps a block's progress in parser.blockState
 * across calls.
 */
package app.shim

import app.anim.ContentCompat
import app.anim.DispatchRunnable
import app.arrays.ArrayUtils
import app.codec.SubtitleParserFactory
import app.compat.MultiRoleHolder
import app.concurrent.ExecutorFactory
import app.container.SampleExtractor
import app.crypto.ed25519.Ed25519Key
import app.crypto.ed25519.Ed25519Signer
import app.dialogs.SeekableReader
import app.extractor.ByteReader
import app.extractor.CryptoData
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.ExtractorsFactory
import app.extractor.ReleasableHandle
import app.extractor.UnseekableSeekMap
import app.files.EpisodeInfo
import app.git.ItemInfo as FileEntry
import app.format.ColorMapping
import app.format.ItemInfo
import app.format.ParserException
import app.keys.KeyAlgorithm
import app.keys.SettingsCache
import app.list.BoundsCallback
import app.list.ListLayoutManager
import app.list.ListLayoutParams
import app.matroska.MatroskaExtractor
import app.matroska.Track
import app.media.PgsParser
import app.media.SessionManager
import app.ui.TerminalTaskRunner
import app.media.TrackingExtractor
import app.net.CacheEntry
import app.net.LruCache2
import app.ops.CompletedOperation
import app.ops.Operation
import app.ops.OperationListener
import app.opstate.OperationHost
import app.opstate.ResultEvent
import app.pqc.OtsParameters
import app.profile.InstallCallback
import app.signing.SignatureSpec
import app.subtitle.ChildOrder
import app.subtitle.SortSelectionHandler
import androidx.media3.extractor.text.SubtitleParser
import app.tasks.DialogBinding
import app.util.Preconditions
import app.viewmodel.CreationExtras
import app.viewmodel.EmptyExtras
import app.fs2.FileSystem
import app.fs2.XFile
import archive.EntryWriter
import archive.ExtractListener
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.profileinstaller.ProfileInstallReceiver
import com.termux.terminal.TerminalSession
import com.termux.terminal.TerminalSessionClient
import com.termux.view.TerminalView
import com.dormeno.app.ui.TerminalActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.io.Serializable
import java.math.BigInteger
import java.security.AlgorithmParameters
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.Signature
import java.security.cert.CertificateFactory
import java.util.Arrays
import java.util.Collections
import java.util.UUID
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKeyFactory
import org.bouncycastle.jce.provider.BouncyCastleProvider
import kotlin.reflect.KClass

/**
 * kind is read only by toString here. Which methods are valid follows from the runtime type of
 * delegate, not from kind.
 */
class TaggedAdapter : ProviderHelper, ContentCompat, ExtractorsFactory, TerminalSessionClient, SortSelectionHandler, ChildOrder, ExtractListener, EpisodeInfo, Ed25519Key, SettingsCache, InstallCallback, BoundsCallback, OperationListener {

    /**
     * Chooses the delegate by kind: 1 a new ByteArrayOutputStream for the write methods, 10 an
     * LruCache2 for listCachedFiles, 13 a SubtitleParserFactory, 27 none. Every other value gets a
     * BouncyCastle provider for the JCA getters.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            1 -> delegate = ByteArrayOutputStream()
            10 -> delegate = LruCache2(16, 0.75f, true, 0)
            13 -> delegate = SubtitleParserFactory(26)
            27 -> Unit
            else -> synchronized(TaggedAdapter::class.java) {
                // A provider registered under the name "BC" is preferred. The as? cast yields null
                // when none is registered or it is another class, and then the cached companion
                // instance is used, created on first need.
                var p = Security.getProvider("BC") as? BouncyCastleProvider
                if (p == null) {
                    if (bcProvider == null) bcProvider = BouncyCastleProvider()
                    p = bcProvider
                }
                delegate = p
            }
        }
    }

    /**
     * Set by every constructor. Only toString reads it, giving kind 2 its ContentInfo form.
     */
    var kind: Int = 0
    /**
     * The single backing object for whichever role this instance plays. Nearly every method casts
     * it without checking.
     */
    var delegate: Any? = null

    /**
     * This is the only way to get delegate types no other constructor creates, such as File,
     * ZipOutputStream, MatroskaExtractor, View, TerminalActivity, ListLayoutManager, OperationHost
     * or a list.
     */
    constructor(kind: Int, delegate: Any?) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Validates in a fixed order: params present, every element non-null, element count equal to
     * params.len, each element's length equal to params.digestSize. For example, len 3 and
     * digestSize 32 need exactly three 32-byte arrays.
     */
    constructor(params: OtsParameters?, bs: Array<ByteArray?>) {
        kind = 5
        if (params == null) throw NullPointerException("params == null")
        // The null scan covers all elements before any size check, so a null element is reported
        // even when the count is also wrong.
        var i = 0
        while (true) {
            if (i >= bs.size) break
            if (bs[i] == null) throw NullPointerException("publicKey byte array == null")
            i++
        }
        if (bs.size != params.len) throw IllegalArgumentException("wrong publicKey size")
        for (b in bs) {
            if (b!!.size != params.digestSize) throw IllegalArgumentException("wrong publicKey format")
        }
        // Stores what ArrayUtils.cloneArray returns rather than the caller's array object.
        delegate = ArrayUtils.cloneArray(bs)
    }

    constructor(spec: SignatureSpec?) {
        kind = 19
        delegate = Ed25519Signer()
    }

    /**
     * Supplies EmptyExtras.DEFAULT, so both forms end in the three-argument constructor.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory) : this(store, factory, EmptyExtras.DEFAULT)

    /**
     * Store, factory and extras are held together in a MultiRoleHolder, which getViewModel later
     * asks for instances by key.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, extras: CreationExtras) {
        kind = 20
        val c = MultiRoleHolder(store, factory, extras)
        delegate = c
    }

    constructor(algorithm: KeyAlgorithm?, key: PublicKey) {
        kind = 6
        delegate = key
    }

    constructor(text: EditText) {
        kind = 14
        delegate = DialogBinding(text)
    }

    constructor(uuid: UUID?, version: Int, data: ByteArray?, keyIds: Array<UUID>?) {
        kind = 9
        delegate = uuid
    }

    /**
     * Pool with zero core threads and no upper bound. A SynchronousQueue holds no tasks, so each
     * submission goes to an idle thread or starts a new one, and threads idle for 60 seconds exit.
     */
    constructor(threadFactory: ExecutorFactory) {
        kind = 29
        delegate = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), threadFactory)
    }

    /**
     * kind 2 gives toString its ContentInfo form. getSource, getFlags, getClip and getContentInfo
     * all read this delegate.
     */
    constructor(info: ContentInfo) {
        kind = 2
        delegate = info
    }

    /**
     * A PGS mime type, matched ignoring case, gets a new PgsParser and every other format goes to
     * the wrapped factory. supportsFormat and getFormatSupport apply the same test, so the three
     * answer consistently.
     */
    override fun createDecoder(format: ItemInfo): SubtitleParser {
        return if ("application/pgs".equals(format.mimeType, ignoreCase = true)) PgsParser() else (delegate as SubtitleParserFactory).createDecoder(format)
    }

    override fun getSource(): Int {
        return (delegate as ContentInfo).source
    }

    /**
     * Returns an empty list when listFiles gives null, which happens when the path is not a
     * directory or cannot be read. Entries keep the order listFiles returns.
     */
    override fun listChildren(path: String): List<FileEntry> {
        val files = resolveFile(path).listFiles() ?: return emptyList()
        val result = ArrayList<FileEntry>(files.size)
        for (f in files) {
            val name = f.name
            val directory = f.isDirectory
            val length = f.length()
            // Milliseconds become whole seconds by integer division, for example 1,699 ms becomes
            // 1.
            val l = f.lastModified() / 1000
            result.add(FileEntry(name, directory, length, l))
        }
        return result
    }

    /**
     * Adds the bottom margin to the decorated bottom edge, for example 300 plus a margin of 8
     * gives 308. getTopInset mirrors this by subtracting the top margin.
     */
    override fun getBottomInset(view: View): Int {
        val layoutParams = view.layoutParams as ListLayoutParams
        return ListLayoutManager.getDecoratedBottom(view) + layoutParams.bottomMargin
    }

    /**
     * Like every JCA getter here, this looks up only in the delegate provider rather than
     * searching all registered providers, and throws if that provider lacks the algorithm.
     */
    override fun getSecretKeyFactory(algorithm: String): SecretKeyFactory {
        return SecretKeyFactory.getInstance(algorithm, delegate as BouncyCastleProvider)
    }

    /**
     * Writes one file into the shared zip stream by opening an entry, letting the writer stream
     * the content, then closing the entry. Anything written between putNextEntry and closeEntry
     * belongs to that entry, so this order must hold.
     */
    override fun writeEntry(name: String, entryFile: XFile, writer: EntryWriter) {
        val entry = ZipEntry(name)
        val time = entryFile.lastModified
        // A lastModified of zero or less counts as unknown and leaves the entry's time unset.
        if (time > 0L) entry.time = time
        val zipOutputStream = delegate as ZipOutputStream
        zipOutputStream.putNextEntry(entry)
        writer.write(entryFile, zipOutputStream)
        zipOutputStream.closeEntry()
    }

    /**
     * Accepts only index 0 and always answers 0. Any other index fails the precondition.
     */
    override fun checkZero(i: Int): Long {
        Preconditions.checkArgument(i == 0)
        return 0L
    }

    /**
     * Extractors from the wrapped default factory pass through wrapExtractors, the same as in
     * createDefaultExtractors.
     */
    override fun createExtractors(uri: Uri, map: Map<String, List<String>>): Array<ReleasableHandle?> {
        return wrapExtractors((delegate as DefaultExtractorsFactory).createExtractors(uri, map))
    }

    override fun getTopInset(view: View): Int {
        val layoutParams = view.layoutParams as ListLayoutParams
        return ListLayoutManager.getDecoratedTop(view) - layoutParams.topMargin
    }

    override fun getSelf(): Any {
        return this
    }

    override fun getKeyFactory(algorithm: String): KeyFactory {
        return KeyFactory.getInstance(algorithm, delegate as BouncyCastleProvider)
    }

    override fun createDefaultExtractors(): Array<ReleasableHandle?> {
        return wrapExtractors((delegate as DefaultExtractorsFactory).createDefaultExtractors())
    }

    /**
     * Builds a new array of the same length. Each SampleExtractor is replaced by a
     * TrackingExtractor around it, while nulls and other handles keep their places, and the input
     * array is left unchanged.
     */
    private fun wrapExtractors(nS: Array<ReleasableHandle?>): Array<ReleasableHandle?> {
        val m1 = arrayOfNulls<ReleasableHandle?>(nS.size)
        for (i in nS.indices) {
            val n = nS[i]
            m1[i] = if (n is SampleExtractor) TrackingExtractor(n) else n
        }
        return m1
    }

    /**
     * The cast checks that operation is a CompletedOperation before running the runnable that the
     * owner dispatcher's tasks return for argument 3.
     */
    override fun release(operation: Operation) {
        operation as CompletedOperation
        (delegate as OperationHost).owner.dispatcher.tasks.obtain(3).run()
    }

    override fun writeBytes(bs: ByteArray, i1: Int, i2: Int) {
        (delegate as Ed25519Key).writeBytes(bs, i1, i2)
    }

    override fun getVersion(): Int {
        return 1
    }

    /**
     * Handles binary elements for the delegate MatroskaExtractor. Ids other than 161 and 163 read
     * or skip exactly size bytes into parser or track fields and return. 161 and 163 carry sample
     * blocks, handled by blockState: 0 reads the track number, 1 reads the header and lacing
     * sizes, 2 writes samples. The state lives in the parser, so a later call continues from the
     * stored stage.
     */
    fun parseEbmlElement(id: Int, size: Int, input: ByteReader) {
        val parser = delegate as MatroskaExtractor
        val tracks = parser.tracks
        // Offset in scratch where lacing sizes begin: after the 3 header bytes and the
        // sample-count byte.
        var offset = 4
        if (id != 161 && id != 163) {
            // An id not listed here is rejected as malformed rather than skipped.
            when (id) {
                165 -> {
                    // Outside state 2 the payload is neither read nor skipped.
                    if (parser.blockState == 2) {
                        val track = tracks.get(parser.blockTrackNumber) as Track
                        // The payload is kept only for additional id 4 on a V_VP9 track, read into
                        // blockAdditionalData after reset(size). Anything else is skipped, so the
                        // input still moves past the element.
                        if (parser.blockAdditionalId == 4 && "V_VP9" == track.codecId) {
                            val p2 = parser.blockAdditionalData
                            p2.reset(size)
                            input.readFully(p2.data, 0, size, false)
                        } else {
                            input.skipFully(size, false)
                        }
                    }
                }

                16877 -> {
                    parser.checkTrackEntry(id)
                    val y = parser.currentTrack
                    val h = y.blockAddIdType
                    // Only the two listed blockAddIdType values keep the payload as
                    // dolbyVisionConfigBytes. Any other type skips it.
                    if (h != 1685485123 && h != 1685480259) {
                        input.skipFully(size, false)
                    } else {
                        y.dolbyVisionConfigBytes = ByteArray(size)
                        input.readFully(y.dolbyVisionConfigBytes, 0, size, false)
                    }
                }

                16981 -> {
                    parser.checkTrackEntry(id)
                    parser.currentTrack.sampleStrippedBytes = ByteArray(size)
                    input.readFully(parser.currentTrack.sampleStrippedBytes, 0, size, false)
                }

                // The payload is read before checkTrackEntry runs, then stored in a CryptoData
                // built with the fixed arguments 1, 0, 0.
                18402 -> {
                    val bs = ByteArray(size)
                    input.readFully(bs, 0, size, false)
                    parser.checkTrackEntry(id)
                    parser.currentTrack.cryptoData = CryptoData(1, 0, 0, bs)
                }

                21419 -> {
                    // Zeroes the scratch and right-aligns the payload in its 4 bytes before
                    // reading from position 0. For example, size 2 fills indices 2 and 3 and
                    // leaves 0 and 1 at zero.
                    val ex = parser.seekIdScratch
                    Arrays.fill(ex.data, 0.toByte())
                    input.readFully(ex.data, 4 - size, size, false)
                    ex.setPosition(0)
                    parser.seekEntryId = ex.readUnsignedInt().toInt()
                }

                25506 -> {
                    parser.checkTrackEntry(id)
                    parser.currentTrack.codecPrivate = ByteArray(size)
                    input.readFully(parser.currentTrack.codecPrivate, 0, size, false)
                }

                30322 -> {
                    parser.checkTrackEntry(id)
                    parser.currentTrack.projectionData = ByteArray(size)
                    input.readFully(parser.currentTrack.projectionData, 0, size, false)
                }

                else -> throw ParserException.malformed(null, "Unexpected id: $id")
            }
            // Non-block elements end here, so the block logic below runs only for 161 and 163.
            return
        }

        val scratch = parser.scratch

        // The track number is a variable-length integer of up to 8 bytes. Its length is saved
        // because every later size calculation subtracts it from size.
        if (parser.blockState == 0) {
            val reader = parser.varintReader
            parser.blockTrackNumber = reader.readUnsignedVarint(input, false, true, 8).toInt()
            parser.blockTrackNumberLength = reader.lastLength
            // Resets blockDurationUs to the same sentinel handleMasterElement gives cueTimeUs, so
            // a duration from the previous block is not carried over.
            parser.blockDurationUs = -9223372036854775807L
            parser.blockState = 1
            // Empties scratch so the totals passed to readScratch below count from the start of
            // the block header.
            scratch.reset(0)
        }

        // A block for an unknown track is skipped whole, minus the track number bytes already
        // read, and the state returns to 0.
        val track = tracks.get(parser.blockTrackNumber) as Track?
        if (track == null) {
            input.skipFully(size - parser.blockTrackNumberLength, false)
            parser.blockState = 0
            return
        }

        // State 1 reads the 3-byte header: two timecode bytes, then a flags byte whose bits 1 and
        // 2 select the lacing.
        if (parser.blockState == 1) {
            parser.readScratch(input, 3)
            // Example: flags 0x86 gives (0x86 and 6) shr 1 = 3, EBML lacing. Flags 0x80 gives 0,
            // no lacing.
            val lacing = (scratch.data[2].toInt() and 6) shr 1
            if (lacing == 0) {
                parser.blockSampleCount = 1
                var sizes: IntArray? = parser.blockSampleSizes
                if (sizes == null) {
                    sizes = IntArray(1)
                } else if (sizes.size < 1) {
                    sizes = IntArray(Math.max(sizes.size * 2, 1))
                }
                parser.blockSampleSizes = sizes
                // Example: size 100 with a 1-byte track number leaves 100 - 1 - 3 = 96 bytes for
                // the single sample.
                sizes[0] = size - parser.blockTrackNumberLength - 3
            } else {
                parser.readScratch(input, 4)
                // The fourth byte holds the count minus one, so 0 means one sample and 255 means
                // 256.
                val sampleCount = (scratch.data[3].toInt() and 0xff) + 1
                parser.blockSampleCount = sampleCount
                // The sizes array is reused across blocks and replaced only when too small, by an
                // array of twice the old length or the needed count, whichever is larger.
                var sizes: IntArray? = parser.blockSampleSizes
                if (sizes == null) {
                    sizes = IntArray(sampleCount)
                } else if (sizes.size < sampleCount) {
                    sizes = IntArray(Math.max(sizes.size * 2, sampleCount))
                }
                parser.blockSampleSizes = sizes
                when (lacing) {
                    // Xiph lacing: sizes are runs of 255-valued bytes
                    1 -> {
                        // Each size except the last is the sum of its bytes up to and including
                        // the first one below 255, for example 255, 255, 10 gives 520.
                        var sampleIndex = 0
                        var totalSize = 0
                        var lastIndex = 0
                        while (true) {
                            lastIndex = parser.blockSampleCount - 1
                            if (sampleIndex >= lastIndex) break
                            sizes[sampleIndex] = 0
                            while (true) {
                                val next = offset + 1
                                parser.readScratch(input, next)
                                val byteValue = scratch.data[offset].toInt() and 0xff
                                sizes[sampleIndex] += byteValue
                                val sampleSize = sizes[sampleIndex]
                                offset = next
                                if (byteValue != 255) {
                                    totalSize += sampleSize
                                    sampleIndex++
                                    break
                                }
                            }
                        }
                        // The last sample gets the rest. Example: size 1000, a 1-byte track number
                        // and two samples laced as 255, 10 leave offset at 6, so 1000 - 1 - 6 -
                        // 265 = 728.
                        sizes[lastIndex] = size - parser.blockTrackNumberLength - offset - totalSize
                    }

                    // fixed-size lacing
                    2 -> {
                        // Every sample gets an equal share of what follows the track number and
                        // the 4 header bytes. Integer division drops the remainder, for example 97
                        // bytes over 3 samples gives 32 each.
                        val fixedSize = size - parser.blockTrackNumberLength - 4
                        val count = parser.blockSampleCount
                        Arrays.fill(sizes, 0, count, fixedSize / count)
                    }

                    // EBML lacing: varint sizes, later ones relative to the previous
                    3 -> {
                        var sampleIndex = 0
                        var totalSize = 0
                        var lastIndex = 0
                        while (true) {
                            lastIndex = parser.blockSampleCount - 1
                            if (sampleIndex >= lastIndex) break
                            sizes[sampleIndex] = 0
                            var next = offset + 1
                            parser.readScratch(input, next)
                            // A zero first byte has no marker bit, so no varint length can be read
                            // from it.
                            if (scratch.data[offset].toInt() == 0) throw ParserException.malformed(null, "No valid varint length mask found")
                            var maskIndex = 0
                            var value = 0L
                            while (true) {
                                if (maskIndex >= 8) {
                                    value = 0L
                                    offset = next
                                    break
                                }
                                // The first set bit from the top sets how many bytes follow. For
                                // example, 0x81 has maskIndex 0 and value 1, while 0x40 0x05 has
                                // maskIndex 1 and value 5.
                                val mask = 1 shl (7 - maskIndex)
                                if ((scratch.data[offset].toInt() and mask) == 0) {
                                    maskIndex++
                                    continue
                                }
                                val end = next + maskIndex
                                parser.readScratch(input, end)
                                // Clears the marker bit and appends the next maskIndex bytes, high
                                // byte first.
                                value = (scratch.data[offset].toInt() and 0xff and mask.inv()).toLong()
                                while (next < end) {
                                    value = (value shl 8) or (scratch.data[next].toInt() and 0xff).toLong()
                                    next++
                                }
                                // Sizes after the first are signed differences stored with a bias
                                // of 2^(7n-1) - 1 for an n-byte varint. For one byte the bias is
                                // 63, so 0xBF (raw 63) means no change and 0x80 (raw 0) means
                                // minus 63.
                                if (sampleIndex > 0) value -= (1L shl (maskIndex * 7 + 6)) - 1L
                                offset = end
                                break
                            }
                            // Rejects values outside the Int range before narrowing.
                            if (value < Int.MIN_VALUE.toLong() || value > Int.MAX_VALUE.toLong()) throw ParserException.malformed(null, "EBML lacing sample size out of range.")
                            var sampleSize = value.toInt()
                            // Adds the previous sample's size to turn the difference into an
                            // absolute size.
                            if (sampleIndex != 0) sampleSize += sizes[sampleIndex - 1]
                            sizes[sampleIndex] = sampleSize
                            totalSize += sampleSize
                            sampleIndex++
                        }
                        // The last size is the remainder, computed the same way as for Xiph
                        // lacing.
                        sizes[lastIndex] = size - parser.blockTrackNumberLength - offset - totalSize
                    }

                    else -> throw ParserException.malformed(null, "Unexpected lacing value: $lacing")
                }
            }

            val a1 = scratch.data
            // The timecode is a signed 16-bit offset from the cluster time, because the first byte
            // keeps its sign through toInt. For example, 0xFF 0xFE gives -2.
            val timecode = (a1[0].toInt() shl 8) or (a1[1].toInt() and 0xff)
            val l = parser.clusterTimecodeUs
            parser.blockTimeUs = parser.scaleTimecodeToUs(timecode.toLong()) + l
            // Samples are flagged 1 when the track type is 1, or for id 163 when the top flags bit
            // is set. All others get 0.
            parser.blockFlags = if (track.type == 1 || (id == 163 && (scratch.data[2].toInt() and 0x80) == 128)) 1 else 0
            parser.blockState = 2
            parser.blockSampleIndex = 0
        }

        // Id 163 writes and commits each sample in turn. Each timestamp is offset by its index
        // times the default duration in microseconds, for example index 2 at 20,000,000 ns adds
        // 40,000 us. Then the state returns to 0.
        if (id == 163) {
            while (parser.blockSampleIndex < parser.blockSampleCount) {
                val o = parser.writeSampleData(input, track, parser.blockSampleSizes!![parser.blockSampleIndex], false)
                val l = parser.blockTimeUs
                parser.commitSampleToOutput(track, parser.blockSampleIndex * track.defaultSampleDurationNs / 1000 + l, parser.blockFlags, o, 0)
                parser.blockSampleIndex = parser.blockSampleIndex + 1
            }
            parser.blockState = 0
        } else {
            // Id 161 commits nothing here. Each stored size is replaced by what writeSampleData
            // returns, and blockState stays 2.
            while (parser.blockSampleIndex < parser.blockSampleCount) {
                val iss = parser.blockSampleSizes!!
                iss[parser.blockSampleIndex] = parser.writeSampleData(input, track, iss[parser.blockSampleIndex], true)
                parser.blockSampleIndex = parser.blockSampleIndex + 1
            }
        }
    }

    /**
     * An empty path means the root File itself, and anything else is resolved beneath it.
     * listChildren, getFileInfo, readBytes and openSeekable all rely on this.
     */
    fun resolveFile(path: String): File {
        return if (path.isEmpty()) (delegate as File) else File(delegate as File, path)
    }

    /**
     * Stores floating-point elements after checkTrackEntry for track fields. Duration is truncated
     * to Long, sample rate to Int (44100.0 becomes 44100) and the rest narrowed to Float. Unknown
     * ids are ignored, unlike parseEbmlElement.
     */
    fun setDoubleElement(id: Int, value: Double) {
        val parser = delegate as MatroskaExtractor
        when (id) {
            181 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.sampleRate = value.toInt()
            }
            17545 -> parser.durationTimecode = value.toLong()
            21969 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.primaryRChromaticityX = value.toFloat()
            }
            21970 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.primaryRChromaticityY = value.toFloat()
            }
            21971 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.primaryGChromaticityX = value.toFloat()
            }
            21972 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.primaryGChromaticityY = value.toFloat()
            }
            21973 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.primaryBChromaticityX = value.toFloat()
            }
            21974 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.primaryBChromaticityY = value.toFloat()
            }
            21975 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.whitePointChromaticityX = value.toFloat()
            }
            21976 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.whitePointChromaticityY = value.toFloat()
            }
            21977 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.maxMasteringLuminance = value.toFloat()
            }
            21978 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.minMasteringLuminance = value.toFloat()
            }
            30323 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.projectionPoseYaw = value.toFloat()
            }
            30324 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.projectionPosePitch = value.toFloat()
            }
            30325 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.projectionPoseRoll = value.toFloat()
            }
        }
    }

    /**
     * The key is a fixed prefix plus the qualified class name, so one class always maps to one
     * stored instance. Local and anonymous classes have no qualified name and are refused.
     */
    fun getViewModel(modelClass: KClass<*>): ViewModel {
        val canonicalName = modelClass.qualifiedName
        if (canonicalName == null) throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        val key = "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName"
        return (delegate as MultiRoleHolder).obtainViewModel(modelClass, key)
    }

    /**
     * Does nothing when delegate is null. Otherwise it closes the soft keyboard for the window the
     * view is attached to.
     */
    fun hideKeyboard() {
        val v = delegate as View? ?: return
        val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    /**
     * Handles integer elements. Some ids only validate and throw on unsupported values, cue ids
     * are ignored once sentSeekMap is set, and track ids call checkTrackEntry before writing
     * currentTrack. Unknown ids are ignored.
     */
    fun setLongElement(id: Int, value: Long) {
        val parser = delegate as MatroskaExtractor
        when (id) {
            // Keeps only the first position seen for each cue point. The -1 set when the cue point
            // starts means it has not been assigned yet.
            240 -> if (!parser.sentSeekMap) {
                parser.checkCuePoint(id)
                if (parser.cueRelativePosition == -1L) parser.cueRelativePosition = value
            }
            241 -> if (!parser.sentSeekMap) {
                parser.checkCuePoint(id)
                if (parser.cueClusterPosition == -1L) parser.cueClusterPosition = value
            }
            20529 -> if (value != 0L) {
                throw ParserException.malformed(null, "ContentEncodingOrder $value not supported")
            }
            20530 -> if (value != 1L) {
                throw ParserException.malformed(null, "ContentEncodingScope $value not supported")
            }
            // Remaps the container's track type through a fixed table, for example 17 becomes 3.
            // Unlisted values become -1.
            131 -> {
                val type = value.toInt()
                parser.checkTrackEntry(id)
                parser.currentTrack.type = when (type) {
                    1 -> 2
                    2 -> 1
                    17 -> 3
                    33 -> 5
                    else -> -1
                }
            }
            136 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.flagDefault = value == 1L
            }
            // Times pass through scaleTimecodeToUs, which relies on the parser's timecodeScale;
            // that scale is set by id 2807729 below.
            155 -> parser.blockDurationUs = parser.scaleTimecodeToUs(value)
            159 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.channelCount = value.toInt()
            }
            176 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.width = value.toInt()
            }
            179 -> if (!parser.sentSeekMap) {
                parser.checkCuePoint(id)
                parser.cueTimeUs = parser.scaleTimecodeToUs(value)
            }
            186 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.height = value.toInt()
            }
            215 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.number = value.toInt()
            }
            231 -> parser.clusterTimecodeUs = parser.scaleTimecodeToUs(value)
            238 -> parser.blockAdditionalId = value.toInt()
            247 -> if (!parser.sentSeekMap) {
                parser.checkCuePoint(id)
                parser.cueTrackNumber = value.toInt()
            }
            // Presence alone sets the flag and the value is ignored. handleMasterElement clears it
            // at id 160.
            251 -> parser.blockHasReferenceBlock = true
            16871 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.blockAddIdType = value.toInt()
            }
            16980 -> if (value != 3L) {
                throw ParserException.malformed(null, "ContentCompAlgo $value not supported")
            }
            // Accepts only 1 or 2.
            17029 -> if (value < 1L || value > 2L) {
                throw ParserException.malformed(null, "DocTypeReadVersion $value not supported")
            }
            17143 -> if (value != 1L) {
                throw ParserException.malformed(null, "EBMLReadVersion $value not supported")
            }
            18401 -> if (value != 5L) {
                throw ParserException.malformed(null, "ContentEncAlgo $value not supported")
            }
            18408 -> if (value != 1L) {
                throw ParserException.malformed(null, "AESSettingsCipherMode $value not supported")
            }
            // Stored as an absolute position by adding the segment content start, for example 500
            // with the segment at 40 gives 540.
            21420 -> parser.seekEntryPosition = value + parser.segmentContentPosition
            21432 -> {
                val mode = value.toInt()
                parser.checkTrackEntry(id)
                // Only four values are mapped. Others leave stereoMode unchanged, which is -1 on a
                // fresh track.
                when (mode) {
                    0 -> parser.currentTrack.stereoMode = 0
                    1 -> parser.currentTrack.stereoMode = 2
                    3 -> parser.currentTrack.stereoMode = 1
                    15 -> parser.currentTrack.stereoMode = 3
                }
            }
            21680 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.displayWidth = value.toInt()
            }
            21682 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.displayUnit = value.toInt()
            }
            21690 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.displayHeight = value.toInt()
            }
            21930 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.flagForced = value == 1L
            }
            21938 -> {
                parser.checkTrackEntry(id)
                val y = parser.currentTrack
                y.hasColorInfo = true
                y.bitsPerChannel = value.toInt()
            }
            21998 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.maxBlockAdditionId = value.toInt()
            }
            22186 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.codecDelayNs = value
            }
            22203 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.seekPreRollNs = value
            }
            25188 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.audioBitDepth = value.toInt()
            }
            30114 -> parser.blockGroupDiscardPaddingNs = value
            30321 -> {
                parser.checkTrackEntry(id)
                // Values 0 to 3 copy through. Others leave projectionType unchanged, which is -1
                // on a fresh track.
                when (value.toInt()) {
                    0 -> parser.currentTrack.projectionType = 0
                    1 -> parser.currentTrack.projectionType = 1
                    2 -> parser.currentTrack.projectionType = 2
                    3 -> parser.currentTrack.projectionType = 3
                }
            }
            2352003 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.defaultSampleDurationNs = value.toInt()
            }
            2807729 -> parser.timecodeScale = value
            21945 -> {
                parser.checkTrackEntry(id)
                // Swaps 1 and 2, and other values leave colorRange unchanged.
                when (value.toInt()) {
                    1 -> parser.currentTrack.colorRange = 2
                    2 -> parser.currentTrack.colorRange = 1
                }
            }
            21946 -> {
                parser.checkTrackEntry(id)
                // A -1 from ColorMapping means no mapping, and the previous transfer is kept.
                val transfer = ColorMapping.transferFromIso(value.toInt())
                if (transfer != -1) {
                    parser.currentTrack.colorTransfer = transfer
                }
            }
            21947 -> {
                parser.checkTrackEntry(id)
                // hasColorInfo is set even when the color space has no mapping.
                parser.currentTrack.hasColorInfo = true
                val colorSpace = ColorMapping.colorSpaceFromIso(value.toInt())
                if (colorSpace != -1) {
                    parser.currentTrack.colorSpace = colorSpace
                }
            }
            21948 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.maxContentLuminance = value.toInt()
            }
            21949 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.maxFrameAverageLuminance = value.toInt()
            }
        }
    }

    /**
     * Returns a cached listing younger than 5000 ms of elapsedRealtime. Otherwise it lists again
     * and caches the result under the same key, for example an entry cached at 10,000 is reused up
     * to 14,999.
     */
    fun listCachedFiles(fs: FileSystem, entry: XFile): List<*> {
        val s2 = org.bouncycastle.jcajce.provider.asymmetric.a_2.b(fs.rootId(), " ", entry.path)
        val now = SystemClock.elapsedRealtime()
        // Each cache access synchronizes on the cache object. The lock is not held during
        // fs.listFiles, so two callers can list the same entry at once and each stores its result.
        synchronized(delegate as LruCache2) {
            val f = (delegate as LruCache2).get(s2) as CacheEntry?
            if (f != null && now - f.timestamp < 5000L) return f.items
        }
        val l = fs.listFiles(entry)
        synchronized(delegate as LruCache2) {
            (delegate as LruCache2).put(s2, CacheEntry(now, l))
        }
        return l
    }

    /**
     * A view in edit mode or a text editor requests focus for itself. Otherwise the focused view
     * in its hierarchy is used, falling back to the root's android.R.id.content. The
     * DispatchRunnable is posted only when that view's window has focus.
     */
    fun focusView() {
        val view = delegate as View?
        if (view == null) return

        var focusedView: View? = null
        if (!view.isInEditMode && !view.onCheckIsTextEditor()) {
            focusedView = view.rootView.findFocus()
        } else {
            view.requestFocus()
            focusedView = view
        }

        if (focusedView == null) {
            focusedView = view.rootView.findViewById(android.R.id.content)
        }

        if (focusedView != null && focusedView.hasWindowFocus()) {
            focusedView.post(DispatchRunnable(0, focusedView))
        }
    }

    /**
     * Called at the start of container elements with their content position and size. Depending on
     * the id it resets group, cue or seek-entry state, creates a new current Track, or records
     * segment and cue information.
     */
    fun handleMasterElement(id: Int, contentPosition: Long, contentSize: Long) {
        val parser = delegate as MatroskaExtractor
        when (id) {
            160 -> {
                parser.blockHasReferenceBlock = false
                parser.blockGroupDiscardPaddingNs = 0L
            }
            174 -> {
                // Every new track starts with -1 for unknown values and fixed defaults such as one
                // channel, 8000 Hz, language eng and flagDefault true. The element setters then
                // overwrite these as data arrives.
                val track = Track()
                track.width = -1
                track.height = -1
                track.bitsPerChannel = -1
                track.displayWidth = -1
                track.displayHeight = -1
                track.displayUnit = 0
                track.projectionType = -1
                track.projectionPoseYaw = 0.0f
                track.projectionPosePitch = 0.0f
                track.projectionPoseRoll = 0.0f
                track.projectionData = null
                track.stereoMode = -1
                track.hasColorInfo = false
                track.colorSpace = -1
                track.colorTransfer = -1
                track.colorRange = -1
                // The two content luminance defaults are 1000 and 200 rather than -1.
                track.maxContentLuminance = 1000
                track.maxFrameAverageLuminance = 200
                track.primaryRChromaticityX = -1.0f
                track.primaryRChromaticityY = -1.0f
                track.primaryGChromaticityX = -1.0f
                track.primaryGChromaticityY = -1.0f
                track.primaryBChromaticityX = -1.0f
                track.primaryBChromaticityY = -1.0f
                track.whitePointChromaticityX = -1.0f
                track.whitePointChromaticityY = -1.0f
                track.maxMasteringLuminance = -1.0f
                track.minMasteringLuminance = -1.0f
                track.channelCount = 1
                track.audioBitDepth = -1
                track.sampleRate = 8000
                track.codecDelayNs = 0L
                track.seekPreRollNs = 0L
                track.isInitialized = false
                track.flagDefault = true
                track.language = "eng"
                parser.currentTrack = track
                // isWebm is copied when the track is created, so a DocType seen later does not
                // change tracks that already exist.
                track.isWebm = parser.isWebm
            }
            183 -> {
                if (!parser.sentSeekMap) {
                    parser.checkCuePoint(id)
                    parser.cueTrackNumber = -1
                    parser.cueClusterPosition = -1L
                    parser.cueRelativePosition = -1L
                }
            }
            187 -> {
                if (!parser.sentSeekMap) {
                    parser.checkCuePoint(id)
                    parser.cueTimeUs = -9223372036854775807L
                }
            }
            19899 -> {
                parser.seekEntryId = -1
                parser.seekEntryPosition = -1L
            }
            20533 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.hasContentEncryption = true
            }
            21968 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.hasColorInfo = true
            }
            // Only one segment is accepted. -1 means none recorded, and seeing the same position
            // again is allowed.
            408125543 -> {
                val position = parser.segmentContentPosition
                if (position != -1L && position != contentPosition) {
                    throw ParserException.malformed(null, "Multiple Segment elements not supported")
                }
                parser.segmentContentPosition = contentPosition
                parser.segmentContentSize = contentSize
            }
            475249515 -> {
                if (!parser.sentSeekMap) {
                    parser.sawCues = true
                }
            }
            // Runs until sentSeekMap is set. If cue seeking is enabled and the cue position is
            // known, seekForCues is raised. Otherwise an unseekable map with the current duration
            // is emitted and further cue handling stops.
            524531317 -> {
                if (!parser.sentSeekMap) {
                    if (parser.seekForCuesEnabled && parser.cuesContentPosition != -1L) {
                        parser.seekForCues = true
                    } else {
                        parser.extractorOutput.seekMap(UnseekableSeekMap(parser.durationUs))
                        parser.sentSeekMap = true
                    }
                }
            }
        }
    }

    /**
     * DocType must be webm or matroska and sets isWebm. The other listed ids copy the string into
     * currentTrack, and unknown ids are ignored.
     */
    fun setStringElement(id: Int, value: String) {
        val parser = delegate as MatroskaExtractor
        when (id) {
            134 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.codecId = value
            }
            17026 -> {
                if ("webm" != value && "matroska" != value) throw ParserException.malformed(null, "DocType $value not supported")
                parser.isWebm = value == "webm"
            }
            21358 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.name = value
            }
            2274716 -> {
                parser.checkTrackEntry(id)
                parser.currentTrack.language = value
            }
        }
    }

    /**
     * Writes 4 bytes, high byte first, for example 258 writes 00 00 01 02.
     */
    fun writeInt(i1: Int) {
        val baos = delegate as ByteArrayOutputStream
        baos.write((i1 ushr 24) and 255)
        baos.write((i1 ushr 16) and 255)
        baos.write((i1 ushr 8) and 255)
        baos.write(i1 and 255)
    }

    /**
     * Writes the two's-complement bytes with a length prefix, for example 255 gives the bytes 00
     * FF, so the output is 00 00 00 02 00 FF.
     */
    fun writeBigInteger(integer: BigInteger) {
        writeByteArray(integer.toByteArray())
    }

    override fun getSignature(algorithm: String): Signature {
        return Signature.getInstance(algorithm, delegate as BouncyCastleProvider)
    }

    /**
     * A 4-byte count comes first, then the bytes themselves. An empty array writes just four zero
     * bytes.
     */
    fun writeByteArray(bs: ByteArray) {
        writeInt(bs.size)
        try {
            (delegate as ByteArrayOutputStream).write(bs)
        } catch (e: IOException) {
            throw IllegalStateException(e.message, e)
        }
    }

    /**
     * Returns null when nothing exists at the path. Otherwise it builds the same fields as
     * listChildren, with the time in seconds.
     */
    override fun getFileInfo(path: String): FileEntry? {
        val file = resolveFile(path)
        val f = if (file.exists()) file else null
        return f?.let {
            val s = it.name
            val directory = it.isDirectory
            val length = it.length()
            val l = it.lastModified() / 1000
            FileEntry(s, directory, length, l)
        }
    }

    override fun registerFactory(factory: SubtitleParserFactory) {
        (delegate as DefaultExtractorsFactory).setSubtitleParserFactory(factory)
    }

    /**
     * Directory entries are the name plus a trailing slash with no data. Times of zero or less
     * stay unset, as in writeEntry.
     */
    override fun writeDirectoryEntry(l: Long, name: String) {
        val entry = ZipEntry("$name/")
        if (l > 0L) entry.time = l
        val zos = delegate as ZipOutputStream
        zos.putNextEntry(entry)
        zos.closeEntry()
    }

    /**
     * Answers 0 only for negative input and -1 otherwise.
     */
    override fun findSeekIndex(l: Long): Int {
        return if (l < 0L) 0 else -1
    }

    /**
     * Returns null unless the path is an existing regular file, and otherwise reads the whole file
     * into memory.
     */
    override fun readBytes(path: String): ByteArray? {
        val file = resolveFile(path)
        val f = if (file.isFile) file else null
        return f?.readBytes()
    }

    override fun getTerminalCursorStyle(): Int? = null

    override fun getCertificateFactory(algorithm: String): CertificateFactory {
        return CertificateFactory.getInstance(algorithm, delegate as BouncyCastleProvider)
    }

    override fun getClip(): ClipData {
        return (delegate as ContentInfo).clip
    }

    /**
     * Maps the code to its name, or an empty string for unlisted codes. Codes 6, 7 and 8 are
     * logged as errors with serializable as the throwable, and the rest as debug. Then the code is
     * passed to the receiver.
     */
    override fun onProfileInstallResult(i1: Int, serializable: Serializable?) {
        val diagnostic = when (i1) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }

        if (i1 != 6 && i1 != 7 && i1 != 8) {
            Log.d("ProfileInstaller", diagnostic)
        } else {
            Log.e("ProfileInstaller", diagnostic, serializable as Throwable?)
        }

        (delegate as ProfileInstallReceiver).setResultCode(i1)
    }

    override fun getMac(algorithm: String): Mac {
        return Mac.getInstance(algorithm, delegate as BouncyCastleProvider)
    }

    /**
     * Returns null unless the path is a regular file. Otherwise it opens the file read-only, and
     * nothing here closes the RandomAccessFile inside the returned reader.
     */
    override fun openSeekable(path: String): SeekableReader? {
        val file = resolveFile(path)
        val f = if (file.isFile) file else null
        if (f == null) return null
        val randomAccessFile = RandomAccessFile(f, "r")
        f.length()
        return SeekableReader(randomAccessFile)
    }

    /**
     * Of the terminal log callbacks only error and the two stack-trace variants reach Log. Debug,
     * info, verbose and warn are dropped.
     */
    override fun logDebug(s: String, s1: String) {
    }

    override fun logError(s: String, s1: String) {
        Log.e("TwigTerm", "$s: $s1")
    }

    override fun logInfo(s: String, s1: String) {
    }

    override fun logStackTrace(s: String, e: Exception?) {
        Log.e("TwigTerm", "stack", e)
    }

    override fun logStackTraceWithMessage(s: String, s1: String, e: Exception?) {
        Log.e("TwigTerm", "$s: $s1", e)
    }

    override fun logVerbose(s: String, s1: String) {
    }

    override fun logWarn(s: String, s1: String) {
    }

    override fun getFlags(): Int {
        return (delegate as ContentInfo).flags
    }

    override fun logDiagnostics() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun getMessageDigest(algorithm: String): MessageDigest {
        return MessageDigest.getInstance(algorithm, delegate as BouncyCastleProvider)
    }

    override fun onBell(session: TerminalSession) {
    }

    override fun onColorsChanged(session: TerminalSession) {
    }

    /**
     * Null or empty text does nothing. Otherwise the text replaces the primary clip as plain text
     * labelled terminal.
     */
    override fun onCopyTextToClipboard(session: TerminalSession, s: String?) {
        val activity = delegate as TerminalActivity
        if (s.isNullOrEmpty()) return
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("terminal", s))
    }

    /**
     * Pastes only the first clip item, coerced to text, into the current tab's emulator. A missing
     * clip, item, text, tab, session or emulator ends the call quietly.
     */
    override fun onPasteTextFromClipboard(session: TerminalSession) {
        val activity = delegate as TerminalActivity
        val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData: ClipData? = clipboardManager.primaryClip
        if (clipData == null) return
        val clipItem = clipData.getItemAt(0) ?: return
        val csequence = clipItem.coerceToText(activity)
        if (csequence == null) return
        val text = csequence.toString()
        val tab = activity.currentTab
        tab?.session?.emulator?.paste(text)
    }

    /**
     * Finds the tab that owns this session by identity. Unknown or already closed tabs are
     * ignored, and for others a TerminalTaskRunner is posted to the activity's handler instead of
     * running inside this callback.
     */
    override fun onSessionFinished(session: TerminalSession) {
        val tabs = SessionManager.instance.tabs()
        val tab = tabs.firstOrNull { it.session === session } ?: return
        if (tab.closed) return
        val activity = delegate as TerminalActivity
        activity.handler.post(TerminalTaskRunner(activity, tab, 1))
    }

    override fun onTerminalCursorStateChange(z: Boolean) {
    }

    /**
     * Redraws only for the session shown in the current tab, and never after the activity is
     * destroyed.
     */
    override fun onTextChanged(session: TerminalSession) {
        val activity = delegate as TerminalActivity
        if (activity.isDestroyed) return
        if (session === activity.currentTab?.session) {
            (activity.b.terminalView as TerminalView).onScreenUpdated()
        }
    }

    /**
     * Reading the title is wrapped in runCatching, so any exception passes a null title to
     * updateTitle.
     */
    override fun onTitleChanged(session: TerminalSession) {
        val tabs = SessionManager.instance.tabs()
        val tab = tabs.firstOrNull { it.session === session } ?: return
        val title = runCatching { session.title }.getOrNull()
        tab.updateTitle(title)
    }

    /**
     * Queues a ResultEvent under the store's lock, then flushes the dispatcher after that lock is
     * released.
     */
    override fun notifyResult(operation: CompletedOperation) {
        val stateHolder = (delegate as OperationHost).owner.dispatcher.stateHolder
        val outcome = operation.outcome()
        val store = stateHolder.store
        synchronized(store.lock) {
            store.events.offer(ResultEvent(outcome))
        }
        (delegate as OperationHost).owner.dispatcher.flush()
    }

    override fun getContentInfo(): ContentInfo {
        return delegate as ContentInfo
    }

    override fun getCipher(algorithm: String): Cipher {
        return Cipher.getInstance(algorithm, delegate as BouncyCastleProvider)
    }

    /**
     * Every non-negative position returns the whole delegate list, and negative ones return an
     * empty list.
     */
    @Suppress("UNCHECKED_CAST")
    override fun listAt(l: Long): List<Any> {
        return if (l >= 0L) {
            delegate as List<Any>
        } else {
            Collections.emptyList()
        }
    }

    override fun supportsFormat(format: ItemInfo): Boolean {
        return "application/pgs".equals(format.mimeType, ignoreCase = true) ||
               (delegate as SubtitleParserFactory).supportsFormat(format)
    }

    override fun getView(i1: Int): View? {
        return (delegate as ListLayoutManager).getChildAt(i1)
    }

    /**
     * Only kind 2 has a custom form, wrapping the ContentInfo's own string. All other kinds use
     * the default toString.
     */
    override fun toString(): String {
        return when (kind) {
            2 -> "ContentInfoCompat{${delegate as ContentInfo}}"

            else -> super.toString()
        }
    }

    /**
     * Asks the delegate provider for its DEFAULT algorithm and throws if the provider has none
     * under that name.
     */
    override fun getSecureRandom(): SecureRandom {
        return SecureRandom.getInstance("DEFAULT", delegate as BouncyCastleProvider)
    }

    /**
     * Any PGS format reports 2. Other formats ask the wrapped factory.
     */
    override fun getFormatSupport(format: ItemInfo): Int {
        return if ("application/pgs".equals(format.mimeType, ignoreCase = true)) 2
        else (delegate as SubtitleParserFactory).getFormatSupport(format)
    }

    /**
     * Height minus bottom padding, for example 800 with 16 padding gives 784. getMaxHeight returns
     * only the top padding.
     */
    override fun getRemainingHeight(): Int {
        val manager = delegate as ListLayoutManager
        return manager.height - manager.bottomPadding()
    }

    override fun getMaxHeight(): Int {
        return (delegate as ListLayoutManager).topPadding()
    }

    override fun getAlgorithmParameters(algorithm: String): AlgorithmParameters {
        return AlgorithmParameters.getInstance(algorithm, delegate as BouncyCastleProvider)
    }

    companion object {
        @JvmField
        @Volatile
        var bcProvider: BouncyCastleProvider? = null
    }
}
