/*
 * Builds a command from the saved connection on the IO dispatcher. A null result shows an
 * invalid-settings message; otherwise the picker opens with the entered text and the connection's
 * label.
 */
package app.media
import com.dormeno.app.R

import app.ui.BrowserFragment
import android.widget.EditText
import app.dialog.SavedConnection
import app.tasks.DialogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun runRenameDialog(fragment: BrowserFragment, input: EditText, target: SavedConnection) {
    val command = withContext(Dispatchers.IO, ConnectSuspendLambda(fragment, target, null))
    if (command == null) {
        DialogHelper.showMessage(R.string.invalid_settings, fragment, "getString(...)")
    } else {
        fragment.startPicker(command, input.text.toString(), target.label())
    }
}
