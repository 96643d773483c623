package app.util3

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Process
import android.os.StrictMode
import android.util.AtomicFile
import android.util.Log
import android.util.Xml
import android.view.View
import android.view.ViewGroup
import android.widget.EdgeEffect
import app.common.CertificateStore
import app.compat.CompatListener
import androidx.core.widget.EdgeEffectCompat as EdgeEffects31
import androidx.core.widget.EdgeEffectCompat as EdgeEffectsLegacy
import app.concurrent.Entry
import app.concurrent.Node
import app.concurrent.Tree
import app.dialog.BackAction
import app.dialog.HistoryEntry
import app.dialog.StorageLocations
import app.fs2.XFile
import app.math.BigIntegerConstants
import app.sqlite.PropfindRequest
import app.sqlite.XmlPropertyName
import app.storage.StorageRootException
import app.storage.StorageRoots
import app.storage.AndroidDataPaths
import app.common.CloseableUtil
import app.webdav.task.DateRegexes
import app.webdav.util.DateDefaults
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.math.BigInteger
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.LinkedHashSet
import java.util.Locale
import java.util.logging.Level
import java.util.logging.Logger
import org.json.JSONArray
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser

abstract class FileUtils : CompatListener {

    /**
     * Empty by default so subclasses that ignore state changes need not override it.
     */
    open fun onStateChanged(state: Boolean) {

    }

    abstract fun onProgress(progress: Int)

    abstract fun onFileMoved(f: Entry?, to: Entry?)

    abstract fun onFileThreadChanged(f: Entry?, t: Thread?)

    abstract fun onRefreshing(v: Boolean)

    abstract fun onStopped()

    abstract fun onItemSelected(index: Int)

    /**
     * swapNode, swapValue and swapEntry share one shape: a tree, an expected value and an update,
     * with the Boolean result left entirely to the implementation.
     */
    abstract fun swapNode(tree: Tree?, expected: Node?, update: Node?): Boolean

    abstract fun swapValue(tree: Tree?, expected: Any?, update: Any?): Boolean

    abstract fun onItemsLoaded(items: ArrayList<*>?)

    abstract fun swapEntry(tree: Tree?, expected: Entry?, update: Entry?): Boolean

