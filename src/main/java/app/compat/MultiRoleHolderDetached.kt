/*
 * Holds three untyped slots, primary, secondary and tertiary, whose contents depend on the
 * constructor called, and implements one role per group of methods. The roles are DSA and ECDSA
 * signing driven by a KCalculator, emoji matching and span deletion, extractor setup and timed
 * sample output, an allocator wrapper that counts allocations per player, loudness codec tracking,
 * subtitle cue lookup by time, styled-attribute reads, view model lookup, ignore-rule checks and a
 * cached remote directory source. A constructor fills the slots, and the role's methods then read
 * or replace them; for example, prepare stores its input in tertiary and the chosen extractor in
 * secondary. A method works only on an instance built by the constructor of its own role.
 */
package app.compat

import android.content.ClipDescription
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.media.LoudnessCodecController
import android.media.MediaCodec
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Selection
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.lifecycle.LegacySavedStateHandleController as O_2
import androidx.lifecycle.SavedStateViewModelFactory as S_2
import androidx.lifecycle.ViewModel as U_2
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.actions.ActionHandler
import app.alloc.Allocation
import app.alloc.CacheHost
import app.asn1.AsnInteger
import app.asn1.AsnPrimitive
import app.asn1.AsnSequence
import app.audio.AudioTrackHolder
import app.audio.SilenceProcessor
import app.audio.TrackStreamCallback
import app.audioproc.PcmFormat
import app.audioproc.SoundProcessor
import app.audioproc.SpeedProcessor
import app.bigint.BigIntMath
import app.cache.AllocationNode
import app.cache.FontCallback
import app.callbacks.StringCallback
import app.checks.Checks
import app.collect.Lists2
import app.collect.Transforms
import app.crypto.CipherParams
import app.crypto.CryptoServices
import app.crypto.DsaAlgorithm
import app.crypto.keys.KeyHolder
import app.cues.CueEntry
import app.daynight.DayNightState
import app.dialogs.ByteStreams
import app.dialogs.CopyOptions
import app.drawables.DrawableManager
import app.dsakeys.DsaKeyParameters
import app.ec.EcConstants
import app.ec.EcOps
import app.ec.PointMultiplier
import app.eclimits.EcLimits
import app.emoji.EmojiNode
import app.emoji.EmojiProcessCallback
import app.emoji.EmojiRasterizer
import app.emoji.EmojiSpan
import app.emoji.GlyphChecker
import app.emoji.ProcessorStateMachine
import app.extract.DefaultInput
import app.extract.Extractor
import app.extract.ExtractorHost
import app.extract.ExtractorsFactory
import app.extract.SeekMap
import app.extract.TrackOutput
import app.extras.Extras
import app.extras.MutableExtras
import app.extraskeys.ExtrasKeys
import app.fonts.FontFamilyParser
import app.format.FormatBuilder
import app.format.MimeNames
import app.format.TrackFormat
import app.input.InputContentInfoSource
import app.join.Separator
import app.keyconv.DsaKeyConverter
import app.keyconv.EcKeyConverter
import app.keyconv.RsaKeyConverter
import app.limits.DsaLimits
import app.loading.LoaderOutput
import app.loading.StreamParseException
import app.loudness.LoudnessListener
import app.loudness.LoudnessParams
import app.math.Numbers
import app.media.H264TrackOutput
import app.media.MpegAudioSyncWriter
import app.media.PlatformHelpers
import app.mediautil.ByteReader
import app.mediautil.MediaUtil
import app.mediautil.TimeOffsetAdjuster
import app.params.DsaParams
import app.params.DsaPrivateKey
import app.params.DsaPublicKey
import app.params.EcKeyParams
import app.params.EcPrivateKey
import app.params.EcPublicKey
import app.params.ParamsWithRandom
import app.pkcs.PkcsIds
import app.pkcs.PrivateKeyRecord
import app.pkcs.RsaPrivateKeyRecord
import app.pkcs.RsaPublicKeyRecord
import app.player.AllocatorStats
import app.player.DeviceIdListener
import app.player.EntryValue
import app.player.HandlerExecutor
import app.player.LinkedEntry
import app.player.PlayerCore
import app.player.SharedLoadControl
import app.player.TaskRunnable
import app.readers.SampleReader
import app.res.ResourceLoader
import app.sec.EcPrivateKeyRecord
import app.settings.SettingsStore
import app.sorting.KindComparator
import app.source.FileSource
import app.source.IgnoreRule
import app.source.ItemInfo
import app.spans.SpanFactory
import app.text.TextCue
import app.timed.Sequenced
import app.timed.TrackIds
import app.tools.KindFunction
import app.tools.PlayerKey
import app.typeface.GlyphTester
import app.typeface.TypefaceLoader
import app.upstream.DataReader
import app.x509.PublicKeyRecord
import app.x9.X9Ids
import app.xfile.FileClient
import app.fs2.XFile
import app.xfile.XFileClients

import org.bouncycastle.jcajce.provider.asymmetric.util.ECUtil
import org.xmlpull.v1.XmlPullParserException

import java.io.EOFException
import java.io.IOException
import java.lang.ref.WeakReference
import java.math.BigInteger
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.SecureRandom
import java.util.Arrays
import java.util.BitSet
import java.util.Collections
import java.util.Locale
import java.util.Objects
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.reflect.KClass

