/*
 * Delays, waits for any IME composing span to end, tokenizes a text snapshot on the Default
 * dispatcher, and applies the highlight spans to the live Editable.
 */
package app.ui

import android.text.Editable
import android.view.inputmethod.BaseInputConnection
import android.widget.EditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun editTextSyncJob(delay0: Long, view: EditText) {
    delay(delay0)
    while (BaseInputConnection.getComposingSpanStart(view.text) >= 0)
        delay(80)
    val text  = view.text.toString()
    val spans = withContext(Dispatchers.Default) { SyntaxHighlighter.tokenize(text) }
    // Composition may have restarted during parsing, so spans are applied only once no composing
    // span remains.
    while (BaseInputConnection.getComposingSpanStart(view.text) >= 0)
        delay(80)

    // Only apply when the text did not change while it was being parsed
    val snap = view.text.toString()
    if (snap == text) {
        val s: Editable = view.text
        SyntaxHighlighter.highlight(s, spans, ThemeFor.get(view.context))
    }
}
