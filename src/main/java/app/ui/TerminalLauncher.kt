package app.ui

import app.dialog.SavedConnection
import app.util.HashUtils
import com.dormeno.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TerminalLauncher(
    private val activity: BrowserFragment,
    private val connection: SavedConnection,
) {
    suspend operator fun invoke() {
        // The profile lookup runs on IO. Null means no usable profile, so an error string is shown
        // instead of starting a terminal.
        val profile = withContext(Dispatchers.IO) { ServiceQueryCoroutine(activity, connection, null).invoke(this, null) as String? }
        if (profile == null) {
            HashUtils.showMessage(activity, R.string.sftp_key_unreadable, "getString(...)")
        } else {
            AppHelpers.startTerminal(
                activity.requireContext(),
                profile,
                connection.displayName,
                null,
                null,
            )
        }
    }
}
