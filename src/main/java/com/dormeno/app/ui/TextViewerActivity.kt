/*
 * Shows one file as text, loading and decoding it off the main thread, then lets the user search
 * it, switch to editing, save it back and preview markdown or HTML in a WebView. onCreate reads
 * the scheme and path from the intent, builds the toolbar menu, restores any stored encoding and
 * calls loadFile, which fills content, charset, originalBytes and the highlight tokens before
 * renderContent puts the text into the editor. Search, editing and preview all share that state,
 * and the flags isLoading, isEditing, previewMode and isSaving decide which actions run. Saves
 * write the editor text back through the file system with the chosen charset, or through
 * FileNameDialog when the user picks a new encoding while editing.
 */
package com.dormeno.app.ui

import android.app.ActivityManager
import android.content.res.Configuration
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Layout
import android.text.Spannable
import android.text.method.KeyListener
import android.text.style.BackgroundColorSpan
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.edit
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.databinding.TextViewerBinding
import app.dialog.CharsetDetector
import app.dialog.EncodingCache
import app.dialog.Formatter
import app.dialog.ThemeActivity
import app.fs2.FileSourceFactory
import app.fs2.XFile
import androidx.core.content.ContextCompat as ResourceColors
import app.ui.AppHelpers
import app.ui.EditorTheme
import app.ui.FileNameDialog
import app.ui.MarkdownRules
import app.ui.SyntaxHighlighter
import app.ui.SyntaxLanguage
import app.ui.TextSelectionCallback
import com.dormeno.app.R
import java.nio.charset.Charset
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Built-in text file viewer with optional code syntax highlighting, editing and a
 * markdown/HTML preview.
 */
class TextViewerActivity : ThemeActivity() {
    lateinit var binding: TextViewerBinding
    var proportionalFont = false
    lateinit var currentFile: XFile
    var saveFile: XFile? = null
    var language: SyntaxLanguage? = null
    var isHtml = false
    var previewable = false
    var previewMode = false
    /**
     * Set from outside the main thread's view of the object, hence volatile.
     */
    @Volatile var loadCancelled = false
    var pendingScroll: Pair<Int, Int>? = null
    var isLoading = false
    var returnToPreview = false
    var tooLarge = false
    /**
     * Null marks content that decoded as binary; enterEditMode refuses editing then and saveFile
     * falls back to UTF-8.
     */
    var charset: Charset? = Charsets.UTF_8
    var storedCharset: Charset? = null
    /**
     * Bytes last read or written; passed to CharsetDetector.encode as the reference when the text
     * is encoded again.
     */
    var originalBytes: ByteArray? = null
    var isEditing = false
    var isModified = false
    var canEdit = false
    var scrollRestored = false
    // set while the editor text is replaced programmatically
    var settingText = false
    /**
     * Gets the activity, its lifecycle scope and a liveness check as lambdas, so a save can stop
     * touching the screen once the activity is finishing or destroyed.
     */
    val saveController = FileNameDialog(
        this,
        { this },
        { lifecycleScope },
        { !isFinishing && !isDestroyed },
    )
    var isSaving = false
    var searchItem: MenuItem? = null
    var wrapItem: MenuItem? = null
    var saveItem: MenuItem? = null
    var discardItem: MenuItem? = null
    var openEditItem: MenuItem? = null
    var lineNumbersItem: MenuItem? = null
    var sourceItem: MenuItem? = null
    var themeItem: MenuItem? = null
    /**
     * Captured in onCreate before the editor is made read-only; enterEditMode puts it back to
     * allow typing.
     */
    var savedKeyListener: KeyListener? = null
    var content = ""
    // lowercased text that file search runs on
    var searchableText = ""
    /**
     * Token list from SyntaxHighlighter.tokenize for the last highlighted text, reused whenever
     * renderContent reapplies the theme.
     */
    var highlightTokens: List<*> = emptyList<Any>()

    // file search state
    var matchPositions: List<Int> = emptyList()
    /**
     * -1 while no match is selected, which makes the first stepMatch(+1) land on index 0.
     */
    var currentMatchIndex = -1
    var currentMatchSpan: BackgroundColorSpan? = null
    val matchSpans = ArrayList<BackgroundColorSpan>()
    /**
     * Length of the query the spans were built for, so goToMatch covers the same range as
     * findMatches.
     */
    var queryLength = 0

    companion object {
        /** Yellow highlight for all search matches. */
        private const val MATCH_COLOR = 0x66FFC107
        /** Orange highlight for the current match. */
        private const val CURRENT_MATCH_COLOR = 0xB3FF6F00.toInt()

        /**
         * Collapses a slash path: empty and "." segments are dropped, ".." removes the previous
         * segment and does nothing at the root. For example "/a/./b/../c" gives "/a/c", "../x"
         * gives "/x", and an empty string gives "/".
         */
        @JvmStatic fun normalizePath(activity: TextViewerActivity, path: String): String {
            val segments = ArrayList<String>()
            for (segment in path.split('/')) when (segment) {
                "", "." -> {}
                ".." -> if (segments.isNotEmpty()) segments.removeAt(segments.size - 1)
                else -> segments.add(segment)
            }
            return "/" + segments.joinToString("/")
        }

        /**
         * Shows the charset name only when it is something other than UTF-8; UTF-8 or a null
         * charset clears the subtitle.
         */
        @JvmStatic fun updateCharsetSubtitle(activity: TextViewerActivity) {
            activity.binding.toolbar.subtitle = activity.charset?.takeIf { it != Charsets.UTF_8 }?.name()
        }
    }

    var fileName = ""
    var highlightEnabled = false
    var textSize = 13.0f