    companion object {

        /** The view with [id] among the descendants of [root], or null (androidx ViewBindings.findChildViewById). */
        @JvmStatic
        fun <T : View> findChildViewById(root: View, id: Int): T? =
            androidx.viewbinding.ViewBindings.findChildViewById(root, id)

        /**
         * Only API 31 and later track a stretch distance; older platforms report 0 so callers can
         * treat the edge as unstretched.
         */
        @JvmStatic
        fun getStretchDistance(effect: EdgeEffect): Float {
            return if (Build.VERSION.SDK_INT >= 31) {
                EdgeEffects31.getDistance(effect)
            } else {
                0f
            }
        }

        /**
         * Passes on any finite value, zero and subnormals included, because isFiniteDouble only
         * rejects NaN and the infinities; the message text does not narrow what is accepted.
         */
        @JvmStatic
        fun toMantissaBits(value: Double): Long {
            require(value.isFiniteDouble()) { "not a normal value" }
            // getExponent returns MIN_EXPONENT - 1 for zero and subnormals, which have no implicit
            // leading bit.
            val exponent = Math.getExponent(value)
            var bits = java.lang.Double.doubleToRawLongBits(value) and 4503599627370495L
            // Normal values get bit 52 set as the implicit leading one; subnormals are shifted
            // left by one instead, so both cases come out on the same scale.
            bits =
                if (exponent == java.lang.Double.MIN_EXPONENT - 1) bits shl 1 else bits or (1L shl 52)
            return bits
        }

        /**
         * Returns null when the cache directory is unavailable or none of the 100 candidate names
         * could be created.
         */
        @JvmStatic
        fun createTempFontFile(context: Context): File? {
            val cacheDir = context.cacheDir ?: return null
            // Putting the process and thread ids into the prefix keeps concurrent callers on
            // different threads from trying the same names.
            val prefix =
                ".font" + Process.myPid().toString() + "-" + Process.myTid().toString() + "-"
            for (i in 0..99) {
                val file = File(cacheDir, prefix + i)
                try {
                    // createNewFile atomically creates the file only if it is absent and returns
                    // false when the name is taken, so a returned file is newly made by this call.
                    if (file.createNewFile()) {
                        return file
                    }
                } catch (_: IOException) {
                    // try the next name
                }
            }
            return null
        }

        /**
         * getExponent yields MAX_EXPONENT + 1 only for NaN and the infinities, so this is false
         * for exactly those.
         */
        @JvmStatic
        fun Double.isFiniteDouble(): Boolean = Math.getExponent(this) <= java.lang.Double.MAX_EXPONENT

        /** True for `resume/...` (1 part) or `latest/...` (2 parts) paths. */
        @JvmStatic
        fun isResumeOrLatestPath(path: String): Boolean {
            // Empty segments are dropped, so "/latest/x/" yields ["latest", "x"] and is accepted.
            val parts = path.split('/').filter { it.isNotEmpty() }
            return when (parts.size) {
                1 -> parts[0] == "resume"
                2 -> parts[0] == "latest"
                else -> false
            }
        }

        /** True for a genuine Twig `.TwigTrash` folder: must be a local directory named `.TwigTrash`
         *  whose canonical path is its absolute path, holding a `format.json` (also not reached through
         *  a link) under 64 KB with a positive `"version"`. */
        @JvmStatic
        fun isTwigTrashDir(file: XFile): Boolean {
            // Cheap checks on scheme, type and name come first, before any disk access.
            if (file.scheme != "file" || !file.isDir || file.getName() != ".TwigTrash") return false
            return try {
                val dir = File(file.path)
                // A canonical path that differs from the absolute one means a symbolic link lies
                // somewhere on the path, and the folder is rejected.
                if (dir.canonicalFile != dir.absoluteFile) return false
                val formatFile = File(dir, "format.json")
                val bytes = AtomicFile(formatFile).openRead().use { input ->
                    if (formatFile.canonicalFile != formatFile.absoluteFile) return false
                    // One byte more than the 64 KB limit is allocated so that a full buffer shows
                    // the file was too large; a file of exactly 65536 bytes still passes.
                    val buf = ByteArray(65537)
                    var n = 0
                    while (n < buf.size) {
                        val r = input.read(buf, n, buf.size - n)
                        if (r <= 0) break
                        n += r
                    }
                    if (n >= buf.size) return false // exceeded 64 KB
                    String(buf, 0, n, Charsets.UTF_8)
                }
                // optInt gives 0 for a missing or non-numeric "version", which fails the check;
                // any exception on the way, missing file included, turns into false below.
                JSONObject(bytes).optInt("version") >= 1
            } catch (_: Throwable) {
                false
            }
        }

        /** True when [file] is the `Android/data` folder itself on an external-storage volume. */
        @JvmStatic
        fun isAndroidDataPath(file: XFile): Boolean {
            // The volume test runs first so that non-file schemes and API levels below 30 are
            // rejected before the path is split.
            if (!isAndroidDataVolume(file)) return false
            // A null result from getVolumeAndPath never equals the string, so unknown paths yield
            // false.
            return AndroidDataPaths.getVolumeAndPath(file.path)?.substringAfter(':') == "Android/data"
        }

        /** Resolve [path] relative to [base], normalizing `.` and `..` components. */
        @JvmStatic
        fun resolvePath(base: String, path: String): String {
            // An absolute path ignores base completely.
            val combined = if (path.startsWith("/")) path else "$base/$path"
            val parts = ArrayList<String>()
            for (seg in combined.split(*charArrayOf())) {
                when (seg) {
                    "", "." -> {}
                    ".." -> {
                        // A ".." removes the last real segment; with nothing to remove it is kept
                        // for a relative path but dropped for an absolute one, since nothing lies
                        // above the root.
                        if (parts.isNotEmpty() && parts.last() != "..") parts.removeAt(parts.size - 1)
                        else if (!combined.startsWith("/")) parts.add("..")
                    }
                    else -> parts.add(seg)
                }
            }
            val result = parts.joinToString("/")
            // The leading slash is lost by the join and put back here for absolute input.
            return if (combined.startsWith("/")) "/$result" else result
        }

        /** True when the path splits into two parts starting with `playlists`, else as [isResumeOrLatestPath]. */
        @JvmStatic
        fun isPlaylistPath(path: String): Boolean {
            val parts = path.split(*charArrayOf()).filter { it.isNotEmpty() }
            if (parts.size == 2 && parts[0] == "playlists") return true
            return isResumeOrLatestPath(path)
        }

        @JvmStatic
        fun formatMessage(template: String, vararg args: Any?): String {
            // Capacity is a guess of 16 characters per argument to avoid regrowing the builder.
            val errors = StringBuilder(template.length + args.size * 16)
            val errorCount = args.size

            // Each argument is turned into a string up front; null becomes "null" and a throwing
            // toString is logged and replaced by a marker naming the class, identity hash and
            // exception, so formatting itself never fails on a bad argument.
            val badArgs = Array(errorCount) { i ->
                val arg = args[i]
                if (arg == null) "null" else try {
                    arg.toString()
                } catch (e: Exception) {
                    val objectToString =
                        arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                    Logger.getLogger("com.google.common.base.Strings")
                        .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                    "<" + objectToString + " threw " + e.javaClass.name + ">"
                }
            }

            var varArgsIndex = 0
            var templateStart = 0
            while (varArgsIndex < errorCount) {
                val placeholderStart = template.indexOf("", templateStart)
                if (placeholderStart == -1) break
                errors.append(template, templateStart, placeholderStart)
                errors.append(badArgs[varArgsIndex++])
                templateStart = placeholderStart + 2
            }
            errors.append(template, templateStart, template.length)

            // Arguments that the template did not consume are appended at the end as " [a, b,
            // ...]" so none are silently lost.
            if (varArgsIndex < errorCount) {
                errors.append(" [")
                errors.append(badArgs[varArgsIndex++])
                while (varArgsIndex < errorCount) {
                    errors.append(", ")
                    errors.append(badArgs[varArgsIndex++])
                }
                errors.append(']')
            }

            return errors.toString()
        }

        /** Map the given file read-only. Returns null if [uri] cannot be opened. */
        @JvmStatic
        fun mapReadOnlyFile(context: Context, uri: Uri): MappedByteBuffer? {
            // Returns null when the resolver gives no descriptor or any IOException occurs; the
            // whole file, from offset 0 to its current size, is mapped.
            return try {
                // Closing the descriptor and stream after mapping is allowed: a mapped buffer
                // stays valid until it is garbage-collected.
                context.contentResolver.openFileDescriptor(uri, "", null)?.use { pfd ->
                    FileInputStream(pfd.fileDescriptor).use { fis ->
                        fis.channel.map(FileChannel.MapMode.READ_ONLY, 0, fis.channel.size())
                    }
                }
            } catch (e: IOException) {
                null
            }
        }

        @JvmStatic
        fun onPullDistance(
            effect: EdgeEffect,
            offset: Float,
            displacement: Float
        ): Float {
            // API 31 and later return the distance the effect actually consumed; older versions
            // just apply the pull and report the full offset as consumed.
            return if (Build.VERSION.SDK_INT >= 31) {
                EdgeEffects31.onPullDistance(effect, offset, displacement)
            } else {
                EdgeEffectsLegacy.onPull(effect, offset, displacement)
                offset
            }
        }

        /** Returns the persisted pane layout (0=auto, 1=single, 2=dual). */
        @JvmStatic
        fun getPaneLayout(context: Context): Int =
            context.getSharedPreferences("twig_prefs", Context.MODE_PRIVATE)
                .getInt("pane_layout", 0)
                .takeIf { it in 0..2 } ?: 0

        /** Parse a date-time from the first [end] characters of [seq]. */
        @JvmStatic
        fun parseDateTime(end: Int, seq: String): Long {
            // Tokens are maximal runs of letters, digits, colons, control and non-ASCII
            // characters; "06 Nov 1994 08:49:37" yields "06", "Nov", "1994" and "08:49:37".
            var p = indexOfUnsafeChar(0, end, seq, false)

            var year = -1
            var month = -1
            var day = -1
            var hour = -1
            var minute = -1
            var second = -1

            val matcher = DateRegexes.TIME_PATTERN.matcher(seq)
            // Each field is filled at most once, and the when tries time, day, month and year in
            // that order, so a token goes to the first pattern that is still unset and matches.
            while (p < end) {
                // Passing true finds the end of the token that begins at p.
                val q = indexOfUnsafeChar(p + 1, end, seq, true)
                matcher.region(p, q)
                when {
                    hour == -1 && matcher.usePattern(DateRegexes.TIME_PATTERN).matches() -> {
                        hour = matcher.group(1).toInt()
                        minute = matcher.group(2).toInt()
                        second = matcher.group(3).toInt()
                    }
                    day == -1 && matcher.usePattern(DateRegexes.DAY_PATTERN).matches() -> {
                        day = matcher.group(1).toInt()
                    }
                    month == -1 && matcher.usePattern(DateRegexes.MONTH_PATTERN).matches() -> {
                        // The month number comes from where the lowercased name sits in the month
                        // pattern's source text, divided by 4; month - 1 is then used for Calendar
                        // below.
                        month = DateRegexes.MONTH_PATTERN.pattern()
                            .indexOf(matcher.group(1).lowercase(Locale.US), ignoreCase = false) / 4
                    }
                    year == -1 && matcher.usePattern(DateRegexes.YEAR_PATTERN).matches() -> {
                        year = matcher.group(1).toInt()
                    }
                }
                p = indexOfUnsafeChar(q + 1, end, seq, false)
            }

            // Two-digit years are widened: 70..99 become 1970..1999 and 0..69 become 2000..2069,
            // so 95 gives 1995 and 5 gives 2005.
            if (year in 70..99) year += 1900
            if (year in 0..69) year += 2000
            // Each require throws IllegalArgumentException, so a missing field or one out of range
            // rejects the whole string.
            require(year >= 1601)
            require(month != -1)
            require(day in 1..31)
            require(hour in 0..23)
            require(minute in 0..59)
            require(second in 0..59)

            val cal = GregorianCalendar(DateDefaults.TIME_ZONE)
            // A non-lenient calendar throws when timeInMillis is read for an impossible date such
            // as 31 April, instead of rolling it into the next month.
            cal.isLenient = false
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, month - 1)
            cal.set(Calendar.DATE, day)
            cal.set(Calendar.HOUR_OF_DAY, hour)
            cal.set(Calendar.MINUTE, minute)
            cal.set(Calendar.SECOND, second)
            cal.set(Calendar.MILLISECOND, 0)
            return cal.timeInMillis
        }

