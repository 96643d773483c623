/*
 * Computes highlight tokens on Dispatchers.Default. It applies them only if no newer refresh has
 * started and the editor text still has the tokenized length.
 */
package app.media

import com.dormeno.app.ui.TextViewerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun refreshEditorCoroutine(position: Int, activity: TextViewerActivity, text: String, file: ViewerOptions?) {
    val tokens = withContext(Dispatchers.Default) { ResolveKeySuspend(text, file) }
    // A newer refresh changes highlightGeneration, so this result is stale and is dropped.
    if (position != activity.highlightGeneration) return
    val editable = activity.binding.editor.text ?: return
    if (editable.length != text.length) return
    activity.tokens = tokens
    Executor2.applyHighlights(editable, tokens, activity.currentTheme())
}
