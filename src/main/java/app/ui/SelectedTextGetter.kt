package app.ui

import android.widget.TextView
import kotlin.jvm.internal.Lambda

/**
 * The selected text of a TextView (TextSelectionCallback's share and search items). Was
 * DispatchingLambda kind 15.
 */
class SelectedTextGetter(val target: Any?) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
            run {
                val textView = target as TextView
                // A backwards selection has start after end, so the two are ordered. A -1 start
                // (no selection) or an end past the text gives an empty string.
                val start = minOf(textView.selectionStart, textView.selectionEnd)
                val end = maxOf(textView.selectionStart, textView.selectionEnd)
                return if (start < 0 || end > textView.text.length) "" else textView.text.subSequence(start, end).toString()
            }
    }
}
