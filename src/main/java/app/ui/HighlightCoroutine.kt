/*
 * Builds highlights on the Default dispatcher, then applies them only if loader.revision is
 * unchanged and the editor text still has the source's length. It stores the result in
 * loader.keywords and applies it with the current theme.
 */
package app.ui

import android.text.Editable
import com.dormeno.app.ui.CodeEditText
import com.dormeno.app.ui.TextViewerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.highlightCoroutine(revision: Int, loader: TextViewerActivity, source: String, language: SyntaxLanguage) {
    val result = withContext(Dispatchers.Default) { buildHighlights(source, language) }
    // If the revision moved on while highlighting ran, the result belongs to older text and is
    // dropped.
    if (revision != loader.revision) return
    val binding = loader.binding.editor as CodeEditText
    val text: Editable = binding.text ?: return
    if (text.length != source.length) return
    loader.keywords = result
    SyntaxHighlighter.apply(text, result, loader.currentTheme())
}
