/*
 * Writes a draft into an output stream by calling the draft's write function with a callback built
 * from the view.
 */
package app.ui

import android.widget.TextView
import app.dialog.CallbackLambda
import java.io.OutputStream

internal class ViewStreamCollector(
    private val draft: Draft,
    private val view: TextView,
) {
    suspend operator fun invoke(stream: OutputStream) {
        (draft.write as suspend (OutputStream, Any?) -> Any?)(stream, CallbackLambda(view, 19, draft))
    }
}