        @JvmStatic
        fun saveHistory(context: Context, history: List<HistoryEntry>) {
            val arr = JSONArray()
            for (e in history) {
                arr.put(JSONObject().apply {
                    put("kind", e.kind); put("path", e.path); put("connLabel", e.connLabel)
                    // Repository fields are written only for the "ixdetec" kind; loadHistory reads
                    // them back as empty strings when they are absent.
                    if (e.kind == "ixdetec") {
                        put("repoPath", e.repoPath); put("repoConnLabel", e.repoConnLabel)
                        put("snapshotLabel", e.snapshotLabel)
                    }
                })
            }
            // apply() writes asynchronously and overwrites the entire stored list each time.
            context.getSharedPreferences("twig_history", Context.MODE_PRIVATE)
                .edit().putString("list", arr.toString()).apply()
        }

        /** Parse a PROPFIND request body.
         *  Returns the set of requested properties or ALLPROP / PROPNAME mode. */
        @JvmStatic
        fun parsePropfindRequest(stream: java.io.InputStream): PropfindRequest {
            val buf = java.io.ByteArrayOutputStream()
            val chunk = ByteArray(4096)
            var n: Int
            // Each read asks for at most the bytes still allowed up to 65537, so one byte past the
            // limit is enough to detect an oversized body without reading the rest of the stream.
            while (stream.read(chunk, 0, minOf(chunk.size, 65537 - buf.size()))
                    .also { n = it } >= 0
            ) {
                buf.write(chunk, 0, n)
                if (buf.size() > 65536) throw IllegalArgumentException("PROPFIND body too large")
            }
            val bytes = buf.toByteArray()
            // An empty body is treated as a request for all properties, with no names.
            if (bytes.isEmpty()) return PropfindRequest(true, false, emptySet<XmlPropertyName>())

            val parser = Xml.newPullParser()
            parser.setFeature("", true)
            parser.setInput(ByteArrayInputStream(bytes), null)

            var mode: String? = null // "allprop", "propname", or "prop"
            // A LinkedHashSet keeps the order of the request while dropping repeated property
            // names.
            val names = LinkedHashSet<XmlPropertyName>()
            var sawPropfind = false

            while (true) {
                val token = parser.nextToken()
                when (token) {
                    XmlPullParser.END_DOCUMENT -> break
                    XmlPullParser.START_TAG -> {
                        // Depth 1 is the root element, which must be propfind.
                        if (parser.depth == 1) {
                            require(parser.namespace == "" && parser.name == "propfind")
                            sawPropfind = true
                            continue
                        }
                        // Depth 2 selects exactly one mode; a second mode element fails
                        // require(mode == null), and include is accepted only after allprop.
                        if (parser.depth == 2) {
                            require(parser.namespace == "")
                            val elementName = parser.name
                            require(elementName in listOf("allprop", "propname", "prop", "include"))
                            if (elementName == "include") {
                                require(mode == "allprop")
                                continue
                            }
                            require(mode == null)
                            mode = elementName
                            continue
                        }
                        // Depth-3 elements under prop, or under include after allprop, are
                        // collected as requested property names; elements under propname are
                        // ignored.
                        if (parser.depth == 3 && (mode == "prop" || mode == "allprop")) {
                            val ns = parser.namespace ?: ""
                            val localName = parser.name
                            names.add(XmlPropertyName(ns, localName!!))
                        }
                    }
                    // nextToken, unlike next, reports DOCDECL, which lets a doctype be rejected
                    // instead of skipped.
                    XmlPullParser.DOCDECL -> {
                        // any DOCTYPE declaration is rejected
                        throw IllegalArgumentException("DTD is not allowed")
                    }
                    else -> { }
                }
            }
            // A document with no propfind root or no mode element is rejected.
            require(sawPropfind && mode != null)

            return PropfindRequest(mode == "allprop", mode == "propname", names)
        }