    /**
     * The stored theme index is clamped into the list, so a saved index past the end picks the
     * last theme instead of failing.
     */
    fun currentTheme(): EditorTheme = SyntaxHighlighter.themes[
        getSharedPreferences("twig_prefs", MODE_PRIVATE).getInt("code_theme", 0)
            .coerceIn(0, SyntaxHighlighter.themes.size - 1)
    ]

    fun applyLineNumberSetting() {
        val show = getSharedPreferences("twig_prefs", MODE_PRIVATE).getBoolean("viewer_line_numbers", true)
        binding.lineNumbers.visibility = if (show) View.VISIBLE else View.GONE
        // Without the gutter the text gets a 12dp start padding of its own, e.g. 24px at density
        // 2.0; with the gutter the padding is 0.
        val pad = if (show) 0 else (12 * resources.displayMetrics.density).toInt()
        binding.editor.setPaddingRelative(pad, binding.editor.paddingTop, binding.editor.paddingEnd, binding.editor.paddingBottom)
        // Gutter visibility changes the space left for text, so the line count and wrap width are
        // refreshed together.
        updateLineCount()
        updateWrapWidth()
    }

    /** Update line count when text changes */
    fun updateLineCount() {
        val text = binding.editor.text
        // Lines are newline count plus one, so "a\nb\n" counts 3 and an empty editor still shows
        // 1.
        val count = if (text.isNullOrEmpty()) 1 else text.count { it == '\n' } + 1
        binding.lineNumbers.setLineCount(count)
        binding.lineNumbers.invalidate()
    }

    /** Set the editor's max width based on current wrap mode and visible width. */
    fun updateWrapWidth() {
        val wrap = getSharedPreferences("twig_prefs", MODE_PRIVATE).getBoolean("viewer_wrap", true)
        val width = if (wrap) {
            // Before layout the scroll view has width 0, so the screen width stands in; onCreate
            // posts another call once the view is laid out.
            val containerWidth = if (binding.scroll.width > 0) binding.scroll.width else resources.displayMetrics.widthPixels
            val gutterWidth = if (binding.lineNumbers.visibility == View.VISIBLE) binding.lineNumbers.width else 0
            (containerWidth - gutterWidth - binding.editor.cursorPad).coerceAtLeast(1)
        } else {
            // Int.MAX_VALUE lets lines run unwrapped inside the horizontal scroller.
            Int.MAX_VALUE
        }
        binding.editor.maxWidth = width
        binding.lineNumbers.invalidate()
    }

