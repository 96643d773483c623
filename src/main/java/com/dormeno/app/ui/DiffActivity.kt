/*
 * Shows two versions of a text as aligned diff rows in two RecyclerViews that scroll together,
 * either side by side, stacked, or one pane at a time. onCreate reads the sources from intent
 * extras, builds the views, menu and touch and scroll listeners, and launches diffLoadTask.
 * loadDiff builds rows on Dispatchers.Default, then derives hunk starts, change counts, titles and
 * adapters on the calling coroutine. Hunk navigation, pushing a hunk to the other side, undo and
 * save all work on the shared leftLines and rightLines. These are compared with the original lines
 * to decide whether there are unsaved changes, and the busy flag blocks edits, saving and back
 * while a save runs.
 */
package com.dormeno.app.ui

import android.animation.ValueAnimator
import android.app.ActivityManager
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.style.CharacterStyle
import android.view.GestureDetector
import android.view.MenuItem
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.dialog.ThemeActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import app.dialog.FileIntents
import app.dialogs.FormatUtils
import app.diff.DiffRow
import app.layout.RowBinding
import app.media.ColorHighlightSpan
import app.media.DiffAdapter
import app.media.DiffClickListener
import app.media.DiffDialogListener
import app.media.diffLoadTask
import app.media.DiffMenuListener
import app.media.DiffRunnable
import app.ui.SyntaxHighlighter
import app.ui.DiffUtils
import app.media.FlingGestureListener
import app.media.FontSpan
import app.ui.EditorTheme
import app.media.DiffComputeContinuation
import app.media.RecyclerScrollListener
import app.media.RecyclerScrollListener2
import app.media.jumpToDiff
import app.media.RowViewHolder
import app.media.SaveTask
import app.media.ScaledTextSpan
import app.media.HorizontalSwipeListener
import app.media.TextStyleSpan
import app.media.TextWidthTask
import app.media.TintedColorSpan
import app.media.UnderlineLinkSpan
import app.ui.SyntaxLanguage
import app.fs2.FileSourceFactory
import app.fs2.XFile
import com.dormeno.app.R
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DiffActivity : ThemeActivity() {

    companion object {
        /**
         * Matches the side value for which updateLayout shows the old pane when the screen is in
         * portrait and not stacked.
         */
        const val SIDE_LEFT = 0

        /** readBytes in the static form DiffLoadCoroutine calls. */
        @JvmStatic
        fun readBytes(activity: DiffActivity, file: XFile): ByteArray = activity.readBytes(file)
    }

    /**
     * True only when both r_scheme and r_path extras are present; it switches titles to the
     * saved/modified labels, lets the side extra apply, and lets openFullDiff work.
     */
    var hasRightSide = false

    @JvmField var animator: ValueAnimator? = null
    /**
     * Set by saveChanges before SaveTask is launched; while true, saveChanges, undoOrPushChange
     * and onBackPressed return at once.
     */
    var busy = false
    /**
     * canPrev and canNext are read only by positionHunkPopup, to show or hide its arrow buttons.
     */
    var canNext = false
    var canPrev = false
    var codeTheme: EditorTheme? = null
    /**
     * Index into hunkIndices, or -1 for no selected hunk; loadDiff clamps it after each rebuild
     * and updateSubtitle shows it 1-based.
     */
    var currentHunk = -1
    /**
     * While non-null, undoOrPushChange only shows this text as a toast and makes no change.
     */
    var errorMessage: String? = null
    /**
     * When false, positionHunkPopup always hides the popup.
     */
    var hunkPopupEnabled = false
    /**
     * Assigned in onCreate before any other member touches a view.
     */
    lateinit var binding: DiffBinding

    /**
     * Both encoding flags are passed to DiffUtils.joinLines when diffing and when saving, so saved
     * text is joined the same way as the compared text.
     */
    var leftEncodingFlag = false
    var leftFileInfo: SyntaxLanguage? = null
    @JvmField var leftLines = emptyList<String>()
    /**
     * The original lines are compared by value with leftLines and rightLines in updateMenu,
     * saveChanges and onBackPressed to detect unsaved edits.
     */
    var originalLeftLines = emptyList<String>()
    /**
     * Width of the widest line; maxHorizontalScroll subtracts the visible text width from it.
     */
    var maxScrollWidth = 0f
    var originalRightLines = emptyList<String>()
    /**
     * Each hunk push adds the (leftLines, rightLines) pair that held before the change; the undo
     * menu item is visible only while this is non-empty.
     */
    val undoStack = ArrayList<Pair<List<String>, List<String>>>()
    /**
     * Row indices where a run of changed rows begins; one entry per hunk.
     */
    var hunkIndices = emptyList<Int>()
    @JvmField var leftSource: XFile? = null
    var historyMenuItem: MenuItem? = null
    var rightEncodingFlag = false
    @JvmField var rightLines = emptyList<String>()
    @JvmField var rightSource: XFile? = null
    @JvmField var rows = emptyList<DiffRow>()
    var saveMenuItem: MenuItem? = null
    /**
     * One horizontal offset shared by both lists and applied to every attached row's lineText, so
     * both sides scroll sideways together.
     */
    @JvmField var scrollOffset = 0
    var screenTitle = ""
    /**
     * Pane shown in portrait when not stacked: 0 for old, 1 for new; read from the intent only in
     * two-file mode.
     */
    var side = 1
    var stacked = false
    /**
     * Holds "+added −removed" from loadDiff; updateSubtitle does nothing while it is empty.
     */
    var subtitle = ""
    @JvmField var syncingScroll = false
    @JvmField var leftHighlighted: ArrayList<CharSequence>? = null
    @JvmField var rightHighlighted: ArrayList<CharSequence>? = null

    /**
     * Tokenizes the whole text once, puts all spans on one SpannableString, and then slices it at
     * each '\n' so every line keeps its spans. Returns null for empty text, for text longer than
     * 524288 characters, or when options is null.
     */
    fun buildHighlightedLines(
        text: String,
        options: SyntaxLanguage?,
        theme: EditorTheme
    ): ArrayList<CharSequence>? {
        if (text.isEmpty() || text.length > 524288) return null
        // A null options value ends the method here, inside the argument, before any span work.
        val tokens = SyntaxHighlighter.tokenize(text, options ?: return null)
        val spannable = SpannableString(text)
        val length = spannable.length
        for (token in tokens) {
            // Tokens ending past the text are skipped so setSpan is never handed an out-of-range
            // end.
            if (token.end > length) continue
            val colors = theme.palette
            // Kinds 7, 10, 11 and 12 add extra spans before the main one; kind 7 sets all three of
            // its spans itself and continues, so the setSpan at the end of the loop is skipped.
            // Unlisted kinds index the palette by kind, so the palette needs more entries than the
            // largest such kind.
            val span: CharacterStyle = when (token.kind) {
                7 -> {
                    spannable.setSpan(TintedColorSpan(colors[0]), token.start, token.end, 33)
                    spannable.setSpan(TextStyleSpan(1), token.start, token.end, 33)
                    spannable.setSpan(ScaledTextSpan(SyntaxHighlighter.headingScale(token.level)), token.start, token.end, 33)
                    continue
                }
                8 -> TextStyleSpan(1)
                9 -> TextStyleSpan(2)
                10, 11 -> {
                    // Kinds 10 and 11 get a fixed highlight color plus a monospace font span.
                    spannable.setSpan(ColorHighlightSpan(864585864), token.start, token.end, 33)
                    FontSpan("monospace")
                }
                12 -> {
                    spannable.setSpan(TintedColorSpan(colors[6]), token.start, token.end, 33)
                    UnderlineLinkSpan()
                }
                13 -> TintedColorSpan(colors[2])
                14 -> TintedColorSpan(colors[0])
                15 -> TintedColorSpan(colors[2])
                else -> TintedColorSpan(colors[token.kind])
            }
            spannable.setSpan(span, token.start, token.end, 33)
        }
        val lines = ArrayList<CharSequence>()
        var lineStart = 0
        // The <= bound lets text ending in '\n' produce a trailing empty line. For "a\n", "a" is
        // added, then lineStart is 2, no '\n' is found, and "" is added before break; the endsWith
        // check then drops it, giving ["a"].
        while (lineStart <= text.length) {
            var lineEnd = text.indexOf('\n', lineStart)
            if (lineEnd < 0) {
                lineEnd = text.length
            }
            lines.add(spannable.subSequence(lineStart, lineEnd))
            if (lineEnd == text.length) {
                break
            }
            lineStart = lineEnd + 1
        }
        if (text.endsWith("\n", false)) {
            lines.removeAt(lines.size - 1)
        }
        return lines
    }

    // Content over 4 MiB or with a NUL byte in its first 8 KiB counts as binary
    fun isBinary(binary: ByteArray?): Boolean {
        // A null array counts as text.
        if (binary == null) return false
        if (binary.size > 4194304) return true
        // Only the first 8192 bytes are scanned, so a 10000-byte file whose only NUL is at index
        // 9000 counts as text.
        val size = Math.min(binary.size, 8192)
        for (i in 0 until size) {
            if (binary[i].toInt() == 0) {
                return true
            }
        }
        return false
    }

    fun isLandscape(): Boolean =
        resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    // Perceived luminance of the theme background
    fun isDarkTheme(theme: EditorTheme): Boolean {
        // Blue is bits 0-7, green 8-15, red 16-23, weighted 114/587/299 and divided by 1000; alpha
        // is ignored. For 0xFF202020 each channel is 32, giving 32, which is below 128, so it is
        // dark.
        return ((theme.background and 255) * 114 + (theme.background shr 8 and 255) * 587 + (theme.background shr 16 and 255) * 299) / 1000 < 128
    }

    /**
     * Uses the first shown list whose first child row has a laid-out lineText width; if neither
     * list has one, it returns 0, so setHorizontalOffset clamps every offset to 0. For example,
     * maxScrollWidth 1500 and a width of 1000 give 500.
     */
    fun maxHorizontalScroll(): Int {
        val viewportWidth =
            listOf(binding.listLeft, binding.listRight)
                .firstNotNullOfOrNull { recycler ->
                    if (!recycler.isShown) {
                        null
                    } else {
                        val child = recycler.getChildAt(0)
                        val holder =
                            (if (child != null) recycler.getChildViewHolder(child) else null)
                                as? RowViewHolder
                        holder?.binding?.lineText?.takeIf { it.width > 0 }?.width
                    }
                } ?: return 0
        return (maxScrollWidth - viewportWidth).coerceAtLeast(0.0f).toInt()
    }

    /**
     * Both positions come from screen coordinates, so this works for any two views on screen, not
     * only a parent and its direct child.
     */
    fun offsetBetween(childView: View, ancestorView: View): Pair<Float, Float> {
        val childLocation = IntArray(2)
        val ancestorLocation = IntArray(2)
        childView.getLocationOnScreen(childLocation)
        ancestorView.getLocationOnScreen(ancestorLocation)
        return Pair(
            (childLocation[0] - ancestorLocation[0]).toFloat(),
            (childLocation[1] - ancestorLocation[1]).toFloat()
        )
    }

    /**
     * The file system that opens the stream is picked from the file itself.
     */
    fun readBytes(file: XFile): ByteArray {
        val stream = FileSourceFactory.fileSystemOf(file).openInputStream(file)
        // The stream is closed after the read, and the read copies through a 1048576-byte buffer.
        return stream.use { FileIntents.readBytes(it, 1048576) }
    }

    /**
     * Only currently attached rows are scrolled; rows bound later get scrollOffset elsewhere.
     */
    fun syncHorizontalScroll(recyclerView: RecyclerView) {
        var i = 0
        val childCount = recyclerView.childCount
        while (i < childCount) {
            val rowViewHolder =
                (recyclerView.getChildViewHolder(
                    recyclerView.getChildAt(i)
                ) as? RowViewHolder)
            if (rowViewHolder != null) {
                rowViewHolder.binding.lineText.scrollTo(this.scrollOffset, 0)
            }
            i++
        }
    }

    /**
     * Returns null when the row is not laid out, for example when it is off-screen. The Y value is
     * relative to statusContainer, the same frame positionHunkPopup uses for the popup.
     */
    fun getRowCenterY(recyclerView: RecyclerView, index: Int): Float? {
        val findViewByPosition =
            (recyclerView.layoutManager as LinearLayoutManager).findViewByPosition(index)
                ?: return null
        return this.offsetBetween(findViewByPosition, binding.statusContainer).second + findViewByPosition.height / 2.0f
    }

    /**
     * Heavy diff work runs inside withContext on Dispatchers.Default; everything after it reads
     * rows and updates views. With reposition true, new adapters are created and DiffRunnable 2 is
     * posted when hunks exist; otherwise the existing adapters are only notified.
     */
    suspend fun loadDiff(reposition: Boolean) {
        // A theme already stored in codeTheme is reused. Otherwise the saved index is clamped into
        // range, so index 9 with 5 themes picks theme 4.
        val theme =
            codeTheme ?: SyntaxHighlighter.themes[
                getSharedPreferences(
                    "twig_prefs",
                    0
                ).getInt("code_theme", 0).coerceIn(0, SyntaxHighlighter.themes.size - 1)
            ].let { baseTheme ->
                val isNight = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                when {
                    // When the saved theme does not match the system night mode, the dark (1) or
                    // light (2) theme of SyntaxHighlighter.themes is used instead.
                    isNight && !isDarkTheme(baseTheme) -> SyntaxHighlighter.themes[1]
                    !isNight && isDarkTheme(baseTheme) -> SyntaxHighlighter.themes[2]
                    else -> baseTheme
                }
            }
        // A non-null leftFileInfo is the only case where codeTheme is stored and list backgrounds
        // are recolored.
        val options = leftFileInfo
        val leftText = DiffUtils.joinLines(leftLines, leftEncodingFlag)
        val rightText = DiffUtils.joinLines(rightLines, rightEncodingFlag)
        withContext(Dispatchers.Default, DiffComputeContinuation(this, options, leftText, theme, rightText, null) as suspend CoroutineScope.() -> Unit)
        if (options != null) {
            codeTheme = theme
            binding.listLeft.setBackgroundColor(theme.background)
            binding.listRight.setBackgroundColor(theme.background)
        }
        // A changed row with left text counts as removed and one with right text as added; a row
        // with both counts for each. Rows changed(l,r) and changed(l,null) give "+1 −2".
        val removed = rows.count { it.changed && it.left != null }
        val added = rows.count { it.changed && it.right != null }
        this.subtitle = "+$added \u2212$removed"
        // A hunk starts at each changed row whose previous row is unchanged. Changed flags
        // [F,T,T,F,T] give [1,4].
        hunkIndices = rows.indices.filter { index ->
            rows[index].changed && (index == 0 || !rows[index - 1].changed)
        }
        // Keeps the selection valid after rows shrink: 3 with two hunks becomes 1, and any value
        // becomes -1 when there are no hunks.
        currentHunk = currentHunk.coerceIn(-1, hunkIndices.size - 1)
        updateSubtitle()
        if (reposition) {
            binding.listLeft.adapter = DiffAdapter(this, true)
            binding.listRight.adapter = DiffAdapter(this, false)
        } else {
            binding.listLeft.adapter?.notifyDataSetChanged()
            binding.listRight.adapter?.notifyDataSetChanged()
        }
        binding.emptyLabel.text = (getString(R.string.file_file_not_found))
        // The empty label is visible only when there are no rows.
        binding.emptyLabel.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
        var leftLabel = getString(if (hasRightSide) R.string.screen_compare_saved else R.string.label_old)
        var rightLabel = getString(if (hasRightSide) R.string.screen_compare_modified else R.string.label_new)
        if (hasRightSide) {
            val left = leftSource
            binding.titleOld.text = if (left != null) "$leftLabel \u00b7 ${FormatUtils.describe(left)}" else leftLabel
            val right = rightSource
            binding.titleNew.text = if (right != null) "$rightLabel \u00b7 ${FormatUtils.describe(right)}" else rightLabel
        } else {
            // The label suffix comes from the path. "/history/abcdef123456/src/a.kt" gives cleaned
            // "src/a.kt" and the pair ("abcdef1^", "abcdef1"). "/changes/staged/src/a.kt" gives
            // "HEAD" and the staged label. For untracked files the first value is empty, so the
            // old label gets no suffix.
            val path = leftSource?.path ?: ""
            val cleaned = path.substringAfter("/changes/").substringAfter("/history/").substringAfter('/', "")
            val hashPair: Pair<String, String>? = if (path.startsWith("/changes/", false)) {
                when (path.substringAfter("/changes/").substringBefore('/')) {
                    "staged" -> Pair("HEAD", getString(R.string.diff_label_staged))
                    "unstaged" -> Pair(
                        getString(R.string.diff_label_staged),
                        getString(R.string.diff_label_unstaged)
                    )
                    "untracked" -> Pair("", getString(R.string.diff_label_unstaged))
                    else -> null
                }
            } else if (path.startsWith("/history/", false)) {
                path.substringAfter("/history/").substringBefore('/').take(7)
                    .takeIf { it.isNotEmpty() }?.let { Pair("$it^", it) }
            } else {
                null
            }
            // An empty or missing value adds nothing, rather than "()".
            leftLabel += hashPair?.first?.takeIf { it.isNotEmpty() }?.let { "($it)" } ?: ""
            rightLabel += hashPair?.second?.takeIf { it.isNotEmpty() }?.let { "($it)" } ?: ""
            binding.titleOld.text = (if (cleaned.isNotEmpty()) "$leftLabel \u00b7 $cleaned" else leftLabel)
            binding.titleNew.text = (if (cleaned.isNotEmpty()) "$rightLabel \u00b7 $cleaned" else rightLabel)
        }
        updateMenu()
        positionHunkPopup()
        // A row is inflated only to borrow its text Paint, so measured widths match how rows draw
        // text.
        val paint = RowBinding.inflate(layoutInflater, null).lineText.paint
        // Every non-null left and right line is measured, off the current call.
        lifecycleScope.launch { TextWidthTask(this@DiffActivity, rows.flatMap { listOfNotNull(it.left, it.right) }, paint).run() }
        if (reposition && hunkIndices.isNotEmpty()) {
            binding.listRight.post(DiffRunnable(this, 2))
        }
    }

    /**
     * Works only in two-file mode with both sources set. It opens the hex compare with the sizes
     * from the intent and then finishes this activity; the return value tells the caller whether
     * that happened.
     */
    fun openFullDiff(): Boolean {
        if (!hasRightSide) return false
        val left = leftSource ?: return false
        val right = rightSource ?: return false
        DiffUtils.openHexCompare(
            this, XFile.withChanges(left, null, false, intent.getLongExtra("l_size", 0L), null, 230),
            XFile.withChanges(right, null, false, intent.getLongExtra("r_size", 0L), null, 230),
            binding.toolbar.title?.toString() ?: ""
        )
        finish()
        return true
    }

    /**
     * The popup is placed only when enabled and currentHunk indexes hunkIndices; every other path
     * falls through and hides it.
     */
    fun positionHunkPopup() {
        if (hunkPopupEnabled) {
            val size = hunkIndices.size
            val hunk = currentHunk
            if (hunk >= 0 && hunk < size) {
                binding.popupPrev.visibility =
                    if (canPrev) View.VISIBLE else View.GONE
                binding.popupNext.visibility =
                    if (canNext) View.VISIBLE else View.GONE
                binding.popupPrev.setImageDrawable(
                    tintedIcon(if (stacked) R.drawable.ic_keyboard_arrow_up_24 else R.drawable.ic_chevron_left_24, R.color.t1)
                )
                binding.popupNext.setImageDrawable(
                    tintedIcon(if (stacked) R.drawable.ic_keyboard_arrow_down_24 else R.drawable.ic_chevron_right_24, R.color.t1)
                )
                binding.popupPrev.contentDescription =
                    (getString(2131624220))
                binding.popupNext.contentDescription =
                    (getString(2131624221))
                val row = hunkIndices[currentHunk]
                val besideDivider = !stacked && isLandscape()
                // In stacked mode the left list is tried first and the right list is used if that
                // row is not laid out. Otherwise the left list is used in landscape or when side
                // is not 1.
                val rowCenterY = if (stacked) {
                    binding.listLeft.let { getRowCenterY(it, row) }
                        ?: binding.listRight.let { getRowCenterY(it, row) }
                } else {
                    getRowCenterY(
                        if (isLandscape() || side != 1) binding.listLeft else binding.listRight,
                        row
                    )
                }
                // Hidden when the hunk's first row is off-screen, since there is no Y value to
                // align to.
                if (rowCenterY == null) {
                    binding.popupWindow.visibility = View.GONE
                    return
                }
                binding.popupWindow.visibility = View.VISIBLE
                // The popup is measured unconstrained so its measured size is known before placing
                // it.
                binding.popupWindow.measure(0, 0)

                // In landscape side-by-side the popup is centered on the divider; otherwise it is
                // centered across statusContainer. In both cases it is vertically centered on the
                // hunk's first row.
                binding.popupWindow.x = if (besideDivider) {
                    offsetBetween(
                        binding.divider,
                        binding.statusContainer
                    ).first - binding.popupWindow.measuredWidth / 2.0f
                } else {
                    (binding.statusContainer.width - binding.popupWindow.measuredWidth) / 2.0f
                }
                binding.popupWindow.y = rowCenterY - binding.popupWindow.measuredHeight / 2.0f
                return
            }
        }
        binding.popupWindow.visibility = View.GONE
    }

    /**
     * The text is joined and UTF-8 encoded before SaveTask is launched, and SaveTask is told which
     * sides changed. With no changes, it only finishes, and only if finishOnSave is true.
     */
    fun saveChanges(finishOnSave: Boolean) {
        if (busy) return
        val leftChanged = leftLines != originalLeftLines
        val rightChanged = rightLines != originalRightLines
        if (leftChanged || rightChanged) {
            val left = leftLines
            val right = rightLines
            val leftBytes = DiffUtils.joinLines(left, leftEncodingFlag).toByteArray(Charsets.UTF_8)
            val rightBytes = DiffUtils.joinLines(right, rightEncodingFlag).toByteArray(Charsets.UTF_8)
            // busy is set before the launch so a second save request returns at the top.
            busy = true
            binding.progressSpinner.visibility = View.VISIBLE
            lifecycleScope.launch(
                block = SaveTask(this, left, right, finishOnSave, leftChanged, rightChanged, leftBytes, rightBytes)
            )
            return
        }
        if (finishOnSave) {
            finish()
        }
    }

    /**
     * Expects index to be within hunkIndices. Both lists scroll to the same row index, because
     * rows line up by index, with an offset of one third of the height of the main list. In
     * landscape, or when side is not 0, that is the right list.
     */
    fun scrollToHunk(index: Int) {
        currentHunk = index
        val recyclerView = if (isLandscape() || side != 0) binding.listRight else binding.listLeft
        val offset = recyclerView.height / 3
        val layoutManager = binding.listLeft.layoutManager as LinearLayoutManager
        layoutManager.scrollToPositionWithOffset(hunkIndices[index], offset)
        val layoutManager2 = binding.listRight.layoutManager as LinearLayoutManager
        layoutManager2.scrollToPositionWithOffset(hunkIndices[index], offset)
        updateSubtitle()
        // Posted so the follow-up runs after the new scroll position is laid out.
        binding.listLeft.post(DiffRunnable(this, 1))
    }

    fun setHorizontalOffset(value: Int) {
        // With a maximum of 500, a value of 700 becomes 500; rows are updated only when the
        // clamped value changes.
        val clampedOffset = value.coerceIn(0, maxHorizontalScroll())
        if (clampedOffset != scrollOffset) {
            scrollOffset = clampedOffset
            syncHorizontalScroll(binding.listLeft)
            syncHorizontalScroll(binding.listRight)
        }
    }

    /**
     * Each list gets its own Ref holders. The same flingHandled holder goes to both the fling
     * listener and the swipe listener, so both read and write one flag; touchSlop is the system
     * drag threshold.
     */
    fun setupTouchGestures(recyclerView: RecyclerView) {
        val touchSlop = ViewConfiguration.get(this).scaledTouchSlop
        val flingHandled = Ref.BooleanRef()
        val touchAxisLock = Ref.FloatRef()
        val touchStartX = Ref.FloatRef()
        val touchStartY = Ref.FloatRef()
        recyclerView.addOnItemTouchListener(
            HorizontalSwipeListener(
                GestureDetector(
                    this,
                    FlingGestureListener(
                        flingHandled,
                        this
                    )
                ),
                flingHandled,
                touchAxisLock,
                touchStartX,
                touchStartY,
                this,
                touchSlop
            )
        )
    }

    fun stepHunk(step: Int) {
        if (hunkIndices.isNotEmpty()) {
            // Kotlin's % keeps the dividend's sign, so a second modulo wraps negatives. With 3
            // hunks, current 0 and step -1, the first step gives -1 and the second gives 2. From
            // -1 with step +1 it gives 0.
            val newIndex = (currentHunk + step) % hunkIndices.size
            scrollToHunk((hunkIndices.size + newIndex) % hunkIndices.size)
        }
    }

    /**
     * mutate() gives this drawable its own state, so the tint does not change other users of the
     * same resource. Returns null if the drawable cannot be loaded.
     */
    fun tintedIcon(drawableRes: Int, colorRes: Int): Drawable? {
        val drawable = ContextCompat.getDrawable(this, drawableRes) ?: return null
        val mutated = drawable.mutate() ?: return null
        mutated.setTint(ContextCompat.getColor(this, colorRes))
        return mutated
    }

    /**
     * The hunk covers its start row and every following changed row; flags [F,T,T,F] with start 1
     * give 1..2. The previous pair goes onto undoStack before one side's lines are replaced, and
     * jumpToDiff is then launched.
     */
    fun undoOrPushChange(pushToRight: Boolean) {
        if (busy) return
        errorMessage?.let {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
            return
        }
        if (currentHunk !in hunkIndices.indices) return
        val endInclusive = hunkIndices[currentHunk].let { start ->
            var end = start
            while (end + 1 < rows.size && rows[end + 1].changed) end++
            start..end
        }
        undoStack.add(Pair(leftLines, rightLines))
        if (pushToRight) {
            rightLines = DiffUtils.selectNames(rows, endInclusive, true)
        } else {
            leftLines = DiffUtils.selectNames(rows, endInclusive, false)
        }
        lifecycleScope.launch { jumpToDiff(this@DiffActivity) }
    }

    /**
     * Stacked mode places the panes vertically with equal height. Landscape non-stacked shows both
     * panes at equal width. Portrait non-stacked shows only the pane chosen by side. The divider
     * is 1dp thick across the panes, and DiffRunnable 3 is posted after layout.
     */
    fun updateLayout() {
        updateMenu()
        binding.diffContent.orientation =
            (if (stacked) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL)
        val sideBySide = !stacked && isLandscape()
        binding.paneOld.visibility =
            if (stacked || sideBySide || side == 0) View.VISIBLE else View.GONE
        binding.paneNew.visibility =
            if (stacked || sideBySide || side == 1) View.VISIBLE else View.GONE
        binding.divider.visibility =
            if (stacked || sideBySide) View.VISIBLE else View.GONE
        for (view in listOf(binding.paneOld, binding.paneNew)) {
            view.layoutParams = LinearLayout.LayoutParams(
                if (stacked) ViewGroup.LayoutParams.MATCH_PARENT else 0,
                if (stacked) 0 else ViewGroup.LayoutParams.MATCH_PARENT,
                1.0f
            )
        }
        binding.divider.layoutParams = LinearLayout.LayoutParams(
            if (stacked) ViewGroup.LayoutParams.MATCH_PARENT else (1 * resources.displayMetrics.density).toInt(),
            if (stacked) (1 * resources.displayMetrics.density).toInt() else ViewGroup.LayoutParams.MATCH_PARENT
        )
        updateSubtitle()
        binding.listLeft.post(DiffRunnable(this, 3))
    }

    fun updateMenu() {
        // Save is visible when either side differs from its original; the title gets a leading '*'
        // in the same case.
        saveMenuItem?.isVisible = leftLines != originalLeftLines || rightLines != originalRightLines
        historyMenuItem?.isVisible = undoStack.isNotEmpty()
        historyMenuItem?.icon = tintedIcon(R.drawable.ic_undo_24, R.color.t2)
        binding.toolbar.title =
            (if (leftLines == originalLeftLines && rightLines == originalRightLines) screenTitle else "*$screenTitle")
    }

    /**
     * For example, subtitle "+3 −2" with currentHunk 1 of 5 hunks shows "+3 −2 · 2/5".
     */
    fun updateSubtitle() {
        if (subtitle.isEmpty()) return
        val hunkPosition = if (currentHunk >= 0) {
            " \u00b7 ${currentHunk + 1}/${hunkIndices.size}"
        } else {
            ""
        }
        binding.toolbar.subtitle = subtitle + hunkPosition
    }

    /**
     * Ignored while a save runs. With unsaved edits it asks first: save and discard go to
     * DiffDialogListener with codes 0 and 1, and cancel has no listener, so it only closes the
     * dialog.
     */
    override fun onBackPressed() {
        if (busy) return
        if (leftLines != originalLeftLines || rightLines != originalRightLines) {
            val dialog = DialogBuilder(this)
            dialog.setTitle(R.string.dg_disc_title)
            dialog.setMessage(R.string.dg_disc_msg)
            dialog.setPositiveButton(R.string.action_save, DiffDialogListener(this, 0))
            dialog.setNegativeButton(R.string.dg_disc_discard, DiffDialogListener(this, 1))
            dialog.setNeutralButton(android.R.string.cancel, null)
            dialog.show()
            return
        }
        finish()
    }

    /**
     * Re-applies the layout for the new configuration, then posts DiffRunnable 0 to run after the
     * lists are laid out again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayout()
        binding.listLeft.post(DiffRunnable(this, 0))
    }

    /**
     * Views are bound by id by hand; a missing id throws NullPointerException naming that
     * resource. A missing scheme or path extra finishes the activity before any menu or listener
     * is set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_diff, null as ViewGroup?, false)
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + root.resources.getResourceName(id)
                )
        binding = DiffBinding(root as LinearLayout,
                requireChild<ImageButton>(R.id.popup_prev), requireChild<ImageButton>(R.id.popup_next),
                requireChild<View>(R.id.content_view), requireChild<RecyclerView>(R.id.list_left),
                requireChild<RecyclerView>(R.id.list_right),
                requireChild<ProgressBar>(R.id.progress_spinner), requireChild<LinearLayout>(R.id.popup_window),
                requireChild<FrameLayout>(R.id.status_container),
                requireChild<LinearLayout>(R.id.diff_content), requireChild<LinearLayout>(R.id.p_old),
                requireChild<LinearLayout>(R.id.p_new),
                requireChild<TextView>(R.id.t_old), requireChild<TextView>(R.id.t_new),
                requireChild<Toolbar>(R.id.toolbar), requireChild<TextView>(R.id.empty_label))
        setContentView(root)

        val scheme = intent.getStringExtra("scheme") ?: run {
            finish()
            return
        }
        val path = intent.getStringExtra("path") ?: run {
            finish()
            return
        }
        // The path is used as the title when no title extra is given.
        val title = intent.getStringExtra("title") ?: path
        screenTitle = title
        binding.toolbar.title = title
        binding.toolbar.setNavigationOnClickListener(DiffClickListener(this, 0))
        setTaskDescription(ActivityManager.TaskDescription(title))
        stacked = getSharedPreferences("twig_prefs", 0).getBoolean("diff_stacked", false)
        binding.toolbar.menu.add(getString(2131624217)).apply {
            setIcon(2131165328)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener(DiffMenuListener(this@DiffActivity, 0))
        }
        binding.toolbar.menu.add(getString(2131624155)).apply {
            setIcon(2131165349)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener(DiffMenuListener(this@DiffActivity, 1))
        }
        binding.toolbar.menu.add(getString(R.string.text_diff_activity)).apply {
            setIcon(2131165296)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener(DiffMenuListener(this@DiffActivity, 2))
        }
        binding.toolbar.menu.add(getString(2131624224)).apply {
            setIcon(2131165295)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener(DiffMenuListener(this@DiffActivity, 3))
        }
        saveMenuItem = binding.toolbar.menu.add(getString(R.string.action_save)).apply {
            setIcon(R.drawable.ic_save_24)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            isVisible = false
            setOnMenuItemClickListener(DiffMenuListener(this@DiffActivity, 4))
        }
        historyMenuItem = binding.toolbar.menu.add(getString(R.string.diff_undo)).apply {
            isVisible = false
            setOnMenuItemClickListener(DiffMenuListener(this@DiffActivity, 5))
        }
        DiffUtils.enableMenuIcons(binding.toolbar.menu)
        binding.popupPrev.setOnClickListener(DiffClickListener(this, 1))
        binding.popupNext.setOnClickListener(DiffClickListener(this, 2))
        binding.listLeft.layoutManager = LinearLayoutManager(this)
        binding.listRight.layoutManager = LinearLayoutManager(this)
        // Each list's scroll listener is given the other list, so scrolling either one can drive
        // its partner.
        binding.listLeft.addOnScrollListener(RecyclerScrollListener(this, binding.listRight, 1))
        binding.listRight.addOnScrollListener(RecyclerScrollListener(this, binding.listLeft, 1))
        setupTouchGestures(binding.listLeft)
        setupTouchGestures(binding.listRight)
        binding.listLeft.addOnScrollListener(RecyclerScrollListener2(0, this))
        binding.listRight.addOnScrollListener(RecyclerScrollListener2(0, this))
        val rScheme = intent.getStringExtra("r_scheme")
        val rPath = intent.getStringExtra("r_path")
        hasRightSide = rScheme != null && rPath != null
        // leftSource is always built, with size 0 if l_size is missing.
        leftSource = XFile(scheme, path, false, intent.getLongExtra("l_size", 0L))
        rightSource = if (hasRightSide) {
            // The non-null assertions hold because hasRightSide is true only when both values are
            // non-null.
            XFile(rScheme!!, rPath!!, false, intent.getLongExtra("r_size", 0L))
        } else {
            null
        }
        if (hasRightSide) {
            side = intent.getIntExtra("side", 0)
        }
        updateLayout()
        val largeFile: Boolean
        // True only in two-file mode when either size is over 4 MiB; single-source mode never sets
        // it.
        largeFile = hasRightSide && maxOf(
            intent.getLongExtra("l_size", 0L),
            intent.getLongExtra("r_size", 0L)
        ) > 4194304L

        lifecycleScope.launch(
            block = { diffLoadTask(largeFile, this@DiffActivity, title, scheme, path, rScheme, rPath) }
        )
    }

    override fun onDestroy() {
        // Cancelled here so the animator stops before the views it may update are destroyed.
        animator?.cancel()
        super.onDestroy()
    }
}
