/*
 * Loads a text file on the IO dispatcher, then hides the progress container. On success it copies
 * the loaded text, tokens, charset, key and flags onto the viewer activity, then refreshes the
 * editor and menus. On failure it writes an error message into the editor.
 */
package app.media
import com.dormeno.app.R

import android.view.View
import android.widget.TextView
import app.fs2.XFile
import com.dormeno.app.ui.TextViewerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadTextCoroutine(activity: TextViewerActivity, request: XFile, options: ViewerOptions?, keepScroll: Boolean) {
    val result = runCatching {
        withContext(Dispatchers.IO) { TextFileLoadSuspend(request, activity, options) }
    }
    // The progress container is hidden before either branch runs, so it also disappears on
    // failure.
    activity.binding.progressContainer.visibility = View.GONE
    // Highlighting and monospace depend on options being present. Scrolling also needs the text to
    // be at most 102400 chars (100 * 1024), so a 150,000-char file turns it off. On failure,
    // ignoreTextChanges wraps setText so the error message is not treated as an edit.
    result.fold(
        onSuccess = { loaded ->
            activity.sourceText = loaded.sourceText
            activity.lowerContent = loaded.lowerContent
            activity.tokens = loaded.tokens
            activity.tooLarge = loaded.tooLarge
            activity.charset = loaded.charset
            activity.cipherKey = loaded.cipherKey
            activity.updateEncodingSubtitle()
            activity.highlightEnabled = options != null
            activity.monospaceFont = options != null && options.monospace
            activity.scrolling = options != null && activity.sourceText.length <= 100 * 1024
            activity.editable = loaded.editable
            activity.refreshEditorText()
            activity.updateMenuItems()
            activity.previewPending = keepScroll && activity.previewable
            if (activity.intent.getBooleanExtra("edit", false)) {
                // The "edit" intent extra takes priority over preview, which opens only when
                // keepScroll is set and the file is previewable.
                activity.enterEditMode()
            } else if (activity.previewPending) {
                // previewMode must be set before renderPreview and updateViewModes read it.
                activity.previewMode = true
                activity.renderPreview()
                activity.updateViewModes()
            }
        },
        onFailure = { error ->
            activity.ignoreTextChanges = true
            activity.binding.editor.setText(
                activity.getString(R.string.viewer_text_error, error.message.orEmpty()),
                TextView.BufferType.EDITABLE,
            )
            activity.ignoreTextChanges = false
        },
    )
}