        /** Resolve the git directory for [workDir], following a `gitdir:` file and a `commondir` entry.
         *  [exists] / [readText] operate on resolved paths. */
        @JvmStatic
        fun findGitDir(
            workDir: String,
            exists: (String) -> Boolean,
            readText: (String) -> String?,
        ): Pair<String, String>? {
            // Trailing slashes are stripped, and a workDir of only slashes becomes "/".
            val normalized = workDir.trimEnd('/').ifEmpty { "/" }
            var gitPath = resolvePath(normalized, ".git")
            // When exists reports false for ".git", it is read as text and its first trimmed line
            // starting with "gitdir:" names the real directory; a missing file, no such line or an
            // empty value returns null.
            if (!exists(gitPath)) {
                val gitText = readText(gitPath) ?: return null
                val gitdirLine = gitText.lines().map(String::trim)
                    .firstOrNull { it.startsWith("gitdir:") } ?: return null
                val gitdirVal = gitdirLine.substringAfter("gitdir:").trim()
                if (gitdirVal.isEmpty()) return null
                gitPath = resolveGitDirPath(normalized, gitdirVal, exists) ?: return null
            }
            val gitDir = gitPath
            // A non-empty commondir entry names the shared directory; if it cannot be resolved, or
            // is absent, the git directory itself is used as the common one.
            val commondirText = readText(resolvePath(gitDir, "commondir"))
            val commonDir = commondirText?.trim()?.takeIf { it.isNotEmpty() }?.let {
                resolveGitDirPath(gitDir, it, exists) ?: gitDir
            } ?: gitDir
            return Pair(
                gitDir,
                commonDir
            )
        }