/**
 * STAYS OUT (not built). The roles of MultiRoleHolder that nothing of the program creates (DSA and
 * EC signing, emoji, media3 allocator, loudness and text cues, file sources and more), moved here
 * unchanged; its kinds 9 (TrackingExtractor's output) and 12 (AesEntryUtils' keys) stand in it.
 *
 * kind and the constructor used fix what primary, secondary and tertiary hold. Methods cast these
 * fields without checking, so a method meant for another role fails with ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
class MultiRoleHolderDetached : DsaAlgorithm, EcConstants,
    InputContentInfoSource, FileSource,
    ExtractorHost, SampleReader,
    Sequenced, CacheHost {

    /**
     * Set once by the constructor. init, getOrder, generateSignature and verifySignature use 0 for
     * DSA and any other value for ECDSA, and toString uses 25 for the linked-list role.
     */
    val kind: Int
    /**
     * The slots are var because several roles replace them after construction: getFont creates
     * tertiary lazily, prepare fills tertiary and secondary, consume swaps primary for a format
     * with a new offset, init fills secondary and tertiary, and startLoudnessController replaces
     * tertiary.
     */
    var primary: Any? = null
    var secondary: Any? = null
    var tertiary: Any? = null

    /**
     * marker only selects this overload. Kind 24 starts the loudness role with an empty codec set
     * in primary and LoudnessParams.DEFAULT in secondary; every other kind gets a fresh ItemStore
     * in primary.
     */
    constructor(marker: Byte, kind: Int) {
        this.kind = kind
        when (kind) {
            1 -> primary = ItemStore()
            24 -> {
                val params = LoudnessParams.DEFAULT
                primary = HashSet<MediaCodec>()
                secondary = params
            }
            else -> primary = ItemStore()
        }
    }

    /**
     * Leaves all three slots null, so any method that casts a slot to a non-null type fails until
     * something fills that slot.
     */
    constructor(marker: Char, kind: Int) {
        this.kind = kind
    }

    constructor(kind: Int, primary: Any?) {
        this.kind = kind
        this.primary = primary
    }

    /**
     * Stores the slots in the order given. The signing methods need the KCalculator in primary
     * before init, because init fills only secondary and tertiary.
     */
    constructor(primary: Any?, secondary: Any?, tertiary: Any?, kind: Int) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * Directory-source role rooted at base. secondary is the FileClient that XFileClients returns
     * for base, and tertiary caches listings by relative path for getCachedList, getEntry and the
     * read methods.
     */
    constructor(base: XFile) {
        kind = 5
        primary = base
        secondary = XFileClients.forBase(base)
        tertiary = HashMap<String, List<XFile>>()
    }

    /**
     * View model lookup role: getViewModel reads the store's map in primary, creates models
     * through the factory in secondary, and copies the extras in tertiary for each creation.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, extras: Extras) {
        kind = 13
        primary = store
        secondary = factory
        tertiary = extras
    }

    /**
     * Cue role. Entries are copied into an unmodifiable list, and their times are laid out in
     * pairs in secondary: entry i starts at index 2i and ends at 2i+1. For example, cues [0,5] and
     * [3,8] give [0,5,3,8]. tertiary holds every start and end sorted, here [0,3,5,8], and the
     * event-time methods search that array.
     */
    constructor(entries: ArrayList<CueEntry>) {
        kind = 15
        primary = Collections.unmodifiableList(ArrayList(entries))
        secondary = LongArray(entries.size * 2)
        for (i in 0 until entries.size) {
            val entry = entries[i]
            val index = i * 2
            val times = secondary as LongArray
            times[index] = entry.startTimeUs
            times[index + 1] = entry.endTimeUs
        }
        // The copy is sorted after it is stored. The paired array in secondary must stay in entry
        // order, because getCues matches its slots to entries by index.
        val times = secondary as LongArray
        val sorted = Arrays.copyOf(times, times.size)
        tertiary = sorted
        Arrays.sort(sorted)
    }

    constructor(size: Int) {
        kind = 28
        primary = LongArray(size)
        secondary = BitSet(size)
        tertiary = LongArray(size)
    }

    /**
     * Kind 25 starts an empty linked list for toString: secondary and tertiary both point at a
     * head entry whose next is the first real entry, and primary is the name printed before the
     * braces. Every other kind builds a TrackFormat with container type video/mp2t and name as its
     * sample MIME type; createTracks and consume publish that format.
     */
    constructor(name: String, kind: Int) {
        this.kind = kind
        when (kind) {
            25 -> {
                val head = LinkedEntry(0)
                secondary = head
                tertiary = head
                primary = name
            }
            else -> {
                val builder = FormatBuilder()
                builder.containerMimeType = MimeNames.normalize("video/mp2t")
                builder.sampleMimeType = MimeNames.normalize(name)
                primary = TrackFormat(builder)
            }
        }
    }

    /**
     * Keeps the checkbox and both radio groups; the scroll view itself is not stored.
     */
    constructor(view: ScrollView, box: CheckBox, firstGroup: RadioGroup, group: RadioGroup) {
        kind = 6
        primary = box
        secondary = firstGroup
        tertiary = group
    }

    constructor(runnable: Runnable) {
        kind = 2
        secondary = CopyOnWriteArrayList<Any?>()
        tertiary = HashMap<Any?, Any?>()
        primary = runnable
    }

    /**
     * Styled-attribute role. primary is the context used to resolve resource ids, and secondary is
     * the TypedArray that getColorStateList, getDrawable, getDrawableIfKnown and getFont read and
     * that recycle releases.
     */
    constructor(context: Context, array: TypedArray) {
        kind = 27
        primary = context
        secondary = array
    }

    /**
     * Keeps the context and the location manager, with a fresh DayNightState in tertiary.
     */
    constructor(context: Context, manager: LocationManager) {
        kind = 23
        tertiary = DayNightState()
        primary = context
        secondary = manager
    }

    /**
     * Emoji role: secondary holds the metadata whose root node process walks, and tertiary holds
     * the GlyphChecker that hasGlyph uses. Each exclusion sequence goes through process once, with
     * a limit of one emoji and processAll true, and any match goes to a StringCallback. process
     * reads secondary, so this loop runs only after the slots are filled.
     */
    constructor(metadata: EmojiMetadata, spanFactory: SpanFactory, glyphChecker: GlyphChecker, exclusions: Set<IntArray>) {
        kind = 8
        primary = spanFactory
        secondary = metadata
        tertiary = glyphChecker
        if (!exclusions.isEmpty()) {
            for (codePoints in exclusions) {
                val s = String(codePoints, 0, codePoints.size)
                val callback = StringCallback(s, 1)
                process(s, 0, s.length, 1, true, callback)
            }
        }
    }

    constructor(settings: SettingsStore, handler: ActionHandler, value: String) {
        kind = 16
        tertiary = settings
        primary = handler
        secondary = value
    }

    /**
     * Audio chain role. primary is an array of the given processors followed by a silence
     * processor and a speed processor; secondary and tertiary keep those last two for direct
     * access. The speed processor starts at speed and pitch 1.0, with every format NOT_SET, an
     * empty buffer as both buffers, and a pending output rate of -1.
     */
    constructor(processors: Array<SoundProcessor>) {
        kind = 22
        val silence = SilenceProcessor()
        val speed = SpeedProcessor()
        speed.speed = 1.0f
        speed.pitch = 1.0f
        val notSet = PcmFormat.NOT_SET
        speed.pendingInputFormat = notSet
        speed.pendingOutputFormat = notSet
        speed.inputFormat = notSet
        speed.outputFormat = notSet
        speed.buffer = SoundProcessor.EMPTY_BUFFER
        speed.outputBuffer = speed.buffer
        speed.pendingOutputSampleRate = -1
        // Sized for the two extra processors. For example, 3 given processors fill slots 0 to 2,
        // silence goes to slot 3 and speed to slot 4.
        val chain = arrayOfNulls<SoundProcessor>(processors.size + 2)
        primary = chain
        System.arraycopy(processors, 0, chain, 0, processors.size)
        secondary = silence
        tertiary = speed
        chain[processors.size] = silence
        chain[processors.size + 1] = speed
    }

    /**
     * Registers the callback in secondary for the track's stream events, on an executor over the
     * new handler in primary. The callback is given this holder, so it is created after the
     * handler is stored.
     */
    constructor(track: AudioTrackHolder) {
        kind = 21
        tertiary = track
        val handler = MediaUtil.newHandler(null)
        primary = handler
        val callback = TrackStreamCallback(this)
        secondary = callback
        track.audioTrack.registerStreamEventCallback(HandlerExecutor(1, handler), callback)
    }

    /**
     * Allocator wrapper for one player. primary maps each allocation handed out to playerKey, so
     * that releasing an allocation lowers the count of the right player in the load control's
     * player states.
     */
    constructor(loadControl: SharedLoadControl, playerKey: PlayerKey) {
        kind = 19
        tertiary = loadControl
        primary = HashMap<Allocation, PlayerKey>()
        secondary = playerKey
    }

    /**
     * Holds the context only weakly in primary. It registers the device-id listener in secondary
     * on an executor over a handler that the player's clock creates on the player's application
     * looper.
     */
    constructor(player: PlayerCore, context: Context) {
        kind = 20
        tertiary = player
        primary = WeakReference(context)
        val listener = DeviceIdListener(this)
        secondary = listener
        val handler = player.clock.createHandler(player.applicationLooper, null)
        context.registerDeviceIdChangeListener(HandlerExecutor(0, handler), listener)
    }

    companion object {
        @JvmField
        var sharedInstance: MultiRoleHolderDetached? = null

        /**
         * Deletes a whole EmojiSpan when a delete key would touch it at a collapsed cursor. It
         * returns true after deleting, so the caller can consume the key. Any modifier key, a
         * selection range or no selection returns false and leaves the text unchanged.
         */
        @JvmStatic
        fun deleteEmojiSpan(editable: Editable, event: KeyEvent, forwardDelete: Boolean): Boolean {
            if (!KeyEvent.metaStateHasNoModifiers(event.metaState)) {
                return false
            }
            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                val spans = editable.getSpans(selectionStart, selectionEnd, EmojiSpan::class.java)
                if (spans != null && spans.isNotEmpty()) {
                    for (span in spans) {
                        val spanStart = editable.getSpanStart(span)
                        val spanEnd = editable.getSpanEnd(span)
                        // For example, with a span over 4..6: backspace at 6, forward delete at 4,
                        // or the cursor at 5 deletes characters 4 to 6. Backspace at 4 matches no
                        // condition and falls through.
                        if (forwardDelete && spanStart == selectionStart || !forwardDelete && spanEnd == selectionStart ||
                            selectionStart > spanStart && selectionStart < spanEnd) {
                            editable.delete(spanStart, spanEnd)
                            return true
                        }
                    }
                }
            }
            return false
        }

        /**
         * Passes 0 as the default style resource. The returned holder owns the TypedArray, which
         * recycle must release once reading is done.
         */
        @JvmStatic
        fun obtain(context: Context, set: AttributeSet?, attrs: IntArray, defStyleAttr: Int): MultiRoleHolderDetached {
            return MultiRoleHolderDetached(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0))
        }


        /**
         * Keeps the hash whole when m has at least as many bits as the hash; otherwise it keeps
         * the first m.bitLength()/8 bytes. For example, a 160-bit q and a 32-byte hash keep the
         * first 20 bytes. Only whole bytes are kept, so with a 161-bit q the extra bit is dropped
         * as well.
         */
        @JvmStatic
        fun truncateHash(m: BigInteger, hash: ByteArray): BigInteger {
            if (m.bitLength() >= hash.size * 8) {
                return BigInteger(1, hash)
            }
            val a = ByteArray(m.bitLength() / 8)
            System.arraycopy(hash, 0, a, 0, a.size)
            return BigInteger(1, a)
        }
    }

    /**
     * Resolves a resource id through ResourceLoader with the context in primary. It falls back to
     * the TypedArray's own value when the attribute is absent, holds no resource id, or the loader
     * returns null.
     */
    fun getColorStateList(index: Int): ColorStateList? {
        val array = secondary as TypedArray
        if (array.hasValue(index)) {
            val resourceId = array.getResourceId(index, 0)
            if (resourceId != 0) {
                val list = ResourceLoader.getColorStateList(primary as Context, resourceId)
                if (list != null) {
                    return list
                }
            }
        }
        return array.getColorStateList(index)
    }

    /**
     * Lists entries through the cache and divides each XFile's lastModified by 1000 for ItemInfo,
     * so 1500 becomes 1.
     */
    override fun listChildren(path: String): List<ItemInfo> {
        return getCachedList(path).map {
            ItemInfo(it.name, it.isDir, it.size, it.lastModified / 1000)
        }
    }

    /**
     * Position of the input that the last prepare stored, or -1 before any prepare.
     */
    fun getBytesLoaded(): Long {
        val input = tertiary as DefaultInput?
        return input?.position ?: -1L
    }

    /**
     * A resource id always goes through ResourceLoader. Only an attribute with a value but no
     * resource id falls back to the TypedArray's inline drawable.
     */
    fun getDrawable(index: Int): Drawable? {
        val array = secondary as TypedArray
        if (array.hasValue(index)) {
            val resourceId = array.getResourceId(index, 0)
            if (resourceId != 0) {
                return ResourceLoader.getDrawable(primary as Context, resourceId)
            }
        }
        return array.getDrawable(index)
    }

    /**
     * Unlike getDrawable, returns null for an absent attribute or an inline value. The loader call
     * runs while the DrawableManager instance is locked.
     */
    fun getDrawableIfKnown(index: Int): Drawable? {
        if ((secondary as TypedArray).hasValue(index)) {
            val resourceId = (secondary as TypedArray).getResourceId(index, 0)
            if (resourceId != 0) {
                val manager = DrawableManager.get()
                val context = primary as Context
                val drawable = synchronized(manager) {
                    manager.loader.getDrawable(context, resourceId, true)
                }
                return drawable
            }
        }
        return null
    }

    /**
     * index must lie in 0 until getEventTimeCount(), or checkArgument throws. Because tertiary is
     * sorted, index 0 is the earliest start or end.
     */
    override fun getEventTime(index: Int): Long {
        Checks.checkArgument(index >= 0)
        val times = tertiary as LongArray
        Checks.checkArgument(index < times.size)
        return times[index]
    }

    /**
     * Returns null for a missing resource id or a restricted context. A path outside res/ notifies
     * failure. Otherwise a cached typeface is used first, then an XML font family or a single font
     * file is loaded. A cache hit or a loaded file typeface is also posted to the callback on the
     * main looper. An XML family is handed, together with the callback, to
     * TypefaceLoader.createFromFamily, whose result is returned.
     */
    fun getFont(index: Int, style: Int, callback: FontCallback): Typeface? {
        val resourceId = (secondary as TypedArray).getResourceId(index, 0)
        var typeface: Typeface? = null
        if (resourceId == 0) {
            return null
        }
        // tertiary is a scratch TypedValue, created on first use and reused by later calls on the
        // same holder.
        if (tertiary as TypedValue? == null) {
            tertiary = TypedValue()
        }
        val value = tertiary as TypedValue
        val context = primary as Context
        if (!context.isRestricted) {
            val resources = context.resources
            resources.getValue(resourceId, value, true)
            val string = value.string
            if (string == null) {
                // A value with no string has no file path, so it cannot be loaded as a font.
                throw Resources.NotFoundException("Resource \"" + resources.getResourceName(resourceId) + "\" (" +
                    Integer.toHexString(resourceId) + ") is not a Font: " + value)
            }
            val file = string.toString()
            if (!file.startsWith("res/")) {
                callback.notifyFailure()
            } else {
                val assetCookie = value.assetCookie
                val cache = TypefaceLoader.cache
                // The key includes resources, id, path, asset cookie and style, so the same file
                // with another style is loaded and cached separately.
                val cached = cache.get(TypefaceLoader.cacheKey(resources, resourceId, file, assetCookie, style)) as Typeface?
                if (cached != null) {
                    Handler(Looper.getMainLooper()).post(TaskRunnable(callback, 17, cached))
                    typeface = cached
                } else {
                    try {
                        if (file.lowercase(Locale.getDefault()).endsWith(".xml")) {
                            val family = FontFamilyParser.parse(resources.getXml(resourceId), resources)
                            if (family == null) {
                                Log.e("ResourcesCompat", "Failed to find font-family tag")
                                callback.notifyFailure()
                                return typeface
                            }
                            return TypefaceLoader.createFromFamily(context, family, resources, resourceId, file, value.assetCookie, style, callback)
                        }
                        val fileAssetCookie = value.assetCookie
                        typeface = TypefaceLoader.impl.createFromFontFile(context, resources, resourceId, file, style)
                        if (typeface != null) {
                            // Only successful loads enter the cache, so a failed file load is
                            // tried again on the next call.
                            cache.put(TypefaceLoader.cacheKey(resources, resourceId, file, fileAssetCookie, style), typeface)
                        }
                        if (typeface != null) {
                            Handler(Looper.getMainLooper()).post(TaskRunnable(callback, 17, typeface))
                        } else {
                            callback.notifyFailure()
                        }
                        return typeface
                    } catch (e: XmlPullParserException) {
                        Log.e("ResourcesCompat", "Failed to parse xml resource $file", e)
                    } catch (e: IOException) {
                        Log.e("ResourcesCompat", "Failed to read xml resource $file", e)
                    }
                    // Reached only after a parse or read exception, and both end as a failure
                    // notice and a null result.
                    callback.notifyFailure()
                    typeface = null
                }
            }
        }
        return typeface
    }

    /**
     * Builds a KeyHolder that pairs the private key info with a public key derived according to
     * the algorithm OID. RSA takes the modulus and public exponent from the private key. EC
     * multiplies the curve's base point by d and encodes the point uncompressed. DSA computes y =
     * g^x mod p from the parameters p, q, g. Any other OID throws IllegalArgumentException, and a
     * null argument throws NullPointerException with the message given.
     */
    @Throws(IOException::class)
    fun createKeyPair(privateKeyInfo: Any?): KeyHolder {
        val info = Objects.requireNonNull(privateKeyInfo as PrivateKeyRecord?, "Private Key Info required")
        val algorithm = info.algorithmId.algorithm
        val rsaOid = PkcsIds.RSA_ENCRYPTION
        val holder: KeyHolder
        if (rsaOid.matches(algorithm)) {
            tertiary as RsaKeyConverter
            val algorithmId = info.algorithmId
            val oid = algorithmId.algorithm
            if (!rsaOid.matches(oid)) {
                throw IllegalArgumentException("RSA Algorithm OID required [$oid]")
            }
            RsaKeyConverter.logger.debug("RSA Algorithm Found [{}]", oid)
            val rsaPrivateKey = RsaPrivateKeyRecord.of(info.parsePrivateKey())
            val rsaPublicKey = RsaPublicKeyRecord(rsaPrivateKey.modulus, rsaPrivateKey.publicExponent)
            val publicKeyInfo = PublicKeyRecord(algorithmId, rsaPublicKey)
            holder = KeyHolder(publicKeyInfo, info)
        } else {
            val ecOid = X9Ids.EC_PUBLIC_KEY
            if (ecOid.matches(algorithm)) {
                secondary as EcKeyConverter
                val algorithmId = info.algorithmId
                val oid = algorithmId.algorithm
                if (!ecOid.matches(oid)) {
                    throw IllegalArgumentException("ECDSA Algorithm OID required [$oid]")
                }
                EcKeyConverter.logger.debug("ECDSA Algorithm Found [{}]", oid)
                val curve = ECUtil.f(AsnPrimitive.of(algorithmId.parameters))
                val d = EcPrivateKeyRecord.of(info.parsePrivateKey()).key()
                val encoded = PointMultiplier(0).multiplyPoint(curve.base.point(), d).getEncoded(false)
                val publicKeyInfo = PublicKeyRecord(algorithmId, encoded)
                holder = KeyHolder(publicKeyInfo, info)
            } else {
                val dsaOid = X9Ids.DSA
                if (!dsaOid.matches(algorithm)) {
                    throw IllegalArgumentException("Unsupported Algorithm [$algorithm]")
                }
                primary as DsaKeyConverter
                val algorithmId = info.algorithmId
                val oid = algorithmId.algorithm
                if (!dsaOid.matches(oid)) {
                    throw IllegalArgumentException("DSA Algorithm OID required [$oid]")
                }
                DsaKeyConverter.logger.debug("DSA Algorithm Found [{}]", oid)
                val x = AsnInteger.of(info.parsePrivateKey())
                val params = AsnSequence.of(algorithmId.parameters)
                val p = AsnInteger.of(params.get(0))
                val q = AsnInteger.of(params.get(1))
                val g = AsnInteger.of(params.get(2))
                val modulus = p.value()
                q.value()
                // For example, with p = 23, g = 5 and x = 6, y = 5^6 mod 23 = 15625 mod 23 = 8.
                val y = g.value().modPow(x.value(), modulus)
                val dsaPublicKey = AsnInteger(y)
                val publicKeyInfo = PublicKeyRecord(algorithmId, dsaPublicKey)
                holder = KeyHolder(publicKeyInfo, info)
            }
        }
        return holder
    }

    /**
     * Returns the model stored under key when it is already an instance of modelClass. For a
     * SavedStateViewModelFactory whose d is non-null, it first calls
     * LegacySavedStateHandleController.a with the model, factory.e and d. Otherwise it creates a
     * model with the extras plus the key under VIEW_MODEL_KEY, stores it under key, and returns
     * it.
     */
    fun <T : U_2> getViewModel(modelClass: KClass<T>, key: String): T {
        val store = primary as ViewModelStore
        val map = store.a
        val viewModel = map.get(key) as U_2?
        val factory = secondary as ViewModelProvider.Factory
        if (modelClass.isInstance(viewModel)) {
            if (factory is S_2) {
                val lifecycle = factory.d
                if (lifecycle != null) {
                    O_2.a(viewModel!!, factory.e!!, lifecycle)
                }
            }
            return viewModel as T
        }
        val extras = MutableExtras(tertiary as Extras)
        extras.map[ExtrasKeys.VIEW_MODEL_KEY] = key
        // Falls back to older factory methods when the factory does not implement the newer ones.
        val created: U_2 = try {
            factory.a(modelClass, extras)
        } catch (e: AbstractMethodError) {
            try {
                factory.c(modelClass.java, extras)
            } catch (e2: AbstractMethodError) {
                factory.b(modelClass.java)
            }
        }
        // put returns any model the key held before, which at this point is not an instance of
        // modelClass; b runs on that replaced model.
        val previous = map.put(key, created) as U_2?
        previous?.b()
        return created as T
    }

    /**
     * The low two bits of cacheFlags cache the answer: 0 means untested, 1 means no glyph, 2 means
     * the glyph exists. The bit with value 4 is kept across the update. Only an untested
     * rasterizer is measured, by copying text[start, end) into a builder and asking GlyphTester
     * against the checker's paint.
     */
    fun hasGlyph(text: CharSequence, start: Int, end: Int, rasterizer: EmojiRasterizer): Boolean {
        if ((rasterizer.cacheFlags and 3) == 0) {
            val checker = tertiary as GlyphChecker
            val item = rasterizer.metadataItem()
            val offset = item.fieldOffset(8)
            if (offset != 0) {
                (item.buffer as ByteBuffer).getShort(offset + item.position)
            }
            val builders = GlyphChecker.builders
            // builders holds one StringBuilder, created on first use and cleared before each use,
            // so repeated checks do not allocate a new builder.
            if (builders.get() == null) {
                builders.set(StringBuilder())
            }
            val builder = builders.get() as StringBuilder
            builder.setLength(0)
            var i = start
            while (i < end) {
                builder.append(text[i])
                i++
            }
            val paint = checker.paint
            val s = builder.toString()
            val found = GlyphTester.hasGlyph(paint, s)
            val flags = rasterizer.cacheFlags and 4
            // For example, flags 4 with a found glyph become 6, and (6 and 3) == 2 returns true;
            // without the glyph they become 5, and the result is false.
            rasterizer.cacheFlags = if (found) flags or 2 else flags or 1
        }
        return (rasterizer.cacheFlags and 3) == 2
    }

    /**
     * Stores a new input over reader at position in tertiary on every call, but picks an extractor
     * only once: when secondary already holds one, the method returns at once without calling
     * setUp again. A single candidate is taken without sniffing. With several candidates, each
     * sniffs in turn and the first to accept wins. setUp(output) then runs on the chosen
     * extractor.
     */
    @Throws(StreamParseException::class)
    fun prepare(reader: DataReader, uri: Uri, headers: Map<*, *>, position: Long, length: Long, output: LoaderOutput) {
        val input = DefaultInput(reader, position, length)
        tertiary = input
        if (secondary as Extractor? != null) {
            return
        }
        val extractors = (primary as ExtractorsFactory).createExtractors(uri, headers)
        val implementations = Lists2.builderWithCapacity(extractors.size)
        if (extractors.size != 1) {
            for (extractor in extractors) {
                try {
                    if (extractor.sniff(input)) {
                        secondary = extractor
                        break
                    }
                    // Only extractors that read the data and declined are named among the
                    // implementations in the failure.
                    implementations.add(extractor.underlyingImplementation())
                } catch (e: EOFException) {
                    // Not enough data to sniff; try the next extractor.
                } finally {
                    // A sniff that did not choose its extractor must leave the read position where
                    // it started. Resetting peekPosition lets the next extractor sniff the same
                    // bytes from the beginning.
                    Checks.checkState(secondary as Extractor? != null || input.position == position)
                    input.peekPosition = 0
                }
            }
            // Every candidate declined or ran out of data, so the message names all of them,
            // joined with ", ".
            if (secondary as Extractor? == null) {
                val joiner = Separator(", ", 0)
                val iterator = Transforms.transform(Lists2.asList(extractors), KindFunction(20)).iterator()
                val builder = StringBuilder()
                joiner.appendTo(builder, iterator)
                val message = "None of the available extractors (" + builder.toString() + ") could read the stream."
                throw StreamParseException(message, implementations.build())
            }
        } else {
            secondary = extractors[0]
        }
        (secondary as Extractor).setUp(output)
    }

    /**
     * Joins path under the base path with one slash between them. For example, base /a or /a/ with
     * "b/c" gives /a/b/c, and an empty path gives the base itself. A path that starts with a slash
     * is appended as is, which gives a double slash.
     */
    fun resolvePath(path: String): String {
        val base = primary as XFile
        if (path.isEmpty()) {
            return base.path
        }
        val separator = if (base.path.endsWith("/")) "" else "/"
        return base.path + separator + path
    }

    /**
     * The lock covers both the lookup and the listing, so concurrent callers list a given path
     * once. A failed listing is stored as an empty list too. Entries are never removed, so a path
     * stays as first listed for the lifetime of the holder.
     */
    @Synchronized
    fun getCachedList(path: String): List<XFile> {
        val cache = tertiary as HashMap<String, List<XFile>>
        var cached = cache[path]
        if (cached == null) {
            cached = runCatching {
                (secondary as FileClient).list(XFile((primary as XFile).source, resolvePath(path), true))
            }.getOrElse { emptyList() }
            cache[path] = cached
        }
        return cached
    }

    /**
     * Counts one start and one end per cue, duplicates included, so n cues give 2n times.
     */
    override fun getEventTimeCount(): Int {
        return (tertiary as LongArray).size
    }

    // The last matching rule decides; without a match the parent's rules apply.
    fun checkRules(rel: String, directory: Boolean): Boolean {
        val prefix = secondary as String
        var result: Boolean? = null
        // Rules apply only to paths under this level's prefix in secondary, and they match against
        // the rest of the path. For example, prefix "src/" and rel "src/a.tmp" test "a.tmp". A
        // directory-only rule is skipped for files, and a matching negated rule sets false.
        if (rel.startsWith(prefix)) {
            val relative = rel.substring(prefix.length)
            for (rule in tertiary as ArrayList<IgnoreRule>) {
                if (rule.directoryOnly && !directory || !rule.pattern.matches(relative)) {
                    continue
                }
                result = !rule.negated
            }
        }
        if (result != null) {
            return result
        }
        // With no match here, the parent in primary decides; with no parent either, the result is
        // false.
        val parent = primary as MultiRoleHolderDetached?
        return parent?.checkRules(rel, directory) ?: false
    }

    /**
     * Walks the emoji trie from secondary's root one code point at a time, from start. It reports
     * each complete sequence to the callback until end, until maxEmojiCount reports, or until the
     * callback returns false, and then returns callback.getResult(). Action 1 drops the sequence
     * and restarts one code point after where it began. Action 2 consumes the code point. Action 3
     * reports the sequence that ended before the current code point, which is then read again from
     * the root.
     */
    fun process(
        text: CharSequence,
        start: Int,
        end: Int,
        maxEmojiCount: Int,
        processAll: Boolean,
        callback: EmojiProcessCallback
    ): Any? {
        val machine = ProcessorStateMachine((secondary as EmojiMetadata).rootNode as EmojiNode)
        var index = start
        var codePoint = Character.codePointAt(text, index)
        var keepGoing = true
        var emojiCount = 0
        outer@ while (true) {
            val emojiStart = index
            while (index < end && emojiCount < maxEmojiCount && keepGoing) {
                val children = (machine.currentNode as EmojiNode).children
                val node: EmojiNode? = if (children == null) null else children.get(codePoint) as EmojiNode?
                val action: Int
                if (machine.state != 2) {
                    if (node == null) {
                        machine.reset()
                        action = 1
                    } else {
                        machine.state = 2
                        machine.currentNode = node
                        machine.currentDepth = 1
                        action = 2
                    }
                } else if (node != null) {
                    machine.currentNode = node
                    machine.currentDepth++
                    action = 2
                } else if (codePoint == 65038) {
                    machine.reset()
                    action = 1
                } else if (codePoint != 65039) {
                    // Any other code point without a child ends the sequence. A node with a
                    // rasterizer is flushed, except a single code point without emoji
                    // presentation, which is dropped like a node without a rasterizer.
                    val current = machine.currentNode as EmojiNode
                    if (current.rasterizer != null) {
                        if (machine.currentDepth == 1) {
                            if (!machine.isEmojiPresentation()) {
                                machine.reset()
                                action = 1
                            } else {
                                machine.flushNode = machine.currentNode as EmojiNode
                                machine.reset()
                                action = 3
                            }
                        } else {
                            machine.flushNode = current
                            machine.reset()
                            action = 3
                        }
                    } else {
                        machine.reset()
                        action = 1
                    }
                } else {
                    action = 2
                }
                machine.lastCodepoint = codePoint
                when (action) {
                    1 -> {
                        // Restarts one code point past emojiStart rather than at index, so an
                        // emoji that starts inside a failed longer match can still be found.
                        index = Character.charCount(Character.codePointAt(text, emojiStart)) + emojiStart
                        if (index < end) {
                            codePoint = Character.codePointAt(text, index)
                        }
                        continue@outer
                    }
                    2 -> {
                        index += Character.charCount(codePoint)
                        if (index < end) {
                            codePoint = Character.codePointAt(text, index)
                        }
                    }
                    3 -> {
                        // Unless processAll is set, a sequence the font already draws is skipped:
                        // it is not reported and does not count toward maxEmojiCount.
                        if (!processAll && hasGlyph(text, emojiStart, index, (machine.flushNode as EmojiNode).rasterizer)) {
                            continue@outer
                        }
                        keepGoing = callback.handleEmoji(text, emojiStart, index, (machine.flushNode as EmojiNode).rasterizer)
                        emojiCount++
                        continue@outer
                    }
                }
            }
            // Flushes a sequence that is still open when the loop reaches end, under the same
            // depth, presentation, count and glyph rules as inside the loop.
            if (machine.state == 2 && (machine.currentNode as EmojiNode).rasterizer != null &&
                (machine.currentDepth > 1 || machine.isEmojiPresentation()) && emojiCount < maxEmojiCount && keepGoing &&
                (processAll || !hasGlyph(text, emojiStart, index, (machine.currentNode as EmojiNode).rasterizer))) {
                callback.handleEmoji(text, emojiStart, index, (machine.currentNode as EmojiNode).rasterizer)
            }
            return callback.getResult()
        }
    }

    /**
     * Releases the TypedArray, so the attribute readers of this holder must not run afterwards.
     */
    fun recycle() {
        (secondary as TypedArray).recycle()
    }

    /**
     * The allocation must have come from allocate on this holder, or !! throws. The owning
     * player's allocated count drops by one under the lock of its stats, and only when that player
     * still has stats.
     */
    fun releaseTracked(allocation: Allocation) {
        val playerKey = (primary as HashMap<Allocation, PlayerKey>).remove(allocation)!!
        val stats = (tertiary as SharedLoadControl).playerStates[playerKey] as AllocatorStats?
        if (stats != null) {
            synchronized(stats) {
                stats.allocatedCount--
            }
        }
    }

    /**
     * The controller is told only about codecs this holder was tracking, so removing an unknown
     * codec does nothing.
     */
    fun removeMediaCodec(codec: MediaCodec) {
        if ((primary as HashSet<MediaCodec>).remove(codec)) {
            val controller = tertiary as LoudnessCodecController?
            controller?.removeMediaCodec(codec)
        }
    }

    /**
     * Closes and replaces any earlier controller with one for sessionId, then offers it every
     * tracked codec. A codec the controller refuses is dropped from the set, so a later
     * removeMediaCodec ignores it.
     */
    fun startLoudnessController(sessionId: Int) {
        val current = tertiary as LoudnessCodecController?
        if (current != null) {
            current.close()
            tertiary = null
        }
        val controller = PlatformHelpers.createLoudnessController(sessionId, LoudnessListener(this))
        tertiary = controller
        val iterator = (primary as HashSet<MediaCodec>).iterator()
        while (iterator.hasNext()) {
            if (!controller.addMediaCodec(iterator.next())) {
                iterator.remove()
            }
        }
    }

    /**
     * Kind 0 sets up DSA and any other kind ECDSA. Signing takes a private key, optionally wrapped
     * with a SecureRandom; verifying takes a public key. The key lands in secondary before its
     * size check. tertiary gets a SecureRandom from CryptoServices only when signing with a
     * non-deterministic KCalculator in primary, and is null otherwise.
     */
    override fun init(forSigning: Boolean, params: CipherParams) {
        when (kind) {
            0 -> {
                val random: SecureRandom?
                if (forSigning) {
                    if (params is ParamsWithRandom) {
                        secondary = params.parameters as DsaPrivateKey
                        random = params.random
                    } else {
                        secondary = params as DsaPrivateKey
                        random = null
                    }
                } else {
                    secondary = params as DsaPublicKey
                    random = null
                }
                DsaLimits.check(((secondary as DsaKeyParameters).parameters as DsaParams).p)
                CryptoServices.constraints.get()!!
                tertiary = if (forSigning && !(primary as KCalculator).isDeterministic()) CryptoServices.secureRandom(random) else null
            }
            else -> {
                val random: SecureRandom?
                if (forSigning) {
                    if (params is ParamsWithRandom) {
                        secondary = params.parameters as EcPrivateKey
                        random = params.random
                    } else {
                        secondary = params as EcPrivateKey
                        random = null
                    }
                } else {
                    secondary = params as EcPublicKey
                    random = null
                }
                EcLimits.check("ECDSA", secondary as EcKeyParams, forSigning)
                CryptoServices.ensureConfigured()
                tertiary = if (forSigning && !(primary as KCalculator).isDeterministic()) CryptoServices.secureRandom(random) else null
            }
        }
    }

    /**
     * Keeps the adjuster for consume. It creates a new id, checks it, then opens a track for that
     * id and sends it the format in primary; generateNewId has to come first, because trackId is
     * read after it.
     */
    override fun createTracks(adjuster: TimeOffsetAdjuster, output: ExtractorHost, idGenerator: TrackIds) {
        secondary = adjuster
        idGenerator.generateNewId()
        idGenerator.checkInitialized()
        val track = output.track(idGenerator.trackId, 5)
        tertiary = track
        track.format(primary as TrackFormat)
    }

    /**
     * Splits path at its last slash into a parent listing and a name: "a/b/c.txt" looks for c.txt
     * in listing "a/b", and "c.txt" looks in listing "". The empty path is the root, a directory
     * named after base with zero size and time. A name missing from the cached listing gives null.
     */
    override fun getEntry(path: String): ItemInfo? {
        if (path.isEmpty()) {
            return ItemInfo((primary as XFile).name, true, 0L, 0L)
        }
        val parent = path.substringBeforeLast('/', "")
        val name = path.substringAfterLast('/', path)
        val file = getCachedList(parent).firstOrNull { it.name == name } ?: return null
        return ItemInfo(file.name, file.isDir, file.size, file.lastModified / 1000)
    }

    /**
     * Drops the data until the adjuster has both a time and an offset different from
     * -9223372036854775807. The sample time is the last unadjusted time plus the offset, or
     * firstSampleUs when no time has been seen. When the offset changed, a format with the new
     * timeOffsetUs replaces primary and is sent first. Then every remaining byte goes out as one
     * sample at that time.
     */
    override fun consume(data: ByteReader) {
        val adjuster = secondary as TimeOffsetAdjuster
        val timeUs = synchronized(adjuster) {
            val last = adjuster.lastUnadjustedUs
            if (last != -9223372036854775807L) last + adjuster.offsetUs else adjuster.firstSampleUs()
        }
        val offsetUs = synchronized(adjuster) {
            adjuster.offsetUs
        }
        if (timeUs != -9223372036854775807L && offsetUs != -9223372036854775807L) {
            val format = primary as TrackFormat
            if (offsetUs != format.timeOffsetUs) {
                val builder = format.buildUpon()
                builder.timeOffsetUs = offsetUs
                val updated = TrackFormat(builder)
                primary = updated
                (tertiary as TrackOutput).format(updated)
            }
            val size = data.bytesLeft()
            (tertiary as TrackOutput).sampleData(size, data)
            (tertiary as TrackOutput).sampleMetadata(timeUs, 1, size, 0, null)
        }
    }

    /**
     * Returns the allocation to the allocator before lowering the player's count. It shares this
     * holder's lock with allocate, trim and releaseChain.
     */
    @Synchronized
    override fun release(allocation: Allocation) {
        (tertiary as SharedLoadControl).allocator.release(allocation)
        releaseTracked(allocation)
    }

    /**
     * Looks up the ceiling index of timeUs among the sorted times, for example 2 for times
     * [0,3,5,8] and 4, and gives -1 when that index falls past the end.
     */
    override fun getNextEventTimeIndex(timeUs: Long): Int {
        val times = tertiary as LongArray
        val index = MediaUtil.ceilIndex(times, timeUs, false)
        return if (index >= times.size) -1 else index
    }

    /**
     * Gives null for a missing path, a directory, or a failed read. Otherwise it reads through
     * ByteStreams.readAtMost with a limit of 262144 bytes, and use closes the stream.
     */
    override fun readBytes(path: String): ByteArray? {
        val entry = getEntry(path) ?: return null
        if (entry.isDir) {
            return null
        }
        val file = XFile((primary as XFile).source, resolvePath(path), false, entry.size)
        val result = runCatching {
            (secondary as FileClient).openInputStream(file).use { stream ->
                ByteStreams.readAtMost(stream, 262144)
            }
        }
        return result.getOrNull()
    }

    /**
     * The group order: q of the DSA parameters for kind 0, and the domain's n otherwise. Valid
     * only after init has filled secondary.
     */
    override fun getOrder(): BigInteger {
        return when (kind) {
            0 -> ((secondary as DsaKeyParameters).parameters as DsaParams).q
            else -> (secondary as EcKeyParams).domain.n
        }
    }

    override fun requestPermission() {
    }

    /**
     * The input-content role keeps the content URI in primary, the description in secondary and
     * the link URI in tertiary. Each getter returns null while its slot is empty.
     */
    override fun getLinkUri(): Uri? {
        return tertiary as Uri?
    }

    /**
     * DSA truncates the hash to q's byte length. The calculator's k is seeded either
     * deterministically from the key and message, or from the random that init stored. ECDSA
     * instead keeps the leftmost n.bitLength() bits of the message: a 32-byte hash with a 255-bit
     * n is shifted right by 1. Both branches return the pair (r, s).
     */
    override fun generateSignature(message: ByteArray): Array<BigInteger> {
        when (kind) {
            0 -> {
                val params = (secondary as DsaKeyParameters).parameters as DsaParams
                val q = params.q
                val m = truncateHash(q, message)
                val x = (secondary as DsaPrivateKey).x
                val calculator = primary as KCalculator
                if (calculator.isDeterministic()) {
                    calculator.initDeterministic(q, x, message)
                } else {
                    calculator.initRandom(q, tertiary as SecureRandom?)
                }
                val k = calculator.nextK()
                // Blind the exponent with a random multiple of q.
                val blinded = k.add(
                    BigIntMath.randomBits(7, CryptoServices.secureRandom(tertiary as SecureRandom?))
                        .add(BigInteger.valueOf(128L)).multiply(q)
                )
                // Adding a multiple of q to k leaves g^k mod p unchanged, since g has order q, so
                // r is (g^k mod p) mod q; then s = k^-1 (m + x·r) mod q.
                val r = params.g.modPow(blinded, params.p).mod(q)
                val s = BigIntMath.modInverse(q, k).multiply(m.add(x.multiply(r))).mod(q)
                return arrayOf(r, s)
            }
            else -> {
                val domain = (secondary as EcKeyParams).domain
                val n = domain.n
                val bitLength = n.bitLength()
                val messageBitLength = message.size * 8
                var e = BigInteger(1, message)
                if (bitLength < messageBitLength) {
                    e = e.shiftRight(messageBitLength - bitLength)
                }
                val d = (secondary as EcPrivateKey).d
                val calculator = primary as KCalculator
                if (calculator.isDeterministic()) {
                    calculator.initDeterministic(n, d, message)
                } else {
                    calculator.initRandom(n, tertiary as SecureRandom?)
                }
                val multiplier: EcOps = PointMultiplier(0)
                // Draws a new k until both r = x(k·G) mod n and s are nonzero, so the loop ends
                // only with a usable signature.
                while (true) {
                    val k = calculator.nextK()
                    val point = multiplier.multiplyPoint(domain.g, k).normalize()
                    point.checkNormalized()
                    val r = point.x.toBigInteger().mod(n)
                    if (r != EcConstants.ZERO) {
                        val s = BigIntMath.modInverse(n, k).multiply(e.add(d.multiply(r))).mod(n)
                        if (s != EcConstants.ZERO) {
                            return arrayOf(r, s)
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the file for random access and pairs it with its entry. Gives null when the path is
     * missing or the open fails.
     */
    override fun getCachedEntry(path: String): CopyOptions? {
        val entry = getEntry(path) ?: return null
        val file = XFile((primary as XFile).source, resolvePath(path), false, entry.size)
        val source = runCatching {
            (secondary as FileClient).openRandomAccess(file)
        }.getOrNull() ?: return null
        return CopyOptions(entry, source)
    }

    /**
     * Trims the allocator in tertiary under this holder's lock, like the other allocator calls
     * here.
     */
    @Synchronized
    override fun trim() {
        (tertiary as SharedLoadControl).allocator.trim()
    }

    override fun getDescription(): ClipDescription? {
        return secondary as ClipDescription?
    }

    /**
     * Rejects r or s outside 1..q-1 (DSA) or 1..n-1 (ECDSA) before any arithmetic. DSA computes w
     * = s^-1, u1 = m·w and u2 = r·w mod q, and the signature is valid when (g^u1 · y^u2 mod p) mod
     * q equals r. ECDSA computes R = u1·G + u2·Q, and the point at infinity fails.
     */
    override fun verifySignature(r: BigInteger, s: BigInteger, message: ByteArray): Boolean {
        when (kind) {
            0 -> {
                val params = (secondary as DsaKeyParameters).parameters as DsaParams
                val q = params.q
                val m = truncateHash(q, message)
                val zero = BigInteger.valueOf(0L)
                var valid = false
                if (zero < r && q > r && zero < s && q > s) {
                    val w = BigIntMath.modInverseVar(q, s)
                    val u1 = m.multiply(w).mod(q)
                    val u2 = r.multiply(w).mod(q)
                    val g = params.g
                    val p = params.p
                    valid = g.modPow(u1, p)
                        .multiply((secondary as DsaPublicKey).y.modPow(u2, p)).mod(p)
                        .mod(q) == r
                }
                return valid
            }
            else -> {
                val domain = (secondary as EcKeyParams).domain
                val n = domain.n
                val bitLength = n.bitLength()
                val messageBitLength = message.size * 8
                var e = BigInteger(1, message)
                if (bitLength < messageBitLength) {
                    e = e.shiftRight(messageBitLength - bitLength)
                }
                val one = EcConstants.ONE
                if (r >= one && r < n && s >= one && s < n) {
                    val c = BigIntMath.modInverseVar(n, s)
                    val u1 = e.multiply(c).mod(n)
                    val u2 = r.multiply(c).mod(n)
                    val q = (secondary as EcPublicKey).q
                    val point = EcOps.sumOfTwoMultiplies(domain.g, u1, q, u2)
                    if (!point.isInfinity()) {
                        val curve = point.curve
                        if (curve != null) {
                            val cofactor = curve.cofactor
                            // With a small cofactor, each candidate r, r+n, r+2n and so on that is
                            // still a valid field element is compared as candidate·Z (or
                            // candidate·Z², depending on the coordinate system) against the
                            // point's x, which skips normalization.
                            if (cofactor != null && cofactor <= EcConstants.SMALL_COFACTOR) {
                                // Compare r against the projective x coordinate without normalizing the point.
                                val zFactor: EcOps? = when (curve.coordinateSystem) {
                                    1 -> point.z()
                                    2, 3, 4 -> point.z().square()
                                    6, 7 -> point.z()
                                    else -> null
                                }
                                if (zFactor != null && !zFactor.isZero()) {
                                    var candidate = r
                                    while (curve.isValidFieldElement(candidate)) {
                                        if (curve.fromBigInteger(candidate).multiply(zFactor) == point.x) {
                                            return true
                                        }
                                        candidate = candidate.add(n)
                                    }
                                    return false
                                }
                            }
                        }
                        // Used for other coordinate systems, a zero Z, a missing or larger
                        // cofactor, or a missing curve: the point is normalized and its x mod n is
                        // compared with r.
                        val normalized = point.normalize()
                        normalized.checkNormalized()
                        return normalized.x.toBigInteger().mod(n) == r
                    }
                }
                return false
            }
        }
    }

    /**
     * Hands the whole chain to the allocator in a single call, then walks it node by node to lower
     * the counts. The walk stops at the end of the chain or at the first following node that has
     * no allocation.
     */
    @Synchronized
    override fun releaseChain(node: AllocationNode?) {
        (tertiary as SharedLoadControl).allocator.releaseChain(node)
        var current = node
        while (current != null) {
            val allocation = current.allocation as Allocation
            releaseTracked(allocation)
            current = current.next as AllocationNode?
            if (current != null && current.allocation as Allocation? != null) {
                continue
            }
            current = null
        }
    }

    override fun getInputContentInfo(): Any? {
        return null
    }

    /**
     * Collects the cues active at timeUs, meaning start <= timeUs < end: a cue over [2,5] shows at
     * 2 and 4 but not at 5. Cues whose line equals -Float.MAX_VALUE are held back, sorted by
     * KindComparator(3), and added after the others with lines -1, -2 and so on in sorted order.
     * Every other field is copied unchanged.
     */
    override fun getCues(timeUs: Long): List<TextCue> {
        val cues = ArrayList<TextCue>()
        val pending = ArrayList<CueEntry>()
        val entries = primary as List<CueEntry>
        for (index in 0 until entries.size) {
            var timeIndex = index * 2
            val times = secondary as LongArray
            if (times[timeIndex] <= timeUs) {
                timeIndex++
                if (timeUs < times[timeIndex]) {
                    val entry = entries[index]
                    val cue = entry.cue
                    if (cue.line == -3.4028235E38f) {
                        pending.add(entry)
                    } else {
                        cues.add(cue)
                    }
                }
            }
        }
        Collections.sort(pending, KindComparator(3))
        for (i in 0 until pending.size) {
            val cue = pending[i].cue
            cues.add(
                TextCue(
                    cue.text, cue.textAlignment, cue.multiRowAlignment, cue.bitmap, (-1 - i).toFloat(), 1,
                    cue.lineAnchor, cue.position, cue.positionAnchor, cue.textSizeType, cue.textSize, cue.size,
                    cue.bitmapHeight, cue.windowColorSet, cue.windowColor, cue.verticalType, cue.shearDegrees, cue.zIndex
                )
            )
        }
        return cues
    }

    override fun getContentUri(): Uri? {
        return primary as Uri?
    }

    /**
     * Prints name{v1, v2, ...} from the entry after the head to the end; a null value prints as
     * null. An array value prints by its contents: deepToString of the one-element wrapper, with
     * the outer brackets cut, turns an IntArray [1, 2] into [1, 2].
     */
    override fun toString(): String {
        when (kind) {
            25 -> {
                val builder = StringBuilder(32)
                builder.append(primary as String)
                builder.append('{')
                var entry = (secondary as LinkedEntry).next as LinkedEntry?
                var separator = ""
                while (entry != null) {
                    val value = entry.value as EntryValue?
                    builder.append(separator)
                    if (value != null && value.javaClass.isArray) {
                        val text = Arrays.deepToString(arrayOf<Any?>(value))
                        builder.append(text, 1, text.length - 1)
                    } else {
                        builder.append(value)
                    }
                    entry = entry.next as LinkedEntry?
                    separator = ", "
                }
                return builder.append('}').toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Records the new allocation under this player's key, then raises the player's count under the
     * lock of its stats. A player without stats is only recorded in the map.
     */
    @Synchronized
    override fun allocate(): Allocation {
        val allocation = (tertiary as SharedLoadControl).allocator.allocate()
        (primary as HashMap<Allocation, PlayerKey>)[allocation] = secondary as PlayerKey
        val stats = (tertiary as SharedLoadControl).playerStates[secondary as PlayerKey] as AllocatorStats?
        if (stats != null) {
            synchronized(stats) {
                stats.allocatedCount++
            }
        }
        return allocation
    }

    /**
     * Reports the allocatedBytes of the allocator in tertiary, not a figure kept by this holder.
     */
    @Synchronized
    override fun getTotalBytesAllocated(): Int {
        return (tertiary as SharedLoadControl).allocator.allocatedBytes
    }

}
