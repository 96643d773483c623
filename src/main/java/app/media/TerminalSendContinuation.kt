/*
 * Prepares a terminal read task for a saved connection on the IO dispatcher. It then starts the
 * terminal screen with the returned pipe, or shows an unsupported message when there is none.
 */
package app.media

import app.dialog.SavedConnection
import app.tasks.DialogHelper
import com.dormeno.app.R
import com.dormeno.app.ui.TerminalActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun terminalSend(activity: ActionHost, request: SavedConnection) {
    val stdoutPipe =
        withContext(Dispatchers.IO) {
            TerminalReadTask(activity, request)
        }
    // A null pipe means the connection could not provide an output stream, so no terminal screen
    // is started.
    if (stdoutPipe == null) {
        DialogHelper.showMessage(R.string.term_unsupported, activity, "getString(...)")
    } else {
        TerminalActivity.Companion.start(activity.hostContext(), stdoutPipe, request.command(), null, null)
    }
}
