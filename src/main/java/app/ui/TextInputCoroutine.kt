/*
 * Loads saved form state for a connection on the IO dispatcher. The result is handled back on the
 * caller's context. When nothing is stored, a message is shown. Otherwise the input field's text
 * is submitted with the stored state and the connection's name.
 */
package app.ui
import app.ui.BrowserFragment as ActivityHost
import com.dormeno.app.R

import android.widget.EditText
import app.dialog.SavedConnection
import app.util.HashUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.runTextInput(owner: ActivityHost, input: EditText, profileHolder: SavedConnection) {
    val useStored = withContext(Dispatchers.IO) {
        loadFormState(owner, profileHolder)
    }
    if (useStored == null) {
        HashUtils.showMessage(owner, R.string.settings_text_input_descr, "getString(...)")
    } else {
        owner.submitInput(useStored, input.text.toString(), profileHolder.name)
    }
}