    /**
     * The text holds characters [charset] can't encode; list a few of them and let the user
     * go on anyway through [onProceed].
     */
    fun showUnencodableDialog(charset: Charset, text: String, onProceed: () -> Unit) {
        val encoder = charset.newEncoder()
        // Distinct first so a file that's mostly one character costs one check, not thousands.
        val bad = text.toSet().filterNot { encoder.canEncode(it) }
        // At most six distinct offending characters go into the message, in set order.
        val sample = bad.take(6).joinToString(" ")
        AlertDialogBuilder(this)
            .setTitle(getString(R.string.text_viewer_charset_cannot_encode, charset.name()))
            .setMessage(getString(R.string.text_viewer_charset_cannot_encode_sample, charset.name(), sample))
            .setPositiveButton(R.string.text_viewer_save_anyway) { _, _ -> onProceed() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** Put the loaded text into the editor and apply the current theme and highlighting. */
    fun renderContent() {
        binding.editor.typeface = if (proportionalFont) Typeface.DEFAULT else Typeface.MONOSPACE
        val text = content
        // settingText keeps the text watcher in onCreate from treating this replacement as a user
        // edit, so isModified and the rehighlight timer stay untouched.
        settingText = true
        binding.editor.setText(text, TextView.BufferType.EDITABLE)
        settingText = false
        val theme = currentTheme()
        binding.scroll.setBackgroundColor(theme.background)
        binding.editor.setTextColor(theme.foreground)
        // The gutter numbers take the palette entry at index 2 of the theme.
        binding.lineNumbers.setNumberColor(theme.palette[2])
        updateSystemBars()
        if (highlightEnabled) {
            // Highlights are applied to the new Editable from the tokens already held; no
            // tokenizing happens here.
            binding.editor.text?.let { SyntaxHighlighter.applyHighlights(it, highlightTokens, theme) }
        }
        // setText replaced the Editable, so the old match spans no longer belong to it and are
        // only forgotten here; an open search is then run again on the new text without moving to
        // a match.
        matchSpans.clear()
        currentMatchSpan = null
        if (binding.searchBar.visibility == View.VISIBLE && binding.searchInput.text.isNotEmpty()) {
            findMatches(goToFirstMatch = false)
        }
    }

    /** Enter editing mode - clears preview, enables editor, focuses. */
    fun enterEditMode() {
        if (isLoading) return
        // Checks run in order: a load in progress returns silently, a too-large or binary file
        // shows a toast, and a file that is not writable returns silently.
        val disabledReason = when {
            // 1048576 bytes (1 MiB) is the size shown in the too-large message.
            tooLarge -> getString(R.string.text_viewer_too_large, Formatter.formatSize(1048576L))
            charset == null -> getString(R.string.text_viewer_binary_edit_disabled)
            else -> null
        }
        if (disabledReason != null) {
            Toast.makeText(this, disabledReason, Toast.LENGTH_SHORT).show()
            return
        }
        if (!canEdit) return
        // Editing happens in the source view, so preview is turned off first; the edit menu item
        // records returnToPreview beforehand so exitEditMode can bring it back.
        if (previewMode) {
            previewMode = false
            updatePreviewVisibility()
        }
        isEditing = true

        // close search bar to avoid conflicting with editing
        if (binding.searchBar.visibility == View.VISIBLE) setSearchBarVisible(false)

        // Restoring the key listener saved in onCreate is what makes the editor accept typing
        // again.
        binding.editor.keyListener = savedKeyListener
        binding.editor.isCursorVisible = true
        binding.editor.clearFocus() // reset any stale focus state
        binding.editor.clearFocus()
        binding.editor.requestFocus()
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(binding.editor, 0)
        updateMenuItems()
    }

    /** Exit editing mode - disables editor, clears focus, keeps text. */
    fun exitEditMode() {
        isEditing = false
        // A null key listener makes the text read-only again while keeping it selectable for
        // copying.
        binding.editor.keyListener = null
        binding.editor.isCursorVisible = false
        binding.editor.clearFocus()
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(binding.editor.windowToken, 0)
        updateMenuItems()
        // restore preview if we came from preview mode
        if (returnToPreview) {
            previewMode = true
            renderPreview()
            updatePreviewVisibility()
        }
    }

    /** Handle back press - prompt to save if modified. */
    fun handleBack() {
        // don't allow navigation while a save is in progress
        if (isSaving || saveController.isSaving) return
        when {
            // Only an edited and modified text prompts; unmodified editing just leaves edit mode
            // and the plain viewer finishes the activity.
            isEditing && isModified -> {
                AlertDialogBuilder(this).apply {
                    setTitle(R.string.text_viewer_unsaved_title)
                    setMessage(R.string.text_viewer_unsaved_message)
                    setPositiveButton(R.string.text_viewer_save) { _, _ -> saveFile(exitAfterSave = true) }
                    // Discard puts back content, which holds the last loaded or saved text;
                    // isModified is cleared first so the title loses its star, and renderContent
                    // plus rehighlight rebuild the editor and its colors.
                    setNegativeButton(R.string.text_viewer_discard) { _, _ ->
                        isModified = false
                        searchableText = content.lowercase(Locale.ROOT)
                        renderContent()
                        rehighlight()
                        updateTitle()
                        exitEditMode()
                    }
                    setNeutralButton(android.R.string.cancel, null)
                    show()
                }
            }
            isEditing -> exitEditMode()
            else -> finish()
        }
    }

    /** Navigate to a specific match index - highlights it and scrolls to it. */
    fun goToMatch(index: Int) {
        // The index must be valid for matchPositions; callers pass 0 or a value wrapped by
        // stepMatch.
        val spannable: Spannable = binding.editor.text ?: return
        currentMatchIndex = index
        val start = matchPositions[index]

        // remove previous highlight
        currentMatchSpan?.let { spannable.removeSpan(it) }

        // highlight current match with stronger color
        val span = BackgroundColorSpan(CURRENT_MATCH_COLOR)
        spannable.setSpan(span, start, start + queryLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        currentMatchSpan = span

        // update counter
        binding.searchCount.text = "${index + 1}/${matchPositions.size}"

        // scroll to the match
        binding.editor.post {
            binding.editor.bringPointIntoView(start)
        }
    }

    /** Decode [file] on a background job and show it, optionally straight in preview. */
    fun loadFile(file: XFile, showPreview: Boolean, openCharset: Charset?, canUpgrade: Boolean) {
        // The language is read once before the job starts, so the tokens match the language the
        // load began with.
        val lang = language
        isLoading = true
        binding.editor.isEnabled = false
        binding.progressOverlay.visibility = View.VISIBLE
        lifecycleScope.launch {
            // CharsetDetector.load runs on the IO dispatcher; runCatching turns any failure into
            // the error branch below.
            val loaded = runCatching { withContext(Dispatchers.IO) { CharsetDetector.load(file, openCharset, canUpgrade) } }.getOrElse {
                // Cancellation is thrown again so that leaving the activity still stops the job
                // instead of showing an error text.
                if (it is CancellationException) throw it
                // A file gone or unreadable since it was listed: its message stands in the viewer
                // (as the other version's TextLoadJob shows it), which stays read-only.
                isLoading = false
                binding.progressOverlay.visibility = View.GONE
                content = getString(R.string.error_failed_to_load, it.message.orEmpty())
                renderContent()
                return@launch
            }
            tooLarge = loaded.tooLarge
            charset = loaded.charset
            originalBytes = loaded.bytes
            canEdit = loaded.writable
            content = loaded.text
            searchableText = loaded.text.lowercase(Locale.ROOT)
            // Files with no detected language skip tokenizing and keep highlighting off.
            if (lang != null) {
                // Tokenizing is CPU work and runs on the Default dispatcher; the result is stored
                // before renderContent applies it.
                highlightTokens = withContext(Dispatchers.Default) { SyntaxHighlighter.tokenize(loaded.text, lang) }
                highlightEnabled = true
            }
            isLoading = false
            binding.editor.isEnabled = true
            binding.progressOverlay.visibility = View.GONE
            updateCharsetSubtitle(this@TextViewerActivity)
            renderContent()
            // Preview opens only when asked for and the file type supports it, so a plain text
            // file always opens as text.
            previewMode = showPreview && previewable
            if (previewMode) renderPreview()
            updatePreviewVisibility()
        }
    }

    /** Step through the matches by [step], wrapping around at both ends. */
    fun stepMatch(step: Int) {
        if (previewMode) {
            // In preview the WebView keeps its own match cursor; the sign of step picks forward or
            // backward.
            binding.webView.findNext(step > 0)
            return
        }
        if (matchPositions.isEmpty()) return
        val next = currentMatchIndex + step
        // Adding the size before taking the remainder keeps the index non-negative: with 5 matches
        // at index 0, a step of -1 gives (5 - 1) % 5 = 4, the last match.
        goToMatch((matchPositions.size + next) % matchPositions.size)
    }

    fun updateTitle() {
        // A leading star marks unsaved changes.
        binding.toolbar.title = if (isModified) "*$fileName" else fileName
    }

    /**
     * Bumped for each highlight run; a finished run whose number no longer matches is dropped.
     */
    var highlightSeq = 0

    /**
     * Schedule a delayed re-highlight.
     * Cancels any pending one and waits for the typing grace period.
     */
    fun scheduleRehighlight() {
        // The same Runnable instance is removed and posted again, so rapid typing keeps pushing
        // one run 300 ms past the last change.
        val task = rehighlightTask
        binding.editor.removeCallbacks(task)
        binding.editor.postDelayed(task, 300L)
    }

    /**
     * Re-run syntax highlighting on the current editor content.
     * Skips if IME composition is active to avoid breaking CJK/emoji input.
     * Uses a sequence counter to discard stale results when content changes mid-run.
     */
    fun rehighlight() {
        val lang = language ?: return
        val editable = binding.editor.text ?: return
        if (BaseInputConnection.getComposingSpanStart(editable) >= 0) {
            // IME is composing - don't highlight now, try again after the delay
            scheduleRehighlight()
            return
        }
        // A snapshot of the text goes to the background, so the live Editable is not read off the
        // main thread.
        val text = editable.toString()
        val seq = ++highlightSeq
        lifecycleScope.launch {
            val tokens = withContext(Dispatchers.Default) { SyntaxHighlighter.tokenize(text, lang) }
            if (seq != highlightSeq) return@launch // stale - newer content arrived
            highlightTokens = tokens
            // Tokens are applied to whatever text the editor holds now; the sequence check above
            // has already dropped runs older than the latest change.
            binding.editor.text?.let { SyntaxHighlighter.applyHighlights(it, tokens, currentTheme()) }
        }
    }

    /** Render markdown/HTML content as a styled HTML page in the WebView. */
    fun renderPreview() {
        val html: String
        // HTML files are shown as written; everything else is converted from markdown line by line
        // into the page built below.
        if (isHtml) {
            html = content
        } else {
            val text = content
            val lines = text.split("\n")
            val out = StringBuilder()
            // Refs let MarkdownRules.closeLists clear the open-list flags it is handed while it
            // writes the closing markup.
            val inUl = Ref.BooleanRef()
            val inOl = Ref.BooleanRef()
            var i = 0
            while (i < lines.size) {
                val line = lines[i].trimStart()
                // A fence line starts a code block that copies lines verbatim until a line
                // starting with the same three-character marker, or the end of the text when no
                // closing line exists.
                val fence = MarkdownRules.FENCE.find(line)
                if (fence != null) {
                    MarkdownRules.closeLists(inUl, out, inOl)
                    val marker = if (fence.value[0] == '`') "```" else "~~~"
                    // Text after the fence marker is the info string; when present it becomes a
                    // language class, HTML-escaped.
                    val info = line.substring(fence.value.length).trim()
                    val code = StringBuilder()
                    while (true) {
                        i++
                        if (i >= lines.size || lines[i].trimStart().startsWith(marker)) break
                        code.append(lines[i])
                        code.append('\n')
                    }
                    // Skips the closing fence line, which is only there when the loop stopped
                    // before the end.
                    if (i < lines.size) i++
                    out.append("" + (if (info.isNotEmpty()) " class=\"language-" + MarkdownRules.escapeHtml(info) + "\"" else "") + ">")
                    out.append(MarkdownRules.escapeHtml(code.toString()))
                    out.append("")
                    continue
                }
                // A line with a pipe is a table header only when the next line matches the
                // separator pattern; otherwise it falls through to the other rules.
                if (line.contains('|')) {
                    val sepIndex = i + 1
                    if (sepIndex < lines.size) {
                        val separator = lines[sepIndex].trim()
                        if (MarkdownRules.TABLE_SEPARATOR.matches(separator)) {
                            MarkdownRules.closeLists(inUl, out, inOl)
                            out.append("<div class=\"table-scroll\"><table><thead><tr>")
                            for (cell in MarkdownRules.splitRow(line)) {
                                out.append("")
                                out.append(MarkdownRules.renderInline(cell))
                                out.append("")
                            }
                            out.append("</tr></thead><tbody>\n")
                            // Skips the header and separator lines; body rows follow until a blank
                            // line or a line without a pipe.
                            i += 2
                            while (i < lines.size && !lines[i].isBlank() && lines[i].contains('|')) {
                                out.append("")
                                for (cell in MarkdownRules.splitRow(lines[i].trim())) {
                                    out.append("")
                                    out.append(MarkdownRules.renderInline(cell))
                                    out.append("")
                                }
                                out.append("")
                                i++
                            }
                            out.append("</tbody></table></div>\n")
                            continue
                        }
                    }
                }
                val heading = MarkdownRules.HEADING.find(line)
                if (heading != null) {
                    MarkdownRules.closeLists(inUl, out, inOl)
                    // The heading level is the length of the first captured group, and the second
                    // group is the heading text.
                    val level = heading.groupValues[1].length
                    out.append("" + level + ">")
                    out.append(MarkdownRules.renderInline(heading.groupValues[2]))
                    out.append("" + level + ">\n")
                } else {
                    // Consecutive lines starting with ">" are joined with spaces into one quoted
                    // paragraph.
                    if (line.startsWith(">")) {
                        MarkdownRules.closeLists(inUl, out, inOl)
                        val quote = StringBuilder()
                        while (i < lines.size && lines[i].trimStart().startsWith(">")) {
                            quote.append(lines[i].trimStart().removePrefix(">").trim())
                            quote.append(' ')
                            i++
                        }
                        out.append("<blockquote><p>")
                        out.append(MarkdownRules.renderInline(quote.toString().trim()))
                        out.append("</p></blockquote>\n")
                        continue
                    }
                    // Lines matching the rule pattern skip the list and paragraph handling and go
                    // to the branch at the end.
                    if (!MarkdownRules.RULE.matches(line)) {
                        val bullet = MarkdownRules.BULLET.find(line)
                        if (bullet != null) {
                            // A bullet item right after a numbered list closes that list before
                            // the bullet list opens, and the numbered branch below does the
                            // reverse.
                            if (inOl.element) {
                                out.append("")
                                inOl.element = false
                            }
                            if (!inUl.element) {
                                out.append("")
                                inUl.element = true
                            }
                            out.append("")
                            out.append(MarkdownRules.renderInline(bullet.groupValues[1]))
                            out.append("")
                            i++
                            continue
                        }
                        val ordered = MarkdownRules.ORDERED.find(line)
                        if (ordered != null) {
                            if (inUl.element) {
                                out.append("")
                                inUl.element = false
                            }
                            if (!inOl.element) {
                                out.append("")
                                inOl.element = true
                            }
                            out.append("")
                            out.append(MarkdownRules.renderInline(ordered.groupValues[1]))
                            out.append("")
                            i++
                            continue
                        }
                        // Any other line ends an open list; blank lines only separate blocks and
                        // produce no output.
                        MarkdownRules.closeLists(inUl, out, inOl)
                        if (line.isBlank()) {
                            i++
                            continue
                        }
                        // a paragraph runs until a blank line or the start of another block
                        val paragraph = StringBuilder(line)
                        i++
                        while (i < lines.size && !lines[i].isBlank()) {
                            val next = lines[i].trimStart()
                            // A following line that would start a heading, list item, rule, quote,
                            // fence or table ends the paragraph, so those blocks need no blank
                            // line before them.
                            if (next.isEmpty() || MarkdownRules.HEADING.containsMatchIn(next) ||
                                MarkdownRules.BULLET.containsMatchIn(next) || MarkdownRules.ORDERED.containsMatchIn(next) ||
                                MarkdownRules.RULE.matches(next) || next.startsWith(">") ||
                                MarkdownRules.FENCE.containsMatchIn(next) || next.startsWith("|")
                            ) {
                                break
                            }
                            paragraph.append(' ')
                            paragraph.append(lines[i].trim())
                            i++
                        }
                        out.append("")
                        out.append(MarkdownRules.renderInline(paragraph.toString()))
                        out.append("")
                        continue
                    }
                    // Reached only for lines matching the rule pattern.
                    MarkdownRules.closeLists(inUl, out, inOl)
                    out.append("")
                }
                i++
            }
            MarkdownRules.closeLists(inUl, out, inOl)
            // The stylesheet follows the system light or dark setting through
            // prefers-color-scheme; its dark body background matches the navigation bar color
            // updateSystemBars uses in preview.
            html = "<!doctype html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><style>\n        :root { color-scheme: light dark; }\n        body { font-family: -apple-system, Roboto, sans-serif; line-height: 1.6; padding: 16px;\n            margin: 0; color: #24292e; background: #ffffff; word-wrap: break-word; }\n        h1, h2, h3, h4, h5, h6 { font-weight: 600; margin: 1.2em 0 .5em; }\n        h1, h2 { border-bottom: 1px solid rgba(128,128,128,.3); padding-bottom: .3em; }\n        h1 { font-size: 1.8em; } h2 { font-size: 1.5em; } h3 { font-size: 1.25em; }\n        p { margin: .6em 0; }\n        a { color: #0969da; }\n        code { font-family: monospace; background: rgba(128,128,128,.15); padding: .15em .35em;\n            border-radius: 4px; font-size: .9em; }\n        pre { background: rgba(128,128,128,.12); padding: 12px; border-radius: 6px; overflow-x: auto; }\n        pre code { background: none; padding: 0; }\n        /* Table scroller: the div is what is clipped to the page width and scrolls, the table\n           itself is left at its natural width (max-content) so columns keep their content on one\n           line. Putting overflow on the table instead does nothing \u2014 a table is not a block box\n           for overflow purposes, and max-width alone just crushes the columns. */\n        .table-scroll { overflow-x: auto; max-width: 100%; margin: .6em 0; }\n        blockquote { margin: .6em 0; padding: 0 1em; color: #656d76; border-left: 4px solid #d0d7de; }\n        table { border-collapse: collapse; margin: 0; width: max-content; }\n        th, td { border: 1px solid #d0d7de; padding: 6px 12px; }\n        th { font-weight: 600; }\n        ul, ol { padding-left: 1.6em; margin: .6em 0; }\n        img { max-width: 100%; }\n        hr { border: none; height: 1px; background: rgba(128,128,128,.3); margin: 1.2em 0; }\n        @media (prefers-color-scheme: dark) {\n            body { color: #e6edf3; background: #0d1117; }\n            a { color: #58a6ff; }\n            blockquote { color: #8b949e; border-left-color: #3b434b; }\n            th, td { border-color: #30363d; }\n            hr { background: #30363d; }\n        }\n    </style></head><body>" +
                out + "</body></html>"
        }
        // relative links resolve against the file's folder
        val dir = currentFile.parentPath.trim('/')
        // The base is a fixed origin followed by the file's folder with each segment URI-encoded,
        // e.g. parent "/docs/my notes/" gives a base ending in "docs/my%20notes/". Network loads
        // are blocked in onCreate, so the base only shapes how relative links resolve.
        val base = "https://preview.example/" +
            (if (dir.isEmpty()) "" else dir.split('/').joinToString("/") { Uri.encode(it) }) + "/"
        binding.webView.loadDataWithBaseURL(base, html, "text/html", "utf-8", null)
    }

    /** Update menu item visibility based on current viewer state. */
    fun updateMenuItems() {
        // Items are null until onCreate adds them, hence the safe calls.
        openEditItem?.isVisible = canEdit && !isEditing
        saveItem?.isVisible = isEditing
        discardItem?.isVisible = isEditing
        if (isEditing) {
            // While editing, the save action gets its toolbar binding from AppHelpers, calling
            // saveFile without leaving edit mode.
            AppHelpers.attachToolbarActions(binding.toolbar, listOf(Pair(R.id.action_save, { saveFile(false) })))
        }
        searchItem?.isVisible = !isEditing
        sourceItem?.isVisible = previewMode
        wrapItem?.isVisible = !previewMode
        lineNumbersItem?.isVisible = !previewMode
        // The theme item exists only for files with a detected language, and is hidden if
        // highlighting was never enabled.
        themeItem?.isVisible = !previewMode && highlightEnabled
    }

    /** Re-apply the navigation bar tint when view<->preview mode toggles (editor and preview surfaces differ). */
    fun updateSystemBars() {
        val isDark = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES
        val color = if (previewMode) {
            // -1 is opaque white; the dark value matches the dark background of the preview page.
            if (isDark) 0xFF0D1117.toInt() else -1
        } else {
            currentTheme().background
        }
        val light = AppHelpers.isLightColor(color)
        // A light color is applied only from Android O, where dark navigation bar icons are
        // available; below that only dark colors are set.
        if (!light || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            @Suppress("DEPRECATION")
            window.navigationBarColor = color
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars = light
        }
    }

    /** Toggle the search bar visibility. */
    fun setSearchBarVisible(show: Boolean) {
        binding.searchBar.visibility = if (show) View.VISIBLE else View.GONE

        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        if (show) {
            binding.searchInput.requestFocus()
            imm.showSoftInput(binding.searchInput, 0)
        } else {
            imm.hideSoftInputFromWindow(binding.searchInput.windowToken, 0)
            // Clearing the input also fires its text watcher, and the explicit findMatches call
            // then clears spans, positions and the counter.
            binding.searchInput.setText("")
            findMatches(goToFirstMatch = false)
            // WebView matches are cleared too, in case the bar was used in preview.
            binding.webView.clearMatches()
        }
    }

    /** Find and highlight all matches of the query; in preview the WebView searches instead. */
    fun findMatches(goToFirstMatch: Boolean) {
        // Preview search hands the query to the WebView; its find listener in onCreate fills the
        // counter.
        if (previewMode) {
            val query = binding.searchInput.text.toString()
            binding.webView.clearMatches()
            if (query.isEmpty()) {
                binding.searchCount.text = ""
            } else {
                binding.webView.findAllAsync(query)
            }
            return
        }

        val spannable: Spannable? = binding.editor.text
        // clear previous spans
        matchSpans.forEach { spannable?.removeSpan(it) }
        matchSpans.clear()
        currentMatchSpan?.let { spannable?.removeSpan(it) }
        currentMatchSpan = null
        currentMatchIndex = -1

        val query = binding.searchInput.text.toString()
        queryLength = query.length
        if (query.isEmpty() || spannable == null) {
            matchPositions = emptyList()
            binding.searchCount.text = ""
            return
        }

        // The text side is already lowercased in searchableText, so matching ignores case.
        val lower = query.lowercase()
        val results = ArrayList<Int>()
        var idx = searchableText.indexOf(lower)
        // Matches do not overlap, since the next search starts after the current one: "aa" in
        // "aaaa" is found at 0 and 2. At most 2000 positions are collected.
        while (idx >= 0 && results.size < 2000) {
            results.add(idx)
            idx = searchableText.indexOf(lower, idx + lower.length)
        }
        matchPositions = results

        // apply highlight spans for all matches
        for (pos in results) {
            val span = BackgroundColorSpan(MATCH_COLOR)
            spannable.setSpan(span, pos, pos + queryLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            matchSpans.add(span)
        }

        // Zero matches show "0"; matches found without goToFirstMatch stay highlighted but none is
        // selected and the counter is left as it was.
        if (results.isEmpty()) {
            binding.searchCount.text = "0"
        } else if (goToFirstMatch) {
            goToMatch(0)
        }
    }

    /** Write the editor text back in the current encoding. */
    fun saveFile(exitAfterSave: Boolean) {
        // Ignored during a load or any save, so two writes never overlap.
        if (isLoading || isSaving || saveController.isSaving) return
        val text = binding.editor.text.toString()
        // Binary content with no charset is written as UTF-8.
        val target = charset ?: Charsets.UTF_8
        // A null result means the text holds characters the target charset cannot encode.
        val bytes = CharsetDetector.encode(text, target, originalBytes)
        if (bytes == null) {
            // Going on switches the file to UTF-8 and saves again, which then encodes every
            // character.
            showUnencodableDialog(target, text) {
                charset = Charsets.UTF_8
                updateCharsetSubtitle(this)
                saveFile(exitAfterSave)
            }
            return
        }
        isSaving = true
        binding.progressOverlay.visibility = View.VISIBLE
        lifecycleScope.launch {
            // The write runs on the IO dispatcher and any failure turns into a false result rather
            // than an exception.
            val saved = withContext(Dispatchers.IO) { runCatching { FileSourceFactory.fileSystemOf(currentFile).openOutputStream(currentFile, false).use { it.write(bytes) } }.isSuccess }
            isSaving = false
            binding.progressOverlay.visibility = View.GONE
            if (saved) {
                // Only a successful write updates charset, reference bytes and content, so a
                // failed save leaves the editor modified and in edit mode.
                charset = target
                originalBytes = bytes
                content = text
                isModified = false
                updateTitle()
                if (exitAfterSave) exitEditMode()
            } else Toast.makeText(this@TextViewerActivity, R.string.file_save_failed, Toast.LENGTH_SHORT).show()
        }
    }

    /** Save the editor text under a chosen name in [charset] through [saveController]. */
    fun saveWithCharset(charset: Charset, reference: ByteArray?, replace: Boolean = false) {
        // Only runs while editing and when no load or save is in progress.
        if (isLoading || !isEditing || isSaving || saveController.isSaving) return
        val text = binding.editor.text.toString()
        // With replace, String.toByteArray substitutes unmappable characters instead of refusing,
        // which is what the dialog's "save anyway" leads to.
        val encoded = if (replace) text.toByteArray(charset) else CharsetDetector.encode(text, charset, reference)
        if (encoded == null) {
            showUnencodableDialog(charset, text) { saveWithCharset(charset, reference, true) }
            return
        }
        // The encoded size is passed for progress; the state updates in the result callback run
        // only after FileNameDialog reports back.
        saveController.start(fileName, encoded.size, { encoded }) {
            this.charset = charset
            originalBytes = encoded
            content = text
            isModified = false
            updateCharsetSubtitle(this)
            updateTitle()
        }
    }

    /** Re-runs [rehighlight] once typing pauses. */
    val rehighlightTask = Runnable { rehighlight() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TextViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Scheme and path are required; without either the activity closes at once.
        val scheme = intent.getStringExtra("scheme") ?: run { finish(); return }
        val path = intent.getStringExtra("path") ?: run { finish(); return }
        val name = intent.getStringExtra("name") ?: path
        fileName = name
        saveFile = intent.getStringExtra("save_parent")?.let { XFile(scheme, it, true) }

        binding.toolbar.title = name
        binding.toolbar.setNavigationOnClickListener { @Suppress("DEPRECATION") onBackPressed() }

        setTaskDescription(ActivityManager.TaskDescription(name))

        // make content selectable for copy, but keep editor read-only
        savedKeyListener = binding.editor.keyListener
        // A null key listener plus selectable text gives a read-only view that still allows
        // copying.
        binding.editor.keyListener = null
        binding.editor.setTextIsSelectable(true)
        binding.editor.customSelectionActionModeCallback = TextSelectionCallback(binding.editor)
        binding.editor.isCursorVisible = false

        // disable hyphenation to prevent Android from splitting words across lines
        binding.editor.breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
        binding.editor.hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NONE

        // refresh line numbers, modified state and highlighting when text changes
        binding.editor.doAfterTextChanged { text ->
            updateLineCount()
            if (settingText) return@doAfterTextChanged
            searchableText = text.toString().lowercase(Locale.ROOT)
            // Changes count as modifications only while editing, and the title is updated once, on
            // the first change.
            if (isEditing && !isModified) {
                isModified = true
                updateTitle()
            }
            scheduleRehighlight()
        }
        binding.lineNumbers.setTarget(binding.editor)
        binding.lineNumbers.setNumberColor(ResourceColors.getColor(this, R.color.editor_line_number_active_color))
        applyLineNumberSetting()

        // restore text size from preferences
        val prefs = getSharedPreferences("twig_prefs", MODE_PRIVATE)
        textSize = prefs.getFloat("viewer_text_size", 13.0f)
        binding.editor.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)

        // pinch-to-zoom
        binding.scroll.onScale = { scale ->
            textSize *= scale
            binding.editor.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        }
        binding.scroll.onScaleEnd = {
            binding.lineNumbers.invalidate()
            updateWrapWidth()
            prefs.edit { putFloat("viewer_text_size", textSize) }
        }

        // Links the vertical scroller to the horizontal one it wraps.
        binding.scroll.hsv = binding.horizontalScroll

        // redraw line numbers on horizontal scroll
        binding.horizontalScroll.setOnScrollChangeListener { _, _, _, _, _ ->
            binding.lineNumbers.invalidate()
        }

        // toolbar menu
        searchItem = binding.toolbar.menu.add(R.string.text_viewer_search).apply {
            setIcon(R.drawable.ic_search)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener {
                setSearchBarVisible(true)
                true
            }
        }
        openEditItem = binding.toolbar.menu.add(R.string.text_viewer_action_edit).apply {
            setIcon(R.drawable.ic_edit)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            isVisible = false
            setOnMenuItemClickListener {
                // Remembers whether preview was showing so leaving edit mode can return to it.
                returnToPreview = previewMode
                enterEditMode()
                true
            }
        }
        saveItem = binding.toolbar.menu.add(Menu.NONE, R.id.action_save, Menu.NONE, R.string.text_viewer_save).apply {
            setIcon(R.drawable.ic_save)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            isVisible = false
            setOnMenuItemClickListener {
                saveFile(exitAfterSave = false)
                true
            }
        }
        discardItem = binding.toolbar.menu.add(Menu.NONE, R.id.action_discard, Menu.NONE, R.string.discard_changes).apply {
            isVisible = false
            setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
            setOnMenuItemClickListener {
                // Discard runs the same path as back, which prompts when there are unsaved
                // changes.
                handleBack()
                true
            }
        }
        binding.toolbar.menu.add(Menu.NONE, R.id.action_encoding, Menu.NONE, R.string.text_viewer_encoding)
            .setOnMenuItemClickListener {
                val names: Array<CharSequence> = Charset.availableCharsets().keys.toTypedArray()
                AlertDialogBuilder(this)
                    .setTitle(R.string.text_viewer_encoding)
                    .setItems(names) { _, which ->
                        val picked = Charset.forName(names[which].toString())
                        // While editing, a picked charset saves the text under a new name in that
                        // encoding; otherwise the file is read again with it, allowing detection
                        // to upgrade.
                        if (isEditing) saveWithCharset(picked, originalBytes) else loadFile(currentFile, previewMode, picked, true)
                    }
                    .show()
                true
            }
        sourceItem = binding.toolbar.menu.add(R.string.text_viewer_show_source).apply {
            isVisible = false
            setOnMenuItemClickListener {
                previewMode = false
                updatePreviewVisibility()
                true
            }
        }
        wrapItem = binding.toolbar.menu.add(R.string.text_viewer_action_word_wrap).apply {
            isCheckable = true
            isChecked = getSharedPreferences("twig_prefs", MODE_PRIVATE).getBoolean("viewer_wrap", true)
            setOnMenuItemClickListener {
                val newVal = !it.isChecked
                it.isChecked = newVal
                getSharedPreferences("twig_prefs", MODE_PRIVATE).edit { putBoolean("viewer_wrap", newVal) }
                updateWrapWidth()
                true
            }
        }
        lineNumbersItem = binding.toolbar.menu.add(R.string.text_viewer_action_line_numbers).apply {
            isCheckable = true
            isChecked = getSharedPreferences("twig_prefs", MODE_PRIVATE).getBoolean("viewer_line_numbers", true)
            setOnMenuItemClickListener {
                val newVal = !it.isChecked
                it.isChecked = newVal
                getSharedPreferences("twig_prefs", MODE_PRIVATE).edit { putBoolean("viewer_line_numbers", newVal) }
                applyLineNumberSetting()
                true
            }
        }
        // detect language from file name for syntax coloring
        language = SyntaxHighlighter.detectLanguage(name)
        if (language != null) {
            themeItem = binding.toolbar.menu.add(R.string.text_viewer_action_theme)
                .setOnMenuItemClickListener {
                    showThemePicker()
                    true
                }
        }
        val ext = name.substringAfterLast('.', "").lowercase()
        // A name with no extension is also treated as HTML.
        isHtml = ext == "html" || ext == ""
        previewable = isHtml || language?.isPreviewable == true

        binding.scroll.post {
            updateWrapWidth()
        }

        // The boolean and zero arguments are passed as they stand for the opened file.
        val file = XFile(scheme, path, false, 0L, 0L, true, true, name)
        currentFile = file

        // encoding the user picked for this file before, if any
        storedCharset = synchronized(EncodingCache.INSTANCE) {
            val key = EncodingCache.cacheKey(file)
            if (key == null) {
                EncodingCache.cache[scheme + "|" + path] as Charset?
            } else {
                getSharedPreferences("twig_text_encodings", MODE_PRIVATE).getString(key, null)?.let { saved ->
                    runCatching { Charset.forName(saved.substringBefore('\n', saved)) }.getOrNull()
                }
            }
        }

        // WebView security: disable JS execution, block network loads
        binding.webView.settings.javaScriptEnabled = false
        binding.webView.settings.blockNetworkLoads = true
        binding.webView.settings.setSupportZoom(true)
        binding.webView.settings.builtInZoomControls = true
        binding.webView.settings.displayZoomControls = false
        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = true
        }
        binding.webView.setFindListener { activeMatchOrdinal, numberOfMatches, _ ->
            binding.searchCount.text = if (numberOfMatches == 0) "0" else "${activeMatchOrdinal + 1}/$numberOfMatches"
        }

        // file search bar listeners
        binding.searchInput.doAfterTextChanged {
            // Each change to the query searches again and jumps to the first match.
            findMatches(goToFirstMatch = true)
        }
        binding.searchInput.setOnEditorActionListener { _, _, _ ->
            stepMatch(+1)
            true
        }
        binding.searchPrev.setOnClickListener { stepMatch(-1) }
        binding.searchNext.setOnClickListener { stepMatch(+1) }
        binding.searchClose.setOnClickListener { setSearchBarVisible(false) }

        // The first load uses the stored encoding and does not allow detection to upgrade it.
        loadFile(currentFile, showPreview = intent.getBooleanExtra("preview", false), openCharset = storedCharset, canUpgrade = false)
    }

    override fun onDestroy() {
        // Open name dialogs are dismissed and a pending rehighlight is dropped before the views go
        // away.
        saveController.dismissAll()
        binding.editor.removeCallbacks(rehighlightTask)
        super.onDestroy()
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onBackPressed() {
        handleBack()
    }

    fun updatePreviewVisibility() {
        // Exactly one of the text scroller and the WebView is visible at a time.
        binding.scroll.visibility = if (previewMode) View.GONE else View.VISIBLE
        binding.webView.visibility = if (previewMode) View.VISIBLE else View.GONE
        updateSystemBars()
        updateMenuItems()
    }

    /** Let the user pick a highlighting theme. */
    fun showThemePicker() {
        val themes = SyntaxHighlighter.themes
        val names: Array<CharSequence> = themes.map { it.name }.toTypedArray()
        AlertDialogBuilder(this)
            .setTitle(R.string.text_viewer_action_theme)
            .setSingleChoiceItems(
                names,
                getSharedPreferences("twig_prefs", MODE_PRIVATE).getInt("code_theme", 0).coerceIn(0, names.size - 1)
            ) { dialog, which ->
                getSharedPreferences("twig_prefs", MODE_PRIVATE).edit { putInt("code_theme", which) }
                dialog.dismiss()
                renderContent()
            }
            .show()
    }

}

/**
 * Prompts for a name and saves [bytes] through [FileNameDialog.save]. The write step must be a real
 * suspend lambda (ClickHandler and Draft cast it to SuspendLambda); the stream it gets already
 * reports progress, so it only writes the bytes.
 */
private fun FileNameDialog.start(name: String, length: Int, bytes: () -> ByteArray, onResult: (Any?) -> Unit) {
    // The progress callback is ignored and the bytes lambda is evaluated only when the write runs.
    val write: suspend (java.io.OutputStream, (Long) -> Unit) -> Unit = { out, _ -> out.write(bytes()) }
    // The suspend lambda is passed under the three-argument function type save expects; the length
    // goes in as a Long.
    @Suppress("UNCHECKED_CAST")
    save(name, length.toLong(), write as (Any?, Any?, Any?) -> Any?, onResult)
}
