/*
 * Static helpers for a two-pane file manager's compare, sync, rename and preview screens. Compare
 * results come from timesMatch, then compareFiles, which applies contentLimit and contentsEqual;
 * toDiffAction turns each status into a sync action, and showCompareDialog acts on the resulting
 * CopyPlan. Paste and rename checks (validateTargets, assignUniqueNames, applyRename) walk each
 * destination's ancestors and list each directory's children once to find name clashes and copies
 * into self. Image previews flow from loadPreview through loadPreviewBitmap, or renderSvg for SVG,
 * and renderRegion later re-decodes zoomed areas from the PreviewBitmap they return. Thumbnails
 * use blurBitmap, which runs boxBlurPass twice with toIndex for addressing.
 */
package app.ui

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.hardware.biometrics.BiometricPrompt
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.CancellationSignal
import android.os.Handler
import android.os.HandlerThread
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import android.util.TypedValue
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import app.diff.DiffRow
import app.media.DiffRange
import app.dialog.CallbackLambda
import app.dialog.DialogClickListener
import app.dialog.AppFolder as DialogEntry
import app.dialog.FileIntents
import app.dialog.LambdaDispatcher
import app.dialog.RemoteCmd
import app.dialog.SavedConnection
import app.dialog.TaskRunnable2
import app.dialog.ThemeActivity
import app.ui.DataPickerBinding as CommandDefaults
import app.fs2.FileSourceFactory
import app.fs2.RandomAccessSource
import app.fs2.XFile
import app.ui.AudioCache as MediaCache
import app.sqlite.ShareController
import com.caverock.androidsvg.SVG
import com.dormeno.app.R
import com.dormeno.app.ui.CmdService
import com.dormeno.app.ui.DiffActivity
import com.dormeno.app.ui.HexCompareActivity
import com.dormeno.app.ui.HexViewerActivity
import com.dormeno.app.ui.ImageCompareActivity
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.crypto.Cipher
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sqrt
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.extractor.ExtractorsFactory
import androidx.lifecycle.LifecycleCoroutineScope

object DiffUtils {

    /**
     * Holds only tab and newline; a plain space is not included, so code that tests against this
     * array treats spaces as ordinary characters.
     */
    val WHITESPACE_CHARS = charArrayOf('\t', '\n')

    /**
     * Removes the pending runnable held in target from handler, then clears the reference. A
     * second call, or a call after nothing was posted, is therefore a harmless no-op. The
     * ObjectRef is the shared slot through which the poster and canceller see the same runnable.
     */
    @JvmStatic
    fun cancelDelayed(target: Ref.ObjectRef<Runnable?>, handler: Handler) {
        target.element?.let { handler.removeCallbacks(it) }
        target.element = null
    }

    /**
     * Appends in call order, so the order of calls fixes the order of rows that showChoiceDialog
     * later displays. requiresSelection and the action are stored unchanged in the LabeledAction.
     */
    @JvmStatic
    fun addLabeledItem(target: ArrayList<LabeledAction>, label: String, icon: Int, requiresSelection: Int, action: () -> Any?) {
        target.add(LabeledAction(label, icon, requiresSelection, action))
    }

    /**
     * An empty list gives an empty string even when trailing is true; otherwise lines are joined
     * with newlines and one extra newline is appended if requested, e.g. ["a", "b"] with trailing
     * gives "a\nb\n".
     */
    @JvmStatic
    fun joinLines(lines: List<String>, trailing: Boolean): String =
        if (lines.isEmpty()) "" else lines.joinToString("\n") + if (trailing) "\n" else ""

    /**
     * Maps a spec's first segment keyword to a key string built from the following segments. A
     * missing required segment or an unknown keyword yields null. For conn, both label and path
     * must be present and connLabelToKey must resolve the label, else null. Example: segments
     * ["file", "/sdcard"] give "f:file:/sdcard".
     */
    @JvmStatic
    fun resolveSpec(spec: String, connLabelToKey: (String) -> String?): String? {
        val segments = spec.split(*charArrayOf())
        return when (segments.getOrNull(0)) {
            "group" -> segments.getOrNull(1)?.let { "" + it }
            "server" -> segments.getOrNull(1)?.let { "" + it }
            "conn" -> {
                val label = segments.getOrNull(1) ?: return null
                val path = segments.getOrNull(2) ?: return null
                connLabelToKey(label)?.let { "" + it + ":" + path }
            }
            "file" -> segments.getOrNull(1)?.let { "f:file:" + it }
            "nestedfile" -> segments.getOrNull(1)?.let { "nested:f:file:" + it }
            "apps" -> segments.getOrNull(1)?.let { "f:apps:" + it }
            "fav" -> segments.getOrNull(1)?.let { "" + it }
            else -> null
        }
    }

    /**
     * Collects one name per row: the left name when the row's membership in range equals
     * forDeletion, otherwise the right name. Rows whose chosen side is null are skipped. Example
     * with rows 0..3, range 0..1 and forDeletion true: rows 0 and 1 give left names, rows 2 and 3
     * give right names; with forDeletion false the sides swap.
     */
    @JvmStatic
    fun selectNames(results: List<DiffRow>, range: IntRange, forDeletion: Boolean): ArrayList<String> {
        // Capacity is results.size because each row contributes at most one name.
        val names = ArrayList<String>(results.size)
        for (index in results.indices) {
            val candidate = if ((index in range) == forDeletion) {
                results[index].left
            } else {
                results[index].right
            }
            if (candidate != null) names += candidate
        }
        return names
    }

    /**
     * Picks a fresh name "root_N.ext" for each source so it does not collide with anything already
     * in its destination directory or with names chosen earlier in this batch. The result maps
     * source uri to the new name, in plan order. Cancellation is checked before each directory,
     * before each source and once at the end, so a cancel surfaces as CancellationException and no
     * partial map is returned.
     */
    @JvmStatic
    fun assignUniqueNames(
        plan: List<Pair<XFile, XFile>>,
        shouldCancel: () -> Boolean,
    ): LinkedHashMap<String, String> {
        // Groups plan entries by destination directory (scheme plus path), keeping first-seen
        // order, so each directory is listed only once.
        val byDest = LinkedHashMap<Pair<String, String>, MutableList<Pair<XFile, XFile>>>()
        for (entry in plan) {
            val key = entry.second.scheme to entry.second.path
            byDest.getOrPut(key) { ArrayList() }.add(entry)
        }
        val out = LinkedHashMap<String, String>()
        for (group in byDest.values) {
            checkCancelled(shouldCancel)
            val dir = group.first().second
            // Existing names are lowercased, so collisions are detected case-insensitively; e.g.
            // an existing "Photo_1.JPG" blocks "photo_1.jpg".
            val taken = HashSet<String>()
            for (child in (FileSourceFactory.fileSystemOf(dir).listFiles(dir) as List<XFile>)) taken += child.name.lowercase()
            for ((src, _) in group) {
                checkCancelled(shouldCancel)
                // Directories never split off an extension. A dot at index 0 does not count
                // either, so ".bashrc" keeps its whole name as base and gets "_1" appended.
                val dot = if (src.isDir) -1 else src.name.lastIndexOf('.')
                val base = if (dot > 0) src.name.substring(0, dot) else src.name
                val ext = if (dot > 0) src.name.substring(dot) else ""
                val under = base.lastIndexOf('_')
                val trailing = if (under > 0) base.substring(under + 1).toLongOrNull() else null
                // A trailing "_N" with N positive counts as an existing counter and numbering
                // resumes at N+1. The Long.MAX_VALUE bound keeps that +1 from overflowing. An
                // underscore at index 0 is not treated as a counter, so "_5" becomes "_5_1".
                val bumped = trailing != null && trailing > 0 && trailing < Long.MAX_VALUE
                val root = if (bumped) base.substring(0, under) else base
                var number = if (bumped) requireNotNull(trailing) + 1 else 1L
                // Example: "photo_3.jpg" with "photo_4.jpg" already present tries photo_4 (taken),
                // then photo_5.jpg. "notes.txt" with nothing present gives "notes_1.txt". addExact
                // throws ArithmeticException instead of wrapping if the counter ever overflows.
                while (taken.contains("${root}_${number}${ext}".lowercase())) number = Math.addExact(number, 1L)
                val name = "${root}_${number}${ext}"
                // Reserving the chosen name lets a second source with the same name in the same
                // directory move on to the next number.
                taken += name.lowercase()
                out[src.uri] = name
            }
        }
        checkCancelled(shouldCancel)
        return out
    }

    /**
     * Throws java.util.concurrent.CancellationException, which on the JVM is the same type
     * coroutines use for cancellation, so compareFiles' catch rethrows it rather than turning it
     * into ERROR.
     */
    @JvmStatic
    fun checkCancelled(shouldCancel: () -> Boolean) {
        if (shouldCancel()) throw CancellationException()
    }

    /**
     * Appends "/" for directories so they read as folders. Lowercasing is optional, e.g. directory
     * "Docs" with lowerCase gives "docs/".
     */
    @JvmStatic
    fun displayPath(file: XFile, lowerCase: Boolean): String {
        val name = if (lowerCase) file.name.lowercase() else file.name
        return name + if (file.isDir) "/" else ""
    }