        /** Resolve [gitdir] against [base]; failing that, retry the path's tail under [base]
         *  and then under each parent of [base]. */
        @JvmStatic
        fun resolveGitDirPath(
            base: String,
            gitdir: String,
            exists: (String) -> Boolean
        ): String? {
            val resolved = resolvePath(base, gitdir)
            if (exists(resolved)) return resolved
            val gitIdx = resolved.indexOf("")
            if (gitIdx < 0) return null
            val tail = resolved.substring(gitIdx + 1)
            // The walk tries the tail under base and each ancestor; with base "/a/b" it tries
            // "/a/b", then "/a", then "/" and then returns null.
            var parent = base
            while (true) {
                val candidate = resolvePath(parent, tail)
                if (exists(candidate)) return candidate
                // Walk up until nothing left
                if (parent.isEmpty() || parent == "/") return null
                parent = parent.substringBeforeLast('/', "")
                // substringBeforeLast turns "/a" into "", which is mapped to "/" so the root
                // itself is tried once before stopping.
                if (parent.isEmpty()) parent = "/"
            }
        }

        @JvmStatic
        fun isRootItemEnabled(context: ContextWrapper, index: Int, id: String): Boolean {
            val prefs = context.getSharedPreferences("twig_prefs", Context.MODE_PRIVATE)
            // throws NoSuchElementException for an unknown id
            StorageLocations.locations.first { it.id == id }
            // The flag is stored per index and id and defaults to enabled.
            return prefs.getBoolean("root_item_${index}_${id}", true)
        }

        @JvmStatic
        fun getStorageRoot(context: Context, subtag: String): String? {
            return try {
                // Any StorageRootException becomes null; other exceptions propagate.
                StorageRoots.instance.resolve(context, subtag)
            } catch (_: StorageRootException) {
                null
            }
        }

        @JvmStatic
        fun loadSelectionPatterns(context: Context): List<String> {
            val raw = context.getSharedPreferences("twig_prefs", Context.MODE_PRIVATE)
                .getString("selection_patterns", null) ?: return emptyList()
            // Only the first 20 entries are read and blank ones are dropped; malformed JSON yields
            // an empty list instead of an error.
            return runCatching {
                val arr = JSONArray(raw)
                (0 until minOf(arr.length(), 20)).map { arr.optString(it) }.filter { it.isNotBlank() }
            }.getOrElse { emptyList() }
        }

        @JvmStatic
        fun xorBlock(a: LongArray, b: LongArray, out: LongArray) {
            out[0] = a[0] xor b[0]
            out[1] = a[1] xor b[1]
            out[2] = a[2] xor b[2]
            out[3] = a[3] xor b[3]
            out[4] = a[4] xor b[4]
            out[5] = a[5] xor b[5]
            out[6] = a[6] xor b[6]
            out[7] = b[7] xor a[7]
        }

        @JvmStatic
        fun loadHistory(context: Context): List<HistoryEntry> {
            val str = context.getSharedPreferences("twig_history", Context.MODE_PRIVATE)
                .getString("list", null) ?: return emptyList()
            // Any missing required field or malformed JSON discards the whole list, not just the
            // bad entry.
            return runCatching {
                val arr = JSONArray(str)
                (0 until arr.length()).map { i ->
                    val o = arr.getJSONObject(i)
                    HistoryEntry(
                        o.getString("kind"),
                        o.getString("path"),
                        o.optString("connLabel", ""),
                        o.optString("repoPath", ""),
                        o.optString("repoConnLabel", ""),
                        o.optString("snapshotLabel", "")
                    )
                }
            }.getOrDefault(emptyList())
        }

