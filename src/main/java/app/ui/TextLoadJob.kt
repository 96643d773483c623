/*
 * Loads a file into TextViewerActivity. TextFileLoader runs on Dispatchers.IO, and afterwards the
 * activity's loading state is cleared. Then either an error is shown, or the content, charset and
 * view state are all replaced and the view is re-rendered. Edit mode is left before the swap and
 * restored afterwards; otherwise the preview or the search matches are set up.
 */
package app.ui
import com.dormeno.app.R

import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import app.dialog.EncodingCache
import app.fs2.XFile
import com.dormeno.app.ui.TextViewerActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.nio.charset.CharacterCodingException
import java.nio.charset.Charset

// Background file load job for TextViewerActivity.
// Reads file content via TextFileLoader on Dispatchers.IO,
// then updates UI state, text, and find matches.
internal class TextLoadJob(
    private val outer: TextViewerActivity,
    private val file: XFile,
    private val charset: Charset?,
    private val reload: Boolean,
    private val settings: FileRepo?,
    private val editMode: Boolean
) {
    suspend fun load() {
        val ctx = outer
        val result = runCatching {
            withContext(Dispatchers.IO) {
                TextFileLoader(file, charset, reload, ctx, settings).load()
            }
        }
        // runCatching also catches cancellation, so it is rethrown here to keep a cancelled load
        // from touching the activity.
        result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        // Hide loading overlay
        outer.binding.loadingOverlay.isVisible = false
        outer.isLoading = false
        outer.binding.editor.isEnabled = true
        // On failure, a reload only shows a toast and keeps the current text. A first load puts
        // the error message into the editor instead, with suppressTextChange set around the
        // setText call.
        val loaded = result.getOrElse { e ->
            if (reload) {
                val message = if (e is CharacterCodingException) {
                    ctx.getString(R.string.error_failed_decode, charset?.name())
                } else {
                    e.message.orEmpty()
                }
                Toast.makeText(ctx, ctx.getString(R.string.error_failed_to_load, message), Toast.LENGTH_SHORT).show()
            } else {
                val message = e.message.orEmpty()
                ctx.suppressTextChange = true
                ctx.binding.editor.setText(ctx.getString(R.string.error_failed_to_load, message), TextView.BufferType.EDITABLE)
                ctx.suppressTextChange = false
            }
            return
        }

        if (charset != null && charset == loaded.charset) {
            ctx.detectedCharset = charset
        } else {
            ctx.detectedCharset = null
        }
        // Only persist to per-file cache if explicitly reloading or persisting a new detection.
        if (reload || ctx.detectedCharset != charset) {
            EncodingCache.store(ctx, file, ctx.detectedCharset)
        }

        val wasEditing = ctx.isEditing
        if (wasEditing) {
            ctx.exitEditMode()
        }
        ctx.isModified = false
        ctx.renderSequence++
        ctx.matchPositions = emptyList()
        ctx.matchSpans.clear()
        ctx.currentMatchSpan = null
        ctx.previewMode = false
        ctx.updateTitle()
        ctx.contentText = loaded.text
        ctx.searchableText = loaded.searchable
        ctx.keywords = loaded.keywords
        ctx.tooLarge = loaded.tooLarge
        ctx.charset = loaded.charset
        ctx.originalBytes = loaded.originalBytes
        ctx.updateCharsetSubtitle()
        ctx.highlightEnabled = settings != null
        ctx.proportionalFont = settings?.proportionalFont == true
        // Highlighting is active only for texts of at most 102400 chars. A 150000-char text keeps
        // highlightEnabled true but highlightActive false.
        ctx.highlightActive = settings != null && ctx.contentText.length <= 100 * 1024
        ctx.canEdit = loaded.canEdit
        ctx.renderContent()
        ctx.updateMenuItems()
        ctx.returnToPreview = editMode && ctx.previewable

        // Edit mode comes back if it was on before the load, or on a first load requested with the
        // "edit" intent extra. Only when neither applies is the preview considered.
        if (wasEditing || (!reload && ctx.intent.getBooleanExtra("edit", false))) {
            ctx.enterEditMode()
        }
        else if (ctx.returnToPreview) {
            ctx.previewMode = true
            ctx.renderMarkdownPreview()
        }
        ctx.updatePreviewVisibility()
        if (!ctx.isEditing && !ctx.previewMode) {
            ctx.findMatches(false)
        }
    }
}