    /**
     * Pairs each source with its destination: the directory given in renames, else the source's
     * parent. It fails with the read-only message when neither exists or the destination is not
     * writable. A second pass then rejects any pair whose destination is, or lies under, one of
     * the sources.
     */
    @JvmStatic
    fun validateTargets(
        context: Context,
        sources: ArrayList<XFile>,
        renames: LinkedHashMap<XFile, XFile>,
    ): ArrayList<Pair<XFile, XFile>> {
        val out = ArrayList<Pair<XFile, XFile>>(sources.size)
        for (src in sources) {
            val dst = renames[src] ?: FileSourceFactory.fileSystemOf(src).getParent(src)
            if (dst == null || !FileSourceFactory.isWritable(dst)) {
                throw IllegalStateException(context.getString(R.string.paste_read_only))
            }
            out += src to dst
        }
        // Sources are compared by scheme plus path, so two XFile objects for the same location
        // count as one.
        val sourceKeys = sources.mapTo(HashSet<Pair<String, String>>()) { it.scheme to it.path }
        for ((_, dst) in out) {
            var cursor: XFile? = dst
            val seen = HashSet<Pair<String, String>>()
            // Walks from the destination upwards, following renames overrides before real parents.
            // The seen set stops the walk if renames forms a loop. Because the walk starts at dst
            // itself, a destination equal to a source is rejected too.
            while (cursor != null && seen.add(cursor.scheme to cursor.path)) {
                if (sourceKeys.contains(cursor.scheme to cursor.path)) {
                    throw IllegalStateException(context.getString(R.string.paste_self))
                }
                cursor = renames[cursor] ?: FileSourceFactory.fileSystemOf(cursor).getParent(cursor)
            }
        }
        return out
    }

    /**
     * Opens the file for random access and wraps it in a TrackingReadableSource, which gets a
     * fresh sealed flag and the task, and then in a CachingBlockReader. If the reader's
     * constructor throws, the raw source is closed here before rethrowing. Once a reader is
     * returned, closing is up to the caller.
     */
    @JvmStatic
    fun openInput(
        file: XFile,
        task: ActivityTask,
    ): CachingBlockReader {
        val source = FileSourceFactory.fileSystemOf(file).openRandomAccess(file)
        val sealed = AtomicBoolean()
        val tracked = TrackingReadableSource(source, sealed, task)
        return try {
            CachingBlockReader(tracked)
        } catch (error: Exception) {
            runCatching { source.close() }
            throw error
        }
    }

    /**
     * Runs shutdown in a fixed order: pending transfer work is cancelled, databases closed,
     * terminal sessions closed and playback stopped, each in runCatching so one failure does not
     * skip the rest. The media cache is then cleared, and finishAffinity closes every activity in
     * this task last.
     */
    @JvmStatic
    fun exitApp(activity: Activity) {
        runCatching { TransferQueue.pendingWork?.cancel() }
        runCatching { ShareController.closeDatabases(activity) }
        runCatching { TerminalSessions.INSTANCE.closeAll() }
        runCatching { PlaybackReset.stopPlayback(activity) }
        MediaCache.clearAll()
        activity.finishAffinity()
    }

    /**
     * Always allocates a new bitmap with filtering on and leaves src untouched. For 90 or 270
     * degrees the result's width and height are swapped.
     */
    @JvmStatic
    fun rotateBitmap(src: Bitmap, degrees: Int): Bitmap {
        val m = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(src, 0, 0, src.width, src.height, m, true)
    }

    // Besides the plain tolerance, optionally accepts differences that lie within tolerance of a whole number of hours.
    @JvmStatic
    fun timesMatch(a: Long, b: Long, opt: CompareOptions): Boolean {
        // The plain tolerance check also covers identical times, so a zero difference never
        // reaches the hour-shift logic.
        val diff = abs(a - b)
        if (diff <= opt.timeToleranceMs) return true
        if (!opt.allowHourShift) return false
        val hourMs = 3_600_000L
        // Rounds diff to the nearest whole hour. Example with a 2000 ms tolerance: a diff of
        // 3,601,500 rounds to 3,600,000, is off by 1500 and matches. A diff of 1,700,000 rounds to
        // 0, and the shifted > 0 test rejects it because the plain tolerance check already handled
        // small differences.
        val shifted = ((diff + hourMs / 2) / hourMs) * hourMs
        return shifted > 0 && abs(diff - shifted) <= opt.timeToleranceMs
    }

    /**
     * Compares two streams in 64 KiB chunks and records each differing byte as a one-byte range in
     * an IntervalCollector. Scanning stops when the collector's add returns false, when active()
     * turns false, or at the end of the shorter stream. Unless aborted or finished, a length
     * difference is then added as one trailing range. onProgress is called with the byte offset
     * roughly once per MiB.
     */
    @Throws(IOException::class)
    @JvmStatic
    fun compareStreams(
        a: InputStream,
        b: InputStream,
        totalA: Long,
        totalB: Long,
        active: () -> Boolean,
        onProgress: (Long) -> Unit,
    ): RangeSet {
        val bufA = ByteArray(65536)
        val bufB = ByteArray(65536)
        var offset = 0L
        var nextReport = 1048576L
        var aborted = false
        val collector = IntervalCollector()
        while (true) {
            if (!active()) {
                aborted = true
                break
            }
            var fillA = 0
            // read may return fewer bytes than asked, so it is repeated until the buffer is full
            // or end of stream. Both buffers then line up at the same offset.
            while (fillA < bufA.size) {
                val read = a.read(bufA, fillA, bufA.size - fillA)
                if (read < 0) break
                fillA += read
            }
            var fillB = 0
            while (fillB < bufB.size) {
                val read = b.read(bufB, fillB, bufB.size - fillB)
                if (read < 0) break
                fillB += read
            }
            val common = minOf(fillA, fillB)
            var differs = false
            for (i in 0 until common) {
                if (bufA[i] != bufB[i]) {
                    val position = offset + i
                    if (!collector.add(position, position + 1)) {
                        differs = true
                        break
                    }
                }
            }
            // On a refused add the offset is not advanced, so the tail check below is skipped only
            // if the collector reports finished.
            if (differs) break
            offset += common
            // Example: after sixteen full chunks the offset is 1,048,576, so progress is reported
            // and the next report waits for 2,097,152.
            if (offset >= nextReport) {
                onProgress(offset)
                nextReport = offset + 1048576L
            }
            // A short chunk on either side means end of stream was reached, so there is nothing
            // further to compare.
            if (fillA != fillB || common < bufA.size) break
        }
        if (!aborted && !collector.finished) {
            // The tail runs from the compared offset to the larger of both totals. For example,
            // totals of 100 and 150 with 100 bytes compared add the range 100 to 150.
            val end = maxOf(totalA, totalB, offset)
            if (end > offset) collector.add(offset, end)
        }
        val ranges = collector.ranges
        // A run still open in the collector (start >= 0) is closed into the result here and the
        // collector's start is reset to -1.
        collector.start.takeIf { it >= 0 }?.let {
            ranges += DiffRange(it, collector.end)
            collector.start = -1
        }
        return RangeSet(ranges, collector.finished, aborted)
    }

    /**
     * Builds the version text from package info, using longVersionCode on API 28 and up. Any
     * failure leaves the version empty instead of failing the dialog. The positive and negative
     * buttons use the same listener class, told apart only by its second argument; the neutral
     * button just dismisses.
     */
    @JvmStatic
    fun showAbout(activity: AppCompatActivity) {
        val version = runCatching {
            val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
            @Suppress("DEPRECATION")
            val code = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
            activity.getString(R.string.about_message, info.versionName ?: "", code)
        }.getOrDefault("")
        val repo = "https://repo.example/project"
        AlertDialog.Builder(activity).apply {
            setTitle(R.string.about)
            setMessage(activity.getString(R.string.about_text, version, repo))
            setPositiveButton(R.string.about_project_page, RepoLinkClickListener(activity, 0))
            setNegativeButton(R.string.about_copy_link, RepoLinkClickListener(activity, 1))
            setNeutralButton(R.string.close, null)
            show()
        }
    }

    /**
     * Only orientation is set; sizes and padding are left to the caller.
     */
    @JvmStatic
    fun createVerticalLayout(context: Context): LinearLayout {
        return LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    }