        /** Compare [byteCount] bytes of [a] starting at [aOffset] with [b] starting
         *  at [bOffset].  Returns true if they are equal. */
        @JvmStatic
        fun regionMatches(
            a: ByteArray, aOffset: Int, bOffset: Int,
            b: ByteArray, byteCount: Int
        ): Boolean {
            // No bounds checks are made: a range past either array throws
            // ArrayIndexOutOfBoundsException, and a byteCount of zero or less returns true.
            for (i in 0 until byteCount) {
                if (a[aOffset + i] != b[bOffset + i]) return false
            }
            return true
        }

        /** True when the file is on Android 11+ and resides inside `Android/data`. */
        @JvmStatic
        fun isAndroidDataVolume(file: XFile): Boolean {
            return Build.VERSION.SDK_INT >= 30 &&
                    file.scheme == "file" &&
                    AndroidDataPaths.getVolumeAndPath(file.path) != null
        }

        /**
         * Resolve the back-button action: an explicit `back_action` string wins;
         * otherwise the `exit_on_back` boolean picks EXIT or CLOSE.
         */
        @JvmStatic
        fun backAction(activity: Context): BackAction {
            val prefs = activity.getSharedPreferences("twig_prefs", Context.MODE_PRIVATE)
            val stored = prefs.getString("back_action", null)
            // A stored name that matches no enum entry falls through to the boolean preference,
            // just like a missing one.
            return BackAction.entries.find { it.name == stored }
                ?: if (prefs.getBoolean("exit_on_back", false)) BackAction.EXIT
                else BackAction.CLOSE
        }

        /** `(k * |g|) >> bits`, rounded up when the last bit shifted out is set, with the sign of [g]. */
        @JvmStatic
        fun multiplyShiftRound(bits: Int, k: BigInteger, g: BigInteger): BigInteger {
            // The product is built from the magnitude and the sign is applied last, so rounding is
            // symmetric about zero; bits must be at least 1, since testBit throws
            // ArithmeticException for a negative index.
            val negative = g.signum() < 0
            val product = k.multiply(g.abs())
            // Example: bits 2, k 3, g -3 gives product 9 (binary 1001); bit 1 is clear, so no
            // increment, 9 shr 2 is 2 and the result is -2.
            val roundUp = product.testBit(bits - 1)
            var result = product.shiftRight(bits)
            if (roundUp) {
                result = result.add(BigIntegerConstants.ROUNDING_INCREMENT)
            }
            return if (negative) result.negate() else result
        }

        @JvmStatic
        fun appearanceKey(context: Context): String {
            // Every preference that affects row appearance is joined into one comma-separated
            // string, so a change in any of them, or in their order here, gives a different key;
            // row_text_size defaults to the current row density.
            val p = context.getSharedPreferences("twig_prefs", Context.MODE_PRIVATE)
            return listOf(
                getRowDensity(context),
                p.getInt("row_text_size", getRowDensity(context)),
                p.getBoolean("thumbs_on", false),
                p.getInt("thumbs_grid", 0),
                p.getBoolean("thumbs_grid_names", true),
                p.getInt("grid_cell", 1),
                p.getBoolean("thumbs_playback_progress", true),
                p.getBoolean("show_hidden", false),
                p.getBoolean("current_user_internal_storage_only", false),
                p.getBoolean("row_divider", false),
                p.getBoolean("auto_tree_indent", true),
                p.getBoolean("allow_multiple_expanded_nodes", false),
                getPaneLayout(context),
                p.getBoolean("tap_row_to_select", false),
                p.getBoolean("sniff_types", false),
                p.getInt("date_format", 0).coerceIn(0, 3),
                p.getBoolean("folder_counts", false),
                p.getBoolean("folder_counts_local_only", true),
                p.getBoolean("unix_permissions", false),
                p.getBoolean("unix_permissions_octal", true),
                p.getBoolean("trash_enabled", true),
                p.getBoolean("toolbar_at_bottom", false),
                p.getBoolean("hide_title_bar_portrait", false),
                p.getBoolean("hide_path_bar_single_pane", false),
                p.getBoolean("path_bar_at_bottom", false),
            ).joinToString(",")
        }

