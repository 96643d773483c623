package app.ui

import app.dialog.SavedConnection
import app.util.HashUtils
import com.dormeno.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TerminalLauncher(
    private val activity: ActivityHost,
    private val connection: SavedConnection,
) {
    suspend operator fun invoke() {
        // The profile lookup runs on IO. Null means no usable profile, so an error string is shown
        // instead of starting a terminal.
        val profile = withContext(Dispatchers.IO) { ServiceQueryCoroutine(activity, connection)() }
        if (profile == null) {
            HashUtils.showMessage(activity, R.string.sftp_key_unreadable, "getString(...)")
        } else {
            AppHelpers.startTerminal(
                activity = activity.N(),
                profileId = profile,
                title = connection.displayName,
                sessionName = null,
                initialCommand = null,
            )
        }
    }
}