    /**
     * Puts the project address on the clipboard as plain text and confirms with a short toast.
     */
    @JvmStatic
    fun copyProjectUrl(activity: AppCompatActivity) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("twig", "https://repo.example/project"))
        Toast.makeText(activity, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show()
    }

    /**
     * scale is multiplied into pixel sizes and truncated. At 2.75 the line is 2 px tall with 22 px
     * margins above and below.
     */
    @JvmStatic
    fun addDivider(context: Context, scale: Float, layout: LinearLayout) {
        val divider = View(context).apply { setBackgroundColor(context.getColor(R.color.divider)) }
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (1 * scale).toInt())
        params.topMargin = (8 * scale).toInt()
        params.bottomMargin = (8 * scale).toInt()
        layout.addView(divider, params)
    }

    /**
     * Rebuilds the adapter from either the cached list (empty when null) or all items, depending
     * on the filter checkbox. Every item is cast to DialogEntry. An entry is kept when system
     * entries are not being hidden, or it is not a system entry, and the search text occurs in its
     * label or file name, ignoring case; empty search text matches everything.
     */
    @JvmStatic
    fun filterList(views: CommandDefaults, cached: Ref.ObjectRef<List<Any?>?>, all: List<Any?>, adapter: MixedListAdapter) {
        val needle = views.searchEdit.text.toString()
        val fullList = if (views.filterCheck.isChecked) cached.element ?: emptyList() else all
        // Automatic notification is turned off so clear and addAll do not each refresh the list;
        // the single notifyDataSetChanged afterwards refreshes once, and ArrayAdapter turns
        // automatic notification back on when it is called.
        adapter.setNotifyOnChange(false)
        adapter.clear()
        adapter.addAll(fullList.filter { item ->
            val entry = item as DialogEntry
            (!views.hideCheck.isChecked || !entry.system) &&
                (entry.label.contains(needle, true) || entry.file.name.contains(needle, true))
        })
        adapter.notifyDataSetChanged()
    }

    /**
     * A 14 sp bold section heading with a scaled bottom gap of 4 units.
     */
    @JvmStatic
    fun createHeaderText(context: Context, scale: Float, stringRes: Int): TextView {
        return TextView(context).apply {
            setText(stringRes)
            textSize = 14f
            setTypeface(null, Typeface.BOLD)
            setTextColor(context.getColor(R.color.subhead))
            setPadding(0, 0, 0, (4 * scale).toInt())
        }
    }

    /**
     * A 12 sp caption with more space above (8 units) than below (2), so it sits close to the
     * control that follows.
     */
    @JvmStatic
    fun createCaptionText(context: Context, scale: Float, stringRes: Int): TextView {
        return TextView(context).apply {
            setText(stringRes)
            textSize = 12f
            setTextColor(context.getColor(R.color.caption))
            setPadding(0, (8 * scale).toInt(), 0, (2 * scale).toInt())
        }
    }

    /**
     * Only descendants are changed, depth first; the group passed in keeps its own enabled state.
     */
    @JvmStatic
    fun setEnabledRecursive(group: ViewGroup, enabled: Boolean) {
        for (index in 0 until group.childCount) {
            val child = group.getChildAt(index)
            child.isEnabled = enabled
            if (child is ViewGroup) setEnabledRecursive(child, enabled)
        }
    }

    /**
     * Highlights a trailing "_digits" counter in the name, including the underscore, so the user
     * can retype it. The search stops before the extension. Example "IMG_0042.jpg": the dot is at
     * 8, the underscore at 3 and "0042" is all digits, so characters 3 to 8 are selected. Without
     * such a counter the selection is left unchanged.
     */
    @JvmStatic
    fun selectBaseName(text: EditText, source: XFile) {
        val name = text.text.toString()
        // Directories and names whose only dot is at index 0 use the full length as the end of the
        // base.
        val dot = if (source.isDir) -1 else name.lastIndexOf('.')
        val end = if (dot > 0) dot else name.length
        val trailing = name.lastIndexOf('_', end - 1)
        if (trailing >= 0 && trailing + 1 < end && name.substring(trailing + 1, end).all { it in '0'..'9' }) {
            text.setSelection(trailing, end)
        }
    }

    /**
     * A plain 14 sp text view in the caption colour, with no padding set.
     */
    @JvmStatic
    fun createSmallText(context: Context): TextView {
        return TextView(context).apply {
            setTextColor(context.getColor(R.color.caption))
            textSize = 14f
        }
    }

    /**
     * Labels are string resource ids resolved here, and the spinner is at least 48 units tall.
     */
    @JvmStatic
    fun createSpinner(context: Context, scale: Float, labels: List<Int>): Spinner {
        return Spinner(context).apply {
            minimumHeight = (48 * scale).toInt()
            adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, labels.map { context.getString(it) })
        }
    }

    /**
     * Refreshes the batch-rename dialog from its controls: it shows the section for the chosen
     * mode, recomputes every output name, updates the preview list, change count and error
     * caption, and enables OK only for a usable result. Nothing happens while active is set. Mode
     * positions as the code uses them: 0 shows the vary section, 1 counting, 2 replace, 3 case, 4
     * custom expression.
     */
    @JvmStatic
    fun updateOptionViews(
        active: Ref.BooleanRef,
        modeSpinner: Spinner,
        varySection: LinearLayout,
        varyPostfixSection: LinearLayout,
        countUpDown: Picker,
        replaceSection: LinearLayout,
        caseSpinner: Spinner,
        customSection: LinearLayout,
        filterSpinner: Spinner,
        filterLabel: TextView,
        filterSection: LinearLayout,
        outputsHolder: Ref.ObjectRef<List<String>>,
        previewList: FileListAdapter,
        countText: TextView,
        context: Context,
        files: List<XFile>,
        caption: TextView,
        dialog: AlertDialog,
        varyPrefix: EditText,
        varyPostfix: EditText,
        fillGaps: CheckBox,
        removeInvalid: CheckBox,
        format: Spinner,
        prefix: EditText,
        replaceNeedle: EditText,
        words: EditText,
        varyUpDown: Picker,
        customExpr: EditText,
        customUpDown: Picker,
    ) {
        if (active.element) return

        val mode = modeSpinner.selectedItemPosition
        val countMode = mode == 1
        varySection.visibility = if (mode == 0) View.VISIBLE else View.GONE
        // The postfix field is shared by counting mode and the custom-expression mode.
        val showPostfix = countMode || mode == 4
        varyPostfixSection.visibility = if (showPostfix) View.VISIBLE else View.GONE
        countUpDown.visibility = if (countMode) View.VISIBLE else View.GONE
        replaceSection.visibility = if (mode == 2) View.VISIBLE else View.GONE
        caseSpinner.visibility = if (mode == 3) View.VISIBLE else View.GONE
        customSection.visibility = if (mode == 4) View.VISIBLE else View.GONE
        // The file-type filter applies to every mode except custom expressions, and its label and
        // section follow the spinner's visibility.
        filterSpinner.visibility = if (mode == 4) View.GONE else View.VISIBLE
        filterLabel.visibility = filterSpinner.visibility
        filterSection.visibility = filterSpinner.visibility

        // Mode-specific inputs are passed only for their mode (empty text, null or KEEP
        // otherwise). The format spinner index is passed plus one, and case spinner position 0
        // maps to LetterCase entry 1. A Picker selectedIndex of 1 becomes true.
        val result = runCatching {
            RenameFormatter.renameFiles(
                files,
                FileTypeResolver.entries[filterSpinner.selectedItemPosition],
                countMode,
                if (mode == 0) varyPrefix.text.toString() else "",
                varyPostfix.text.toString(),
                fillGaps.isChecked,
                removeInvalid.isChecked,
                format.selectedItemPosition + 1,
                prefix.text.toString(),
                countUpDown.selectedIndex == 1,
                if (mode == 2) replaceNeedle.text.toString() else null,
                words.text.toString(),
                varyUpDown.selectedIndex == 1,
                if (mode == 3) LetterCase.entries[caseSpinner.selectedItemPosition + 1] else LetterCase.KEEP,
                if (mode == 4) customExpr.text.toString() else null,
                customUpDown.selectedIndex == 1,
            )
        }
        // Any exception from renameFiles becomes an empty list, so the preview clears and the
        // change count shows 0.
        val names = result.getOrElse { emptyList<String>() } as List<String>
        outputsHolder.element = names
        previewList.labels = names
        previewList.notifyDataSetChanged()
        // Outputs are matched to files by position; a name counts as changed only on an exact,
        // case-sensitive difference.
        val changed = outputsHolder.element.indices.count { outputsHolder.element[it] != files[it].name }
        countText.text = context.getString(R.string.rename_preview, changed, files.size)
        val invalid = outputsHolder.element.firstOrNull { !RenameFormatter.isValidFileName(it) }
        // Errors outrank invalid names: on failure the message depends on the mode, otherwise the
        // first output failing isValidFileName is named, otherwise the caption is cleared and
        // hidden below.
        caption.text = when {
            result.isFailure -> {
                val resource = when (mode) {
                    4 -> R.string.rename_expr_error
                    2 -> R.string.rename_replace_empty
                    else -> R.string.rename_pattern_error
                }
                context.getString(resource)
            }
            invalid != null -> context.getString(R.string.rename_invalid_char, invalid)
            else -> ""
        }
        caption.visibility = if (caption.text.isEmpty()) View.GONE else View.VISIBLE
        // OK is enabled only when renaming succeeded, every output is a valid name and at least
        // one differs from the current name. The safe call covers the case where the positive
        // button does not exist.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled =
            result.isSuccess && invalid == null && outputsHolder.element.indices.any { outputsHolder.element[it] != files[it].name }
    }

    /**
     * Builds a local entry from Os.stat, which follows symbolic links. Directories get size 0, and
     * st_mtime in seconds is converted to milliseconds, e.g. 1,234 becomes 1,234,000. If stat
     * fails with ErrnoException the entry is built from java.io.File, and no modification time is
     * passed.
     */
    @JvmStatic
    fun localSizeEntry(file: File): XFile {
        return try {
            val stat = Os.stat(file.path)
            val dir = OsConstants.S_ISDIR(stat.st_mode)
            XFile("file", file.absolutePath, dir, if (dir) 0 else stat.st_size, stat.st_mtime * 1000)
        } catch (_: ErrnoException) {
            val dir = file.isDirectory
            XFile("file", file.absolutePath, dir, if (dir) 0 else file.length())
        }
    }

    /**
     * Shows entries as an icon list; a tap is handled by DialogClickListener, which receives both
     * the entries and the optional onPicked callback.
     */
    @JvmStatic
    fun showChoiceDialog(context: Context, title: CharSequence, entries: ArrayList<LabeledAction>, onPicked: (() -> Unit)?) {
        AlertDialog.Builder(context).apply {
            setTitle(title)
            val pickAdapter = IconArrayAdapter(context, R.layout.item_choice, R.id.item_text, entries)
            val pickClick = DialogClickListener(onPicked, entries)
            setAdapter(pickAdapter, pickClick)
            show()
        }
    }

    /**
     * Accepts any content URI and, of the other schemes (compared lowercase), only file. A file
     * path is canonicalised, resolving ".." and symbolic links, and rejected when it equals or
     * lies inside the app's data directory or device-protected data directory. A path that cannot
     * be canonicalised is rejected.
     */
    @JvmStatic
    fun isLocalFileAllowed(activity: ThemeActivity, uri: Uri): Boolean {
        val scheme = uri.scheme?.lowercase()
        if (scheme == "content") return true
        if (scheme != "file") return false
        val path = uri.path ?: return false
        val resolved = runCatching { File(path).canonicalPath }.getOrElse { return false }
        val files = listOfNotNull(activity.dataDir, activity.applicationInfo.deviceProtectedDataDir?.let(::File))
        return files
            .mapNotNull { file -> runCatching { file.canonicalPath }.getOrNull() }
            .none { protectedPath -> resolved == protectedPath || resolved.startsWith("$protectedPath/") }
    }

    /**
     * Only menus backed by MenuBuilder get their overflow icons shown; any other Menu is left as
     * is.
     */
    @JvmStatic
    fun enableMenuIcons(menu: Menu) {
        (menu as? MenuBuilder)?.setOptionalIconsVisible(true)
    }

    /**
     * Requires API 28 or newer and an extension in the listed set, compared in lowercase.
     */
    @JvmStatic
    fun isAnimatedImageCandidate(file: XFile): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
            file.extension.lowercase() in setOf("gif", "")
    }

    /**
     * Copies every RemoteCmd field into a cmd_* extra for CmdService. From API 26 it starts the
     * service as a foreground service, which must then call startForeground promptly or the system
     * stops it.
     */
    @JvmStatic
    fun startCommand(context: Context, command: RemoteCmd) {
        val intent = Intent(context, CmdService::class.java)
            .putExtra("cmd_conn", command.connLabel)
            .putExtra("cmd_workdir", command.workdir)
            .putExtra("cmd_command", command.command)
            .putExtra("cmd_terminal", command.inTerminal)
            .putExtra("cmd_login", command.loginShell)
            .putExtra("cmd_label", command.label)
            .putExtra("cmd_target", command.target)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }

    /**
     * Below API 28 it calls onCancelled at once. Otherwise it shows a system biometric prompt
     * bound to cipher and delivers every callback on the activity's main executor. Success and
     * failure wrappers share the handled flag. The negative button and any exception thrown while
     * building or starting the prompt both end in onFailed. The CancellationSignal is not kept, so
     * this code cannot cancel the prompt.
     */
    @JvmStatic
    fun authenticateBiometric(
        act: AppCompatActivity,
        title: String,
        negative: String,
        cipher: Cipher,
        onSuccess: (Cipher) -> Unit,
        onCancelled: () -> Unit,
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            onCancelled()
            return
        }
        val handled = Ref.BooleanRef()
        val onAuthenticated = CallbackLambda(handled, onSuccess)
        val onFailed = LambdaDispatcher(handled, onCancelled)
        val executor = act.mainExecutor
        runCatching {
            val prompt = BiometricPrompt.Builder(act)
                .setTitle(title)
                .setNegativeButton(negative, executor, ClickHandler4(2, onFailed))
                .build()
            prompt.authenticate(
                BiometricPrompt.CryptoObject(cipher),
                CancellationSignal(),
                executor,
                BiometricAuthCallback(onAuthenticated, onFailed)
            )
        }.onFailure { onFailed() }
    }

    /**
     * Passes the file by scheme, path, name and size rather than as an object, so the viewer opens
     * it again itself.
     */
    @JvmStatic
    fun openHexViewer(context: Context, file: XFile) {
        context.startActivity(
            Intent(context, HexViewerActivity::class.java)
                .putExtra("scheme", file.scheme)
                .putExtra("path", file.path)
                .putExtra("name", file.name)
                .putExtra("size", file.size)
        )
    }

    /**
     * Produces a 256 x 256 blurred, low-contrast backdrop from any bitmap. The longest side is
     * first scaled to 64 px, e.g. 4000 x 3000 becomes 64 x 48, so the three blur passes stay
     * cheap. The source bitmap is not modified.
     */
    @JvmStatic
    fun makeThumbnail(bmp: Bitmap, isDark: Boolean): Bitmap {
        val target = 64f
        val srcMax = maxOf(bmp.width, bmp.height).toFloat()
        val scale = target / srcMax
        val smallW = (bmp.width * scale).toInt().coerceAtLeast(1)
        val smallH = (bmp.height * scale).toInt().coerceAtLeast(1)
        var small = Bitmap.createScaledBitmap(bmp, smallW, smallH, true)
        // Three box blurs with growing radii give a smoother blur than one large box.
        small = blurBitmap(small, 2)
        small = blurBitmap(small, 3)
        small = blurBitmap(small, 4)

        val width = small.width
        val height = small.height
        val pixels = IntArray(width * height)
        small.getPixels(pixels, 0, width, 0, 0, width, height)
        // Alpha is ignored. The size coercion above keeps at least one pixel, so the averages
        // never divide by zero.
        var rSum = 0L; var gSum = 0L; var bSum = 0L
        for (px in pixels) {
            rSum += (px shr 16) and 0xFF
            gSum += (px shr 8) and 0xFF
            bSum += px and 0xFF
        }
        // Integer division happens before toFloat, so averages are whole numbers; e.g. a pixel red
        // of 200 against an average of 100 becomes 150.
        val avgR = (rSum / pixels.size).toFloat()
        val avgG = (gSum / pixels.size).toFloat()
        val avgB = (bSum / pixels.size).toFloat()

        // Pull each channel halfway towards the average colour.
        val tintStrength = 0.5f
        for (i in pixels.indices) {
            val px = pixels[i]
            val r = ((px shr 16) and 0xFF)
            val g = ((px shr 8) and 0xFF)
            val b = (px and 0xFF)
            val nr = ((r - avgR) * tintStrength + avgR).toInt().coerceIn(0, 255)
            val ng = ((g - avgG) * tintStrength + avgG).toInt().coerceIn(0, 255)
            val nb = ((b - avgB) * tintStrength + avgB).toInt().coerceIn(0, 255)
            // Every pixel is written fully opaque, whatever its original alpha.
            pixels[i] = (0xFF shl 24) or (nr shl 16) or (ng shl 8) or nb
        }
        small.setPixels(pixels, 0, width, 0, 0, width, height)

        val size = 256
        val out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)

        // Scaling by the shorter side makes the image cover the square and crops the longer side.
        // Example 64 x 48: fit is about 5.33, giving about 341 x 256 drawn at left -42.7.
        val fit = minOf(small.width, small.height).let { size.toFloat() / it }
        val scaledW = (small.width * fit)
        val scaledH = (small.height * fit)
        val left = (size - scaledW) / 2f
        val top = (size - scaledH) / 2f

        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        canvas.save()
        canvas.translate(left, top)
        canvas.scale(fit, fit)
        canvas.drawBitmap(small, 0f, 0f, paint)
        canvas.restore()

        // Only dark mode adds an overlay, black at alpha 140; in light mode the alpha is 0 and
        // nothing is drawn.
        val overlayAlpha = if (isDark) 140 else 0
        if (overlayAlpha > 0) {
            val overlayColor = if (isDark) Color.BLACK else Color.WHITE
            canvas.drawColor(Color.argb(overlayAlpha, Color.red(overlayColor), Color.green(overlayColor), Color.blue(overlayColor)))
        }

        return out
    }

    /**
     * Uses the same a_* and b_* extra keys as the image-compare intent in createCompareIntent,
     * including each file's modification time.
     */
    @JvmStatic
    fun openHexCompare(context: Context, file: XFile, other: XFile, title: String) {
        context.startActivity(
            Intent(context, HexCompareActivity::class.java)
                .putExtra("a_scheme", file.scheme).putExtra("a_path", file.path).putExtra("a_size", file.size).putExtra("a_time", file.lastModified)
                .putExtra("b_scheme", other.scheme).putExtra("b_path", other.path).putExtra("b_size", other.size).putExtra("b_time", other.lastModified)
                .putExtra("title", title)
        )
    }

    /**
     * Clears layout and rebuilds a row of tabs followed by a "more" button. The selected tab is
     * bold, uses the active colour and has no click listener; every other tab calls onPick with
     * its index. If selected is out of range, no tab is highlighted.
     */
    @JvmStatic
    fun buildTabs(layout: LinearLayout, labels: List<String>, selected: Int, textSp: Float, onPick: (Int) -> Unit, onMore: () -> Unit) {
        val context = layout.context
        val density = layout.resources.displayMetrics.density
        val activeColor = context.getColor(R.color.active_text)
        val mutedColor = context.getColor(R.color.caption)

        layout.visibility = View.VISIBLE
        layout.removeAllViews()

        fun setupTab(tab: TextView, accent: Boolean) {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSp)
            tab.setTextColor(if (accent) activeColor else mutedColor)
            tab.typeface = if (accent) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            val padH = (9 * density).toInt()
            val padV = (6 * density).toInt()
            tab.setPadding(padH, padV, padH, padV)
        }

        labels.forEachIndexed { index, label ->
            val accent = index == selected
            val tab = TextView(context).apply {
                text = label
                setupTab(this, accent)
                if (!accent) setOnClickListener { onPick(index) }
            }
            layout.addView(tab)
        }

        // Zero size with weight 1 lets the spacer take all leftover space, which pushes the "more"
        // button to the far end.
        val spacer = View(context)
        layout.addView(spacer, LinearLayout.LayoutParams(0, 1, 1f))

        val more = TextView(context).apply {
            text = context.getString(R.string.ellipsis)
            contentDescription = context.getString(R.string.close)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSp)
            setTextColor(mutedColor)
            val padH = (12 * density).toInt()
            val padV = (6 * density).toInt()
            setPadding(padH, padV, padH, padV)
            setOnClickListener { onMore() }
        }
        layout.addView(more)
    }

    /**
     * False for the listed schemes, including apps, and for connections flagged as media servers;
     * a null connection does not block navigation.
     */
    @JvmStatic
    fun isNavigable(file: XFile, connection: SavedConnection?): Boolean {
        return file.scheme != "" && file.scheme != "apps" && (connection == null || !connection.isMediaServer)
    }

    /**
     * One separable box-blur pass along rows (horizontal) or columns, from src into dst; the two
     * arrays must differ. Edges repeat the border pixel, and output alpha is forced to 255.
     * Example: row [0, 30, 60] with r = 1 starts with sum 0+0+30, so the first pixel becomes 10;
     * sliding gives 90/3 = 30 and then 150/3 = 50.
     */
    @JvmStatic
    fun boxBlurPass(src: IntArray, dst: IntArray, width: Int, height: Int, r: Int, horizontal: Boolean) {
        val lines = if (horizontal) height else width
        val length = if (horizontal) width else height
        val lastIndex = length - 1
        val window = 2 * r + 1

        // Clamps a position along the line to 0..lastIndex, which repeats the edge pixel outside
        // the image.
        fun index(offset: Int): Int {
            val clamped = when {
                offset < 0 -> 0
                offset > lastIndex -> lastIndex
                else -> offset
            }
            return clamped
        }

        for (line in 0 until lines) {
            var sumR = 0
            var sumG = 0
            var sumB = 0
            // Primes the window centred on position 0 so each step below needs only one add and
            // one drop.
            for (offset in -r..r) {
                val pixel = src[toIndex(line, index(offset), width, horizontal)]
                sumR += (pixel shr 16) and 0xFF
                sumG += (pixel shr 8) and 0xFF
                sumB += pixel and 0xFF
            }
            for (pos in 0 until length) {
                // Division truncates, and each channel's average stays within 0..255.
                dst[toIndex(line, pos, width, horizontal)] = 0xFF000000.toInt() or
                    ((sumR / window) shl 16) or ((sumG / window) shl 8) or (sumB / window)

                // Slides the window one step: the pixel entering on the right is added and the one
                // leaving on the left is dropped.
                val next = src[toIndex(line, index(pos + r + 1), width, horizontal)]
                val drop = src[toIndex(line, index(pos - r), width, horizontal)]
                sumR += ((next shr 16) and 0xFF) - ((drop shr 16) and 0xFF)
                sumG += ((next shr 8) and 0xFF) - ((drop shr 8) and 0xFF)
                sumB += (next and 0xFF) - (drop and 0xFF)
            }
        }
    }

    /**
     * sourceSide 0 means the left pane is the source. Order matters: errors are skipped, an entry
     * only on the source side is copied, one only on the other side is deleted, then differs wins
     * over DIFF. Example: sourceSide 1 with LEFT_ONLY gives DELETE; a DIFF entry with differs
     * false gives COPY.
     */
    @JvmStatic
    fun toDiffAction(status: CompareStatus, differs: Boolean, sourceSide: Int): DiffAction {
        val sourceOnly = if (sourceSide == 0) CompareStatus.LEFT_ONLY else CompareStatus.RIGHT_ONLY
        val otherOnly = if (sourceSide == 0) CompareStatus.RIGHT_ONLY else CompareStatus.LEFT_ONLY
        return when {
            status == CompareStatus.ERROR -> DiffAction.SKIP
            status == sourceOnly -> DiffAction.COPY
            status == otherOnly -> DiffAction.DELETE
            differs -> DiffAction.DESCEND
            status == CompareStatus.DIFF -> DiffAction.COPY
            else -> DiffAction.SKIP
        }
    }

    /**
     * Runs a horizontal pass into a scratch array and a vertical pass back into pixels, which
     * together make a 2D box blur. The result is a new opaque bitmap; bmp is unchanged.
     */
    @JvmStatic
    fun blurBitmap(bmp: Bitmap, radius: Int): Bitmap {
        val w = bmp.width
        val h = bmp.height
        val pixels = IntArray(w * h)
        bmp.getPixels(pixels, 0, w, 0, 0, w, h)
        val tmp = IntArray(w * h)
        boxBlurPass(pixels, tmp, w, h, radius, horizontal = true)
        boxBlurPass(tmp, pixels, w, h, radius, horizontal = false)
        val out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        out.setPixels(pixels, 0, w, 0, 0, w, h)
        return out
    }

    /**
     * True only when the times are outside tolerance (hour shifts included when enabled) and the
     * destination is strictly later. Example: a 2000 ms tolerance with source 10,000 and
     * destination 11,000 matches, so the result is false.
     */
    @JvmStatic
    fun isNewer(src: XFile, dst: XFile, opt: CompareOptions): Boolean {
        val srcTime = src.lastModified
        val dstTime = dst.lastModified
        return !timesMatch(srcTime, dstTime, opt) && dstTime > srcTime
    }

    /**
     * Runs a DirectoryDiffJob as the body of a flow on ctx. flowOn moves only the job there;
     * DiffTreeCollector runs in the calling coroutine, where it fills the lists passed in and
     * calls onProgress. The plan is built from directories to create, files to copy and unreadable
     * paths.
     */
    @JvmStatic
    suspend fun computeDiffTree(
        left: XFile,
        right: XFile,
        opt: CompareOptions,
        destSide: Int,
        ctx: CoroutineContext,
        onProgress: (Progress) -> Unit,
    ): CopyPlan {
        val createDirs = ArrayList<KeyedEntry>()
        val copyFiles = ArrayList<KeyedEntry>()
        val unreadable = ArrayList<String>()
        val checkedCopies = ArrayList<String>()
        val job = DirectoryDiffJob(left, right, opt)
        flow(job).flowOn(ctx).collect(
            DiffTreeCollector(onProgress, unreadable, checkedCopies, destSide, createDirs, opt, copyFiles)
        )
        return CopyPlan(createDirs, copyFiles, unreadable)
    }

    /**
     * Drops one trailing empty segment, so a path ending in the separator gives no empty last
     * element.
     */
    @JvmStatic
    fun splitPath(path: String): List<String> {
        val segments = path.split(*charArrayOf())
        val trimmed = if (segments.lastOrNull() == "") segments.dropLast(1) else segments
        return if (trimmed.isEmpty()) emptyList() else trimmed
    }

    /**
     * Returns the directory part of sub (everything before its last "/") under parent, always
     * marked as a directory. Example: parent "/a/" with "b/c.txt" gives "/a/b", with "c.txt" gives
     * "/a", and parent "/" with "x" gives "/".
     */
    @JvmStatic
    fun resolveParentDir(parent: XFile, sub: String): XFile {
        val parentKey = sub.substringBeforeLast('/', "")
        val base = parent.path.trimEnd('/')
        val childPath = if (parentKey.isEmpty()) base.ifEmpty { "/" } else "$base/$parentKey"
        return XFile(parent.scheme, childPath, true)
    }

    @JvmStatic
    fun showToast(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Different sizes mean DIFF at once. Otherwise content is read only when both sizes are within
     * the smaller of the two files' content limits, and the limit becomes 0 when
     * contentOnlyIfTimeDiffers is set and times match. Example: limits of 10 MiB local and 1 MiB
     * network, a 5 MiB pair, local against network, is judged by time alone.
     */
    @JvmStatic
    suspend fun compareFiles(leftFile: XFile, rightFile: XFile, opt: CompareOptions): CompareStatus {
        if (leftFile.size != rightFile.size) return CompareStatus.DIFF
        val timesMatch = timesMatch(leftFile.lastModified, rightFile.lastModified, opt)
        val must = if (opt.contentOnlyIfTimeDiffers && timesMatch) 0L
            else minOf(contentLimit(opt, leftFile), contentLimit(opt, rightFile))
        return when {
            must <= 0 || leftFile.size > must || rightFile.size > must ->
                if (timesMatch) CompareStatus.SAME else CompareStatus.DIFF
            else -> try {
                if (contentsEqual(leftFile, rightFile)) CompareStatus.SAME else CompareStatus.DIFF
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // If the coroutine was cancelled this throws, so an I/O error caused by the
                // cancellation is reported as cancellation and not as ERROR.
                currentCoroutineContext().ensureActive()
                CompareStatus.ERROR
            }
        }
    }

    /**
     * Before anything else, it shows a toast and stops when the destination root is not writable.
     * The dialog states how many files will be copied into the pane named by destSide, warns about
     * unreadable paths, and offers checkboxes for syncing deletes (initial state from
     * incrementalSync) and for checked copies (initially off). Each checkbox is hidden when its
     * list is empty. OK hands both checkboxes and all inputs to DialogConfirmListener.
     */
    @JvmStatic
    fun showCompareDialog(
        context: Context, lifecycle: LifecycleCoroutineScope, dstRoot: XFile, destSide: Int, plan: CopyPlan,
        opt: CompareOptions, onCopyAll: (Any?) -> Unit, onSyncDeletes: (Any?) -> Unit,
    ) {
        if (!FileSourceFactory.isWritable(dstRoot)) {
            showToast(context, context.getString(R.string.read_only_dir))
            return
        }
        val name = context.getString(if (destSide == 0) R.string.left_name else R.string.right_name)
        val scale = context.resources.displayMetrics.density

        val summaryText = TextView(context)
        val errorText = TextView(context).apply {
            visibility = if (plan.unreadable.isEmpty()) View.GONE else View.VISIBLE
            if (plan.unreadable.isNotEmpty()) {
                // An empty key is the compare root, so it is shown as "/".
                val first = plan.unreadable[0].ifEmpty { "/" }
                text = context.getString(R.string.compare_unreadable, plan.unreadable.size, first)
                setTextColor(context.getColor(R.color.new_badge))
                setPadding(0, (8 * scale).toInt(), 0, 0)
            }
        }

        val deleteCheck = CheckBox(context).apply {
            text = context.getString(R.string.compare_sync_deletes, name, plan.deletes.size)
            isChecked = opt.incrementalSync
            visibility = if (plan.deletes.isEmpty()) View.GONE else View.VISIBLE
        }

        val importantCheck = CheckBox(context).apply {
            text = context.getString(R.string.compare_copy_important, name, plan.checkedCopies.size)
            isChecked = false
            visibility = if (plan.checkedCopies.isEmpty()) View.GONE else View.VISIBLE
        }

        // Keeps the summary count in step with the checkbox, which starts unchecked to match the
        // initial filterCopies(false) text below.
        importantCheck.setOnCheckedChangeListener(CheckedChangeListener3(summaryText, context, plan, name, 1))

        summaryText.text = context.getString(R.string.compare_summary, plan.filterCopies(false).size, name)

        val wrapper = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val padH = (20 * scale).toInt()
            val padV = (8 * scale).toInt()
            setPadding(padH, padV, padH, padV)
            addView(summaryText)
            addView(errorText)
            addView(deleteCheck)
            addView(importantCheck)
        }

        AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.compare_title, name))
            .setView(wrapper)
            .setNeutralButton(R.string.cancel, null)
            .setPositiveButton(
                R.string.copy,
                DialogConfirmListener(
                    deleteCheck, opt, onCopyAll, context, lifecycle, dstRoot, plan, importantCheck, onSyncDeletes
                )
            )
            .show()
    }

    /**
     * The file scheme and the other listed scheme use the local limit; every other scheme uses the
     * network limit.
     */
    @JvmStatic
    fun contentLimit(opt: CompareOptions, file: XFile): Long {
        return if (file.scheme == "file" || file.scheme == "")
            opt.contentLimitLocal
        else
            opt.contentLimitNetwork
    }

    /**
     * Both streams are closed by use blocks, even when returning early or on an exception. Each 64
     * KiB round first checks for coroutine cancellation. Equal fills of zero mean both ended
     * together, so the result is true; unequal fills or any differing byte give false.
     */
    @JvmStatic
    suspend fun contentsEqual(left: XFile, right: XFile): Boolean {
        if (left.size != right.size) return false
        return FileSourceFactory.fileSystemOf(left).openInputStream(left).use { first ->
            FileSourceFactory.fileSystemOf(right).openInputStream(right).use { second ->
                val bufferA = ByteArray(65536)
                val bufferB = ByteArray(65536)
                while (true) {
                    currentCoroutineContext().ensureActive()
                    var fillA = 0
                    while (fillA < bufferA.size) {
                        val read = first.read(bufferA, fillA, bufferA.size - fillA)
                        if (read < 0) break
                        fillA += read
                    }
                    var fillB = 0
                    while (fillB < bufferB.size) {
                        val read = second.read(bufferB, fillB, bufferB.size - fillB)
                        if (read < 0) break
                        fillB += read
                    }
                    if (fillA != fillB) return@use false
                    if (fillA == 0) return@use true
                    for (i in 0 until fillA) if (bufferA[i] != bufferB[i]) return@use false
                }
                @Suppress("UNREACHABLE_CODE") false
            }
        }
    }

    /**
     * SVG files are rendered at the longer screen dimension. Other images are decoded down to fit
     * the screen in either orientation, never enlarged, with EXIF rotation applied. Null is
     * returned for undecodable files or when memory runs out even at 1/64 sample size.
     */
    @JvmStatic
    fun loadPreviewBitmap(context: Context, file: XFile, cacheFile: File): PreviewBitmap? {
        if (file.extension == "svg") {
            val metrics = context.resources.displayMetrics
            return FileInputStream(cacheFile).use {
                renderSvg(it, cacheFile.absolutePath, maxOf(metrics.widthPixels, metrics.heightPixels), metrics.densityDpi)
            }
        }

        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(cacheFile.absolutePath, bounds)
        val width = bounds.outWidth
        val height = bounds.outHeight
        if (width <= 0 || height <= 0) return null

        val displayRotation = runCatching {
            when (ExifInterface(cacheFile.absolutePath).getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
            )) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        }.getOrDefault(0)

        // For 90 or 270 degree EXIF rotations the displayed width and height are the stored ones
        // swapped; mirrored orientations count as no rotation.
        val swap = displayRotation == 90 || displayRotation == 270
        val dispW = if (swap) height else width
        val dispH = if (swap) width else height

        val metrics = context.resources.displayMetrics
        val screenW = metrics.widthPixels.toFloat()
        val screenH = metrics.heightPixels.toFloat()
        // fitX fits the screen as it is and fitY fits the screen turned sideways; taking the
        // larger keeps the preview sharp in either orientation. Example: 4000 x 3000 on 1080 x
        // 2340 gives 0.27 and 0.36, so the fit is 0.36.
        val fitX = minOf(screenW / dispW, screenH / dispH)
        val fitY = minOf(screenW / dispH, screenH / dispW)
        val fitScale = maxOf(fitX, fitY).coerceAtMost(1f)

        var sampleSize = 1
        // Largest power of two not exceeding 1/fitScale; with 0.36 the sample size is 2.
        while (sampleSize * 2 * fitScale <= 1f) sampleSize *= 2

        val targetWidth = (width * fitScale).roundToInt().coerceAtLeast(1)
        var decoded: Bitmap? = null
        var divisor = sampleSize
        while (divisor <= 64) {
            try {
                val opts = BitmapFactory.Options().apply {
                    inSampleSize = divisor
                    val sampledWidth = width / divisor
                    // With sample size 2 the 4000 px width becomes 2000, above the 1440 target, so
                    // density scaling brings the decode down to 1440 px wide.
                    if (targetWidth < sampledWidth) {
                        inScaled = true
                        inDensity = sampledWidth
                        inTargetDensity = targetWidth
                    }
                }
                decoded = BitmapFactory.decodeFile(cacheFile.absolutePath, opts)
                break
            } catch (_: OutOfMemoryError) {
                divisor *= 2
            }
        }
        if (decoded == null) return null
        // Setting the screen density makes the bitmap draw at one image pixel per screen pixel.
        decoded.density = metrics.densityDpi

        // Measured before rotation against the stored width, e.g. 4000 / 1440 is about 2.78.
        val ratio = width.toFloat() / decoded.width
        val bitmap = if (displayRotation != 0) rotateBitmap(decoded, displayRotation) else decoded
        return PreviewBitmap(bitmap, ratio, displayRotation, cacheFile.absolutePath, width, height, null)
    }

    /**
     * Decodes from the local cached copy that FileIntents provides for file.
     */
    @JvmStatic
    fun loadPreview(context: Context, file: XFile): PreviewBitmap? {
        return loadPreviewBitmap(context, file, FileIntents.getCachedFile(context, file))
    }

    /**
     * Renders region of a preview at zoom scale as a new bitmap, limited to twice the view's pixel
     * count and at most 12,000,000 pixels. SVG previews are redrawn from their Picture; raster
     * previews are re-decoded from the file with BitmapRegionDecoder. Null means the region is
     * empty, outside the image or unrenderable, memory ran out, or (for rasters) the sample size
     * would reach pixelScale.
     */
    @JvmStatic
    fun renderRegion(state: PreviewBitmap, rotation: Int, region: RectF, scale: Float, viewWidth: Int, viewHeight: Int): Bitmap? {
        val picture = state.picture
        if (picture != null) {
            if (region.width() <= 0f || region.height() <= 0f || scale.isInfinite() || scale.isNaN() || scale <= 0f) return null
            // Example: a 1080 x 2000 view allows 4,320,000 pixels. A 500 x 500 region allows a
            // factor of sqrt(17.28), about 4.16, so at scale 3 the output is 1500 x 1500.
            val budget = minOf(viewWidth.toLong() * viewHeight * 2, 12_000_000L).coerceAtLeast(1L)
            val factor = minOf(
                scale.toDouble(),
                sqrt(budget.toDouble() / (region.width().toDouble() * region.height().toDouble())),
            ).toFloat()
            var cropScale = factor
            while (cropScale > 0f) {
                val outW = (region.width() * cropScale).toInt().coerceAtLeast(1)
                val outH = (region.height() * cropScale).toInt().coerceAtLeast(1)
                try {
                    val out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(out)
                    canvas.scale(outW / region.width(), outH / region.height())
                    canvas.translate(-region.left, -region.top)
                    // The rotation is applied to the picture's bounds, which are then shifted back
                    // to the origin, so rotated content starts at (0, 0) in display space before
                    // region cropping.
                    val m = Matrix().apply { setRotate(rotation.toFloat()) }
                    val bounds = RectF(0f, 0f, picture.width.toFloat(), picture.height.toFloat())
                    m.mapRect(bounds)
                    m.postTranslate(-bounds.left, -bounds.top)
                    canvas.concat(m)
                    canvas.drawPicture(picture)
                    return out
                } catch (_: OutOfMemoryError) {
                    // Halving stops once the output is already 1 x 1, so the loop ends even if
                    // memory keeps failing.
                    if (outW == 1 && outH == 1) break
                    cropScale /= 2f
                }
            }
            return null
        }
        // Converts display coordinates into pixels of the original image, still in the displayed
        // orientation.
        val physX = (region.left * state.pixelScale).toInt()
        val physY = (region.top * state.pixelScale).toInt()
        val physRight = (region.right * state.pixelScale).toInt()
        val physBottom = (region.bottom * state.pixelScale).toInt()
        val physW = state.originalWidth
        val physH = state.originalHeight
        // Maps the rectangle back to stored orientation. Example: a 4000 x 3000 image at 90
        // degrees is shown 3000 wide; display x 0..1000, y 0..500 becomes stored Rect(0, 2000,
        // 500, 3000).
        val physRect = when (rotation) {
            90 -> Rect(physY, physH - physRight, physBottom, physH - physX)
            180 -> Rect(physW - physRight, physH - physBottom, physW - physX, physH - physY)
            270 -> Rect(physW - physBottom, physX, physW - physY, physRight)
            else -> Rect(physX, physY, physRight, physBottom)
        }
        // intersect clips the rectangle to the image and returns false when they do not overlap.
        if (!physRect.intersect(0, 0, physW, physH) || physRect.width() < 1 || physRect.height() < 1) return null
        var sampleSize = 1
        val pixelScale = state.pixelScale
        // Example: pixelScale 2.78 at scale 1 gives sample 2; at scale 1.5 the ratio is 1.85, so
        // the sample stays 1.
        while (sampleSize * 2 <= pixelScale / scale) sampleSize *= 2
        val budget = minOf(viewWidth.toLong() * viewHeight * 2, 12_000_000L)
        // The sample then doubles until the decoded area fits the same pixel budget as the SVG
        // path.
        while (physRect.width().toLong() / sampleSize * (physRect.height() / sampleSize) > budget) sampleSize *= 2
        if (sampleSize >= pixelScale) return null
        val decoder = runCatching { BitmapRegionDecoder.newInstance(state.path, false) }.getOrNull() ?: return null
        var bitmap: Bitmap? = null
        var currentSize = sampleSize
        while (currentSize <= 64) {
            try {
                val opts = BitmapFactory.Options().apply { inSampleSize = currentSize }
                bitmap = decoder.decodeRegion(physRect, opts)
                break
            } catch (_: OutOfMemoryError) {
                currentSize *= 2
            } catch (_: Throwable) {
                break
            }
        }
        // The decoder is recycled on every path once decoding ends, successful or not.
        runCatching { decoder.recycle() }
        if (bitmap == null) return null
        if (rotation == 0) return bitmap
        return try {
            rotateBitmap(bitmap, rotation)
        } catch (_: OutOfMemoryError) {
            null
        }
    }

    /**
     * Disables internal entities in AndroidSVG before parsing; this is a static setting that
     * affects later parses too. It then works out the document size, renders it into a Picture and
     * a bitmap capped by maxWidth (clamped to 1..4096) and 12,000,000 pixels, and returns both.
     * renderRegion later redraws the Picture for zoomed areas.
     */
    @JvmStatic
    fun renderSvg(input: InputStream, path: String, maxWidth: Int, densityDpi: Int): PreviewBitmap {
        SVG.setInternalEntitiesEnabled(false)
        val parsed = SVG.getFromInputStream(input)
        val base = parsed.documentViewBox
        val aspect = parsed.documentAspectRatio.takeIf { it.isFinite() && it > 0f }

        // The aspect ratio comes from the document, then the viewBox, else 2; the width from the
        // document, then height times aspect, then viewBox width, else 300; the height from the
        // document, else width divided by aspect.
        val aspectRatio = aspect
            ?: base?.let { b -> (b.width() / b.height()).takeIf { it.isFinite() && it > 0f } }
            ?: 2f
        val baseW = parsed.documentWidth.takeIf { it.isFinite() && it > 0f } ?: run {
            val h = parsed.documentHeight
            if (h.isFinite() && h > 0f) h * aspectRatio
            else base?.width()?.takeIf { it.isFinite() && it > 0f } ?: 300f
        }
        val baseH = parsed.documentHeight.takeIf { it.isFinite() && it > 0f } ?: (baseW / aspectRatio)
        if (!(baseW.isFinite() && baseH.isFinite() && baseW > 0f && baseH > 0f)) {
            throw IllegalArgumentException("Invalid SVG dimensions")
        }

        // Example: a 100 x 50 document with maxWidth 2340 gives min(23.4, about 49) = 23.4, so
        // rendering is 2340 x 1170 and the stored ratio is 100 / 2340.
        val factor = minOf(
            maxWidth.coerceIn(1, 4096).toDouble() / maxOf(baseW, baseH),
            sqrt(12_000_000.0 / (baseW.toDouble() * baseH.toDouble())),
        ).toFloat()
        val renderW = (baseW * factor).roundToInt().coerceAtLeast(1)
        val renderH = (factor * baseH).roundToInt().coerceAtLeast(1)
        // Without a viewBox the document would not scale to the 100% size set next, so one
        // matching the computed size is added first.
        if (base == null) parsed.setDocumentViewBox(0f, 0f, baseW, baseH)
        parsed.setDocumentWidth("100%")
        parsed.setDocumentHeight("100%")
        val picture = parsed.renderToPicture(renderW, renderH)
        val bitmap = Bitmap.createBitmap(renderW, renderH, Bitmap.Config.ARGB_8888)
        bitmap.density = densityDpi
        Canvas(bitmap).drawPicture(picture)
        return PreviewBitmap(bitmap, baseW / renderW, 0, path, baseW.roundToInt(), baseH.roundToInt(), picture)
    }

    // Tells 192-byte packets (4-byte prefix before each 0x47 sync byte) from plain 188-byte packets.
    @JvmStatic
    fun detectPacketSize(file: XFile, src: RandomAccessSource?): Int {
        // Reads up to 1536 bytes; a stream already at its end (-1) is treated as 0 bytes.
        val head = ByteArray(1536)
        val total = if (src != null) src.readAt(0, head, 0, 1536)
        else RandomAccessFile(file.path, "r").use { it.read(head) }
        val probe = maxOf(total, 0)
        // At least 772 bytes (4 + 4 x 192) guarantee four probe offsets: 4, 196, 388 and 580. A
        // missing sync byte at any probed offset means 188. With a full 1536-byte read, eight
        // offsets up to 1348 are checked.
        if (probe >= 772) {
            var aligned = 0
            var offset = 4
            while (offset < probe && aligned < 8) {
                if (head[offset] != 0x47.toByte()) return 188
                offset += 192
                aligned++
            }
            if (aligned >= 4) return 192
        }
        return 188
    }

    /** The folder [key] (a path relative to [root], as compare keys are) under [root], on the same file system; nothing is read. */
    @JvmStatic
    fun resolveChild(root: XFile, key: String): XFile {
        val relative = key.trim('/')
        if (relative.isEmpty()) return root
        // Example: root "/mnt/" with key "/a/b/" gives "/mnt/a/b"; an empty or all-slash key
        // returns root itself.
        return XFile(root.scheme, root.path.trimEnd('/') + "/" + relative, true)
    }

    /**
     * Returns the directory at file's path, creating missing directories one segment at a time
     * from the file system root and reusing existing ones. An existing directory at the full path
     * is returned without walking. Any exception yields null, and directories created before the
     * failure stay.
     */
    @JvmStatic
    fun resolveFile(file: XFile): XFile? {
        val targetPath = file.path
        return runCatching {
            val source = FileSourceFactory.fileSystemOf(file)
            source.lookup(targetPath)?.takeIf { it.isDir } ?: run {
                val segments = targetPath.trimStart('/').split(*charArrayOf()).filter { it.isNotEmpty() }
                var current = source.root
                for (segment in segments) {
                    current = source.lookup(current.path.trimEnd('/') + "/" + segment)?.takeIf { it.isDir }
                        ?: source.createDirectory(current, segment)
                }
                current
            }
        }.getOrNull()
    }

    /**
     * Patterns are tried in list order, trimmed and skipping blanks. A pattern containing "/" is
     * matched against the lowercased full path and any other against the bare name as given. The
     * first matching pattern is returned untrimmed, or null when none match. Each pattern is
     * compiled again on every call.
     */
    @JvmStatic
    fun matchPattern(name: String, pathLower: String, patterns: List<String>): String? {
        for (raw in patterns) {
            val pattern = raw.trim()
            if (pattern.isEmpty()) continue
            val matched = if (pattern.contains('/')) {
                GlobCompiler.compileGlob(pattern)(pathLower)
            } else {
                GlobCompiler.compileGlob(pattern)(name)
            }
            if (matched == true) return raw
        }
        return null
    }

    /**
     * Renames plan[i] to outputs[i] for every changed name, after checking everything first. The
     * sizes must be equal (IllegalArgumentException otherwise), every output valid and every file
     * renamable. Names must be unique per directory, ignoring case, and must not collide with
     * other existing files there. No renamed item may be an ancestor of a file's directory. If a
     * rename fails part way, earlier renames stay applied.
     */
    @JvmStatic
    fun applyRename(
        context: Context,
        plan: ArrayList<XFile>,
        outputs: List<String>,
        renames: HashMap<XFile, XFile>,
        onRenamed: () -> Unit
    ) {
        require(plan.size == outputs.size)
        if (outputs.isNotEmpty() && !outputs.all(RenameFormatter::isValidFileName)) {
            throw IllegalStateException(context.getString(R.string.rename_pattern_error))
        }
        val zipped = plan.zip(outputs)
        val changed = zipped.filter { (file, output) -> file.name != output }
        // Unchanged files must support renaming too, since all of plan is checked.
        if (plan.isNotEmpty() && !plan.all(FileSourceFactory::isRenameSupported)) {
            throw IllegalStateException(context.getString(R.string.paste_read_only))
        }
        val dirs = plan.associateWith { renames[it] ?: FileSourceFactory.fileSystemOf(it).getParent(it)
            ?: throw IllegalStateException(context.getString(R.string.paste_read_only)) }
        val grouped = zipped.groupBy { (file, _) -> dirs.getValue(file).scheme to dirs.getValue(file).path }
        for ((_, items) in grouped) {
            val dir = dirs.getValue(items.first().first)
            val children = (FileSourceFactory.fileSystemOf(dir).listFiles(dir) as List<XFile>).groupBy { it.name.lowercase() }
            val taken = HashSet<String>()
            for ((file, name) in items) {
                // Unchanged names are reserved as well, so renaming one file to the current name
                // of another in the batch fails, even in a swap.
                if (!taken.add(name.lowercase())) {
                    throw IllegalStateException(context.getString(R.string.rename_exists, name))
                }
                if (name != file.name) {
                    val clash = children[name.lowercase()].orEmpty()
                    // The file's own entry does not count as a clash, so a case-only change such
                    // as "a.txt" to "A.txt" is allowed. In a swap of a and b, though, renaming a
                    // to "b" finds file b at another path and fails.
                    if (clash.any { it.path != file.path }) {
                        throw IllegalStateException(context.getString(R.string.rename_exists, name))
                    }
                }
            }
        }
        for (file in plan) {
            var target = renames[file] ?: FileSourceFactory.fileSystemOf(file).getParent(file)
            val visited = HashSet<XFile>()
            while (target != null && visited.add(target)) {
                val current = target
                if (changed.any { it.first.scheme == current.scheme && it.first.path == current.path }) {
                    throw IllegalStateException(context.getString(R.string.paste_self))
                }
                target = renames[current] ?: FileSourceFactory.fileSystemOf(current).getParent(current)
            }
        }
        // onRenamed runs once after each successful rename, in plan order.
        for ((source, output) in changed) {
            val target = source
            FileSourceFactory.fileSystemOf(target).rename(target, output)
            onRenamed()
        }
    }

    /**
     * Two image files open ImageCompareActivity with a_* and b_* extras. Any other pair opens
     * DiffActivity with its own keys, which also carry display names, the selected side and the
     * title.
     */
    @JvmStatic
    fun createCompareIntent(activity: ThemeActivity, left: XFile, right: XFile, title: String, selectedSide: Int): Intent {
        val leftImage = FileIntents.isImage(left)
        val leftSize = left.size
        val leftPath = left.path
        val leftScheme = left.scheme
        val rightSize = right.size
        val rightPath = right.path
        val rightScheme = right.scheme
        return if (leftImage && FileIntents.isImage(right)) {
            Intent(activity, ImageCompareActivity::class.java)
                .putExtra("a_scheme", leftScheme).putExtra("a_path", leftPath).putExtra("a_size", leftSize).putExtra("a_time", left.lastModified)
                .putExtra("b_scheme", rightScheme).putExtra("b_path", rightPath).putExtra("b_size", rightSize).putExtra("b_time", right.lastModified)
                .putExtra("title", title)
        } else {
            Intent(activity, DiffActivity::class.java)
                .putExtra("scheme", leftScheme).putExtra("path", leftPath)
                .putExtra("r_scheme", rightScheme).putExtra("r_path", rightPath)
                .putExtra("l_name", left.displayName).putExtra("r_name", right.displayName)
                .putExtra("l_size", leftSize).putExtra("r_size", rightSize)
                .putExtra("side", selectedSide).putExtra("title", title)
        }
    }

    /**
     * Returns null when at most one item is extracted. Otherwise the last extension is removed,
     * and slashes, backslashes and control characters are replaced with "_", so the name cannot
     * leave its folder. An empty result, "." or ".." becomes "archive".
     */
    @JvmStatic
    fun safeArchiveName(root: XFile, extractCount: Int): String? {
        if (extractCount <= 1) return null
        var base = root.name.substringBeforeLast('.', root.name)
        if (root.extension in setOf("", "", "", "") && base.endsWith("", ignoreCase = true)) base = base.dropLast(4)
        val cleaned = base.map {
            if (it == '/' || it == '\\' || it.isISOControl()) '_' else it
        }.joinToString("")
        if (cleaned.isEmpty() || cleaned == "." || cleaned == "..") return "archive"
        if (cleaned.any { it == '/' || it == '\\' || it.isISOControl() }) return "archive"
        return cleaned
    }

    /**
     * Runs a ThumbGrabTask on a dedicated handler thread, waiting up to 15 s for it to count down
     * its latch. A release task then runs on that thread, which only starts after the grab task's
     * run returns, and gets up to 2 s. The caller blocks for as long as 17 s, and null comes back
     * when no bitmap was stored in handle.
     */
    @JvmStatic
    fun grabVideoFrame(context: Context, source: MediaItem, config: DataSource.Factory, loader: ExtractorsFactory): Bitmap? {
        val thread = HandlerThread("twig-frame-grab").apply { start() }
        val handler = Handler(thread.looper)
        val done = CountDownLatch(1)
        val handle = Ref.ObjectRef<Any?>()
        val retriever = Ref.ObjectRef<Any?>()
        val release = Ref.ObjectRef<Any?>()
        handler.post(
            ThumbGrabTask(
                release,
                context,
                config,
                retriever,
                loader,
                source,
                done,
                handle
            )
        )
        done.await(15000L, TimeUnit.MILLISECONDS)
        val finished = CountDownLatch(1)
        handler.post(TaskRunnable2(finished, retriever, release, 5))
        finished.await(2L, TimeUnit.SECONDS)
        // quitSafely lets messages already due run before the thread's looper stops.
        thread.quitSafely()
        return handle.element as Bitmap?
    }

    /**
     * Maps (line, position) to a row-major array index; orthogonal is the image width in both
     * directions. Horizontal treats axis as the row and pos as the column, vertical the reverse.
     * Example with width 5: horizontal (2, 3) and vertical (3, 2) both give 13.
     */
    @JvmStatic
    fun toIndex(axis: Int, pos: Int, orthogonal: Int, horizontal: Boolean): Int {
        return if (horizontal) axis * orthogonal + pos else axis + pos * orthogonal
    }

}