        /** Applies masked bit-swap steps with shifts 1, 2, 4, 8 and 16 to [v]. */
        @JvmStatic
        fun reverseBits(v: Long): Long {
            // Steps nest so the shift-1 swap is applied first and the shift-16 swap last.
            return CloseableUtil.swapBits(
                16,
                CloseableUtil.swapBits(
                    8,
                    CloseableUtil.swapBits(
                        4,
                        CloseableUtil.swapBits(2, CloseableUtil.swapBits(1, v, 2459565876494606882L), 868082074056920076L),
                        67555025218437360L
                    ),
                    280375465148160L
                ),
                4294901760L
            )
        }

        @JvmStatic
        fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
            // offset or byteCount is negative when either sign bit is set, which checks both at
            // once; comparing size - offset with byteCount avoids overflow from offset +
            // byteCount, so size 10, offset 4 and count 7 fails because 6 < 7.
            if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException(
                    "size=" + size + " offset=" + offset + " byteCount=" + byteCount
                )
            }
        }

        @JvmStatic
        fun closeWithSuppressed(closeable: AutoCloseable?, thrown: Throwable?) {
            // With no pending exception, a failure in close propagates; with one, it is attached
            // as suppressed so the original exception stays primary.
            when {
                closeable == null -> {
                }
                thrown == null -> closeable.close()
                else -> try {
                    closeable.close()
                } catch (e: Throwable) {
                    thrown.addSuppressed(e)
                }
            }
        }

        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            try {
                // Only IOException is swallowed; runtime exceptions from close still propagate.
                closeable?.close()
            } catch (_: IOException) {
            }
        }

        @JvmStatic
        fun copyBlock(c: LongArray, out: LongArray) {
            out[0] = c[0]
            out[1] = c[1]
            out[2] = c[2]
            out[3] = c[3]
            out[4] = c[4]
            out[5] = c[5]
            out[6] = c[6]
            out[7] = c[7]
        }

        @JvmStatic
        fun copyBlockAt(offset: Int, c: LongArray, out: LongArray) {
            out[offset + 0] = c[0]
            out[offset + 1] = c[1]
            out[offset + 2] = c[2]
            out[offset + 3] = c[3]
            out[offset + 4] = c[4]
            out[offset + 5] = c[5]
            out[offset + 6] = c[6]
            out[offset + 7] = c[7]
        }

        /**
         * Copies the raw resource [resId] into [file].
         *
         * @return true if the file could be created and the full stream copied to it.
         */
        @JvmStatic
        fun copyRawResource(
            file: File,
            resources: Resources,
            resId: Int
        ): Boolean {
            var ins: InputStream? = null
            try {
                // openRawResource throws Resources.NotFoundException for an unknown id, which
                // propagates; the stream is closed either way.
                ins = resources.openRawResource(resId)
                return copyStreamToFile(file, ins)
            } finally {
                closeQuietly(ins)
            }
        }

        /**
         * Copy contents of |ins| InputStream to |file|.
         *
         * @return true if the resource contents could be written to the file.
         */
        @JvmStatic
        fun copyStreamToFile(
            file: File,
            ins: InputStream
        ): Boolean {
            // Disk writes are permitted on this thread for the copy, and the previous policy is
            // restored in finally, even on failure.
            val oldPolicy: StrictMode.ThreadPolicy = StrictMode.allowThreadDiskWrites()
            var os: FileOutputStream? = null
            try {
                // append is false, so any existing content is truncated; a failed copy can leave a
                // partial file behind, and the caller still owns ins.
                os = FileOutputStream(file, false)

                val buffer = ByteArray(1024)
                var readLen: Int
                while ((ins.read(buffer).also { readLen = it }) != -1) {
                    os.write(buffer, 0, readLen)
                }
                return true
            } catch (e: IOException) {
                Log.e(
                    "TypefaceCompatUtil",
                    "Error copying resource contents to temp file: " + e.message
                )
                return false
            } finally {
                closeQuietly(os)
                StrictMode.setThreadPolicy(oldPolicy)
            }
        }

        @JvmStatic
        fun indexOfUnsafeChar(start: Int, limit: Int, seq: String, inIdentifier: Boolean): Int {
            var i = start
            while (i < limit) {
                val c = seq[i]
                // inside covers letters, digits, colons, non-ASCII and control characters other
                // than tab; with inIdentifier false the scan stops at the first such character,
                // and with true it stops at the first one that is not.
                val inside = (c < ' ' && c != '\t') || c >= '\u007f' ||
                        c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9' || c == ':'
                if (inside == !inIdentifier) return i
                i = inside.xor(true).let { i + 1 }
            }
            return limit
        }

        @JvmStatic
        fun getRowDensity(context: Context): Int =
            context.getSharedPreferences("twig_prefs", Context.MODE_PRIVATE)
                .getInt("row_density", 1)

        /** True when two panes are active — auto layout uses landscape mode, forced modes override it. */
        @JvmStatic
        fun isDualPane(context: Context): Boolean {
            val layout = getPaneLayout(context)
            // Layout 1 forces one pane and 2 forces two; 0 (auto) uses two only in landscape.
            return layout != 1 && (layout == 2 || context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        }

        @JvmStatic
        fun <T, K> countGroups(w: Grouping<T, K>) = w.eachCount()

        // Spread bits: 0000000000000000abcdefghijklmnop -> 0a0b0c0d0e0f0g0h0i0j0k0l0m0n0o0p
        @JvmStatic
        fun spreadBits(n: Int): Int {
            // Bits above 15 are dropped first; for n = 3 the steps give 3, 3, 3, 3 and finally 5
            // (binary 101).
            var x = n and 0xFFFF
            x = (x or (x shl 8)) and 0x00FF00FF
            x = (x or (x shl 4)) and 0x0F0F0F0F
            x = (x or (x shl 2)) and 0x33333333
            x = (x or (x shl 1)) and 0x55555555
            return x
        }

        // Four masked bit-swap steps, then the odd bits go to the high word and the even bits to the low word.
        @JvmStatic
        fun compactBits(n: Int): Long {
            // The innermost swap, with shift 8, runs first.
            val x = CloseableUtil.swapBitsInt(
                CloseableUtil.swapBitsInt(
                    CloseableUtil.swapBitsInt(CloseableUtil.swapBitsInt(n, 65280, 8), 15728880, 4),
                    202116108,
                    2
                ),
                572662306,
                1
            )
            // ushr keeps the sign bit from spreading, and the 32-bit mask removes the sign
            // extension that toLong adds to negative values.
            return (((x ushr 1).toLong() and 0x55555555L) shl 32) or (0x55555555L and x.toLong())
        }

        /**
         * For each of the first [v] words of [c], applies masked bit-swap steps with shifts
         * 16, 8, 4, 2 and 1, then writes its even bits and its odd bits (shifted down) to [out].
         */
        @JvmStatic
        fun splitBitPlanes(v: Int, c: LongArray, out: LongArray) {
            // out needs at least 2 * v elements, two per input word.
            var outPos = 0
            for (i in 0 until v) {
                val word = CloseableUtil.swapBits(
                    1,
                    CloseableUtil.swapBits(
                        2,
                        CloseableUtil.swapBits(
                            4,
                            CloseableUtil.swapBits(8, CloseableUtil.swapBits(16, c[i], 4294901760L), 280375465148160L),
                            67555025218437360L
                        ),
                        868082074056920076L
                    ),
                    2459565876494606882L
                )
                // The mask keeps the even bit positions; the shifted copy brings the odd bits down
                // into those same positions.
                out[outPos] = word and 0x5555555555555555L
                out[outPos + 1] = (word ushr 1) and 0x5555555555555555L
                outPos += 2
            }
        }

        /**
         * Applies the same bit-swap steps to [word], then writes its odd bits to `out[offset]`
         * and its even bits (shifted up) to `out[offset + 1]`.
         */
        @JvmStatic
        fun splitBits(offset: Int, word: Long, out: LongArray) {
            val permuted = CloseableUtil.swapBits(
                1,
                CloseableUtil.swapBits(
                    2,
                    CloseableUtil.swapBits(
                        4,
                        CloseableUtil.swapBits(8, CloseableUtil.swapBits(16, word, 4294901760L), 280375465148160L),
                        67555025218437360L
                    ),
                    868082074056920076L
                ),
                2459565876494606882L
            )
            // This mask keeps the odd positions, and the shift left moves the even bits up into
            // them, the reverse of the layout used by splitBitPlanes.
            out[offset] = permuted and 0xAAAAAAAAAAAAAAAAuL.toLong()
            out[offset + 1] = (permuted shl 1) and 0xAAAAAAAAAAAAAAAAuL.toLong()
        }

        /**
         * Returns the first descendant of [view] with [viewId]. Unlike
         * [View.findViewById], this doesn't match [view] when its ID is [viewId].
         */
        @JvmStatic
        fun findDescendantView(view: View, viewId: Int): View? {
            // A plain View has no children, so nothing can match.
            if (view !is ViewGroup) return null
            for (i in 0 until view.childCount) {
                // Children are searched in order, and findViewById also checks the child itself
                // and its whole subtree.
                val result = view.getChildAt(i).findViewById<View>(viewId)
                if (result != null) {
                    return result
                }
            }
            return null
        }

        @JvmStatic
        fun shouldCountFolders(context: Context, scheme: String): Boolean =
            context.getSharedPreferences("twig_prefs", Context.MODE_PRIVATE)
                .getBoolean("folder_counts", false) &&
                (scheme == "file" || !context.getSharedPreferences("twig_prefs", Context.MODE_PRIVATE)
                    .getBoolean("folder_counts_local_only", true))
    }

}
