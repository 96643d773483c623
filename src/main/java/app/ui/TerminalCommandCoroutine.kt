package app.ui

import android.content.Context
import app.util.HashUtils
import app.dialog.RemoteCmd
import app.dialog.SavedConnection
import com.dormeno.app.R
import com.dormeno.app.ui.TerminalActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TerminalCommandCoroutine(
    private val session: ActivityHost,
    private val context: Context,
    private val shellConfig: SavedConnection,
    private val launchConfig: RemoteCmd
) {
    suspend operator fun invoke() {
        val shellCommand = withContext(Dispatchers.IO) {
            ShellCommandLoader(session, shellConfig, null).invoke(this)
        }
        // The loader returned no command, so a message is shown instead of starting the terminal.
        if (shellCommand == null) {
            HashUtils.showMessage(session, R.string.dialog_location_details, "getString(...)")
        } else {
            // An empty workdir is passed on as null.
            TerminalActivity.start(context, shellCommand, shellConfig.getDisplayUrl(), launchConfig.workdir.ifEmpty { null }, launchConfig.command)
        }
    }
}
